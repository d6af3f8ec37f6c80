/*
 * Sends evaluations for an order to "order/evaluate": an order id plus one EvaluateItem per model.
 * The class declares no reply type.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class OrderEvaluateApi implements IRequestApi {
    private String orderId;
    private List<EvaluateItem> evaluateList;

    @Override
    public String getApi() {
        return "order/evaluate";
    }

    public OrderEvaluateApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public OrderEvaluateApi setEvaluateList(List<EvaluateItem> evaluateList) {
        this.evaluateList = evaluateList;
        return this;
    }

    /**
     * Public fields are assigned directly; nothing here checks star for a range, and an unassigned
     * star stays 0.
     */
    public static class EvaluateItem {
        public String modelId;
        public int star;
        public String content;
        public List<String> images;
    }
}
