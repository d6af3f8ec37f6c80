/*
 * Paged request for the replies under one comment. It takes the same type, objectId, pageSize and
 * lastId as AppCommentApi, plus parentCommentId. No response type is declared in this class.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

public class AppCommentChildrenApi implements IRequestApi {
    private int type;
    private String objectId;
    private int pageSize;
    private String parentCommentId;
    private String lastId;

    @Override
    public String getApi() {
        return "comment/children";
    }

    public AppCommentChildrenApi setType(int type) {
        this.type = type;
        return this;
    }

    public AppCommentChildrenApi setObjectId(String objectId) {
        this.objectId = objectId;
        return this;
    }

    public AppCommentChildrenApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * Names the comment whose children are listed; this is the only field that sets this request
     * apart from the plain comment list.
     */
    public AppCommentChildrenApi setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
        return this;
    }

    public AppCommentChildrenApi setLastId(String lastId) {
        this.lastId = lastId;
        return this;
    }
}
