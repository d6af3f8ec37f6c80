/*
 * Sends an article id and a boolean to "article/collect". One request shape covers both true and
 * false, and the class declares no nested reply type.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

public class CollectArticleApi implements IRequestApi {
    private String articleId;
    /**
     * Primitive boolean, so it is sent as false when setCollect is never called.
     */
    private boolean collect;

    @Override
    public String getApi() {
        return "article/collect";
    }

    public CollectArticleApi setArticleId(String articleId) {
        this.articleId = articleId;
        return this;
    }

    public CollectArticleApi setCollect(boolean collect) {
        this.collect = collect;
        return this;
    }
}
