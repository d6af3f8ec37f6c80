/*
 * Fetches model categories from "model/type" with no parameters. The reply is a list of id and
 * name pairs.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class ModelTypeApi implements IRequestApi {
    @Override
    public String getApi() {
        return "model/type";
    }

    public static class Bean {
        private List<BeanInfo> list;

        public List<BeanInfo> getList() {
            return list;
        }
    }

    /**
     * categoryId is held as a String here, and nothing in this class converts it to another type.
     */
    public static class BeanInfo {
        private String categoryId;
        private String categoryName;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
