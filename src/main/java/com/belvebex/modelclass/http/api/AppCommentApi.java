/*
 * Paged comment-list request. type and objectId pick what the comments belong to, and pageSize
 * with lastId page through them the way the other list requests here do. No response type is
 * declared in this class.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

public class AppCommentApi implements IRequestApi {
    private int type;
    private String objectId;
    private int pageSize;
    private String lastId;

    @Override
    public String getApi() {
        return "comment/list";
    }

    public AppCommentApi setType(int type) {
        this.type = type;
        return this;
    }

    public AppCommentApi setObjectId(String objectId) {
        this.objectId = objectId;
        return this;
    }

    public AppCommentApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public AppCommentApi setLastId(String lastId) {
        this.lastId = lastId;
        return this;
    }
}
