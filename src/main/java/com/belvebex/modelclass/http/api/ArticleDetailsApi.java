/*
 * Article-details request carrying one article id; no response type is declared in this class.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

public class ArticleDetailsApi implements IRequestApi {
    private String articleId;

    @Override
    public String getApi() {
        return "article/details";
    }

    public ArticleDetailsApi setArticleId(String articleId) {
        this.articleId = articleId;
        return this;
    }
}
