/*
 * Paged article-list request. MainArticleFragment sets scene 1, the last article id it received
 * and the shared page size, and leaves userId unset.
 */
package com.belvebex.modelclass.http.api;

import com.belvebex.modelclass.http.bean.ArticleResponse;
import com.hjq.http.config.IRequestApi;

import java.util.List;

public class ArticleListApi implements IRequestApi {
    private int scene;
    private String userId;
    private String lastId;
    private int pageSize;

    @Override
    public String getApi() {
        return "article/list";
    }

    public ArticleListApi setScene(int scene) {
        this.scene = scene;
        return this;
    }

    /**
     * Unused by MainArticleFragment, so its requests carry no user filter.
     */
    public ArticleListApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public ArticleListApi setLastId(String lastId) {
        this.lastId = lastId;
        return this;
    }

    public ArticleListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * The response page. The id of its last item becomes the next lastId in MainArticleFragment.
     */
    public static class Bean {
        private List<ArticleResponse> list;

        public List<ArticleResponse> getList() {
            return list;
        }
    }
}
