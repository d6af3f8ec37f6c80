/*
 * Read-only avatar and nickname; nothing here assigns them, so absent ones stay null.
 */
package com.belvebex.modelclass.http.bean;

public class FansAndFollowResponse {
    private String avatar;
    private String nickName;

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }
}
