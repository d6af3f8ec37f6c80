/*
 * Builds a "comment/make" request that carries an int type and a list of CommentMakeRequest
 * entries, so several comments can go out in one call. Each entry is filled through void setters,
 * and the finished list is then passed to setCommentObjectList.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class CommentMakeApi implements IRequestApi {
    /**
     * No constants are defined here; if setType is not called, the value stays 0.
     */
    private int type;
    private List<CommentMakeRequest> commentObjectList;

    @Override
    public String getApi() {
        return "comment/make";
    }

    public CommentMakeApi setType(int type) {
        this.type = type;
        return this;
    }

    public CommentMakeApi setCommentObjectList(List<CommentMakeRequest> commentObjectList) {
        this.commentObjectList = commentObjectList;
        return this;
    }

    /**
     * Its setters return void, so entries are built one statement at a time rather than chained;
     * any field whose setter is not called stays null.
     */
    public static class CommentMakeRequest {
        private String commentContent;
        private List<String> images;
        private String objectId;
        private String targetId;

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }
    }
}
