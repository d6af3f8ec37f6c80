/*
 * Lists cart contents from "cart/list" with no parameters. The reply holds ShoppingItem entries,
 * each with only a modelId, all exposed as public fields.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class ShoppingCartListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "cart/list";
    }

    public static class Bean {
        public List<ShoppingItem> modelList;
    }

    public static class ShoppingItem {
        public String modelId;
    }
}
