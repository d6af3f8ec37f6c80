/*
 * Paged model-list request posted to model/list. scene together with categoryId or modelIdList
 * selects the models, and lastId with pageSize page through them. MainModelFragment sends scene 1
 * with a category, an empty lastId for the first page and the last model id received after that.
 */
package com.belvebex.modelclass.http.api;

import com.belvebex.modelclass.http.bean.ModelResponse;
import com.hjq.http.config.IRequestApi;

import java.util.List;

public class AppModelListApi implements IRequestApi {
    private int scene;
    private List<String> modelIdList;
    private String categoryId;
    private String lastId;
    private int pageSize;

    @Override
    public String getApi() {
        return "model/list";
    }

    public AppModelListApi setScene(int scene) {
        this.scene = scene;
        return this;
    }

    /**
     * MainModelFragment never sets this; it filters by category instead.
     */
    public AppModelListApi setModelIdList(List<String> modelIdList) {
        this.modelIdList = modelIdList;
        return this;
    }

    public AppModelListApi setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public AppModelListApi setLastId(String lastId) {
        this.lastId = lastId;
        return this;
    }

    public AppModelListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * The response page. MainModelFragment copies the id of its last item into the next request's
     * lastId.
     */
    public static class Bean {
        private List<ModelResponse> list;

        public List<ModelResponse> getList() {
            return list;
        }
    }
}
