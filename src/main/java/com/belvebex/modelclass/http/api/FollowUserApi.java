/*
 * Sends a user id and a boolean to "user/follow". One request shape covers both true and false,
 * and the class declares no reply type.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

public class FollowUserApi implements IRequestApi {
    private String userId;
    private boolean follow;

    @Override
    public String getApi() {
        return "user/follow";
    }

    public FollowUserApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public FollowUserApi setFollow(boolean follow) {
        this.follow = follow;
        return this;
    }
}
