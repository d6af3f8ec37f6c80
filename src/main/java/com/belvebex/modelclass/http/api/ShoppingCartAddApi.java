/*
 * Sends one model id to "cart/add" and declares no reply type.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

public class ShoppingCartAddApi implements IRequestApi {
    private String modelId;

    @Override
    public String getApi() {
        return "cart/add";
    }

    public ShoppingCartAddApi setModelId(String modelId) {
        this.modelId = modelId;
        return this;
    }
}
