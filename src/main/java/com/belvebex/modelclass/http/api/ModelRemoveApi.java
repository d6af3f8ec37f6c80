/*
 * Sends one model id to "model/remove" and declares no reply type.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

public class ModelRemoveApi implements IRequestApi {
    private String modelId;

    @Override
    public String getApi() {
        return "model/remove";
    }

    public ModelRemoveApi setModelId(String modelId) {
        this.modelId = modelId;
        return this;
    }
}
