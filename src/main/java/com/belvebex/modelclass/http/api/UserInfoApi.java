/*
 * Sends a user id to "user/info"; the class declares no reply type of its own.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

public class UserInfoApi implements IRequestApi {
    private String userId;

    @Override
    public String getApi() {
        return "user/info";
    }

    public UserInfoApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
