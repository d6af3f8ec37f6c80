/*
 * Sends a comment id and a boolean to "comment/like"; one shape covers both true and false, and it
 * has no reply type.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

public class LikeCommentApi implements IRequestApi {
    private String commentId;
    private boolean likes;

    @Override
    public String getApi() {
        return "comment/like";
    }

    public LikeCommentApi setCommentId(String commentId) {
        this.commentId = commentId;
        return this;
    }

    public LikeCommentApi setLikes(boolean likes) {
        this.likes = likes;
        return this;
    }
}
