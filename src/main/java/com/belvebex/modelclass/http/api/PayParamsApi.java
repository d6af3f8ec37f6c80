/*
 * Requests payment parameters from "pay/params" for a pay order id and a channel id. The reply
 * nests an AliParams object that holds a single orderStr string.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

public class PayParamsApi implements IRequestApi {
    private String payOrderId;
    private String channelId;

    @Override
    public String getApi() {
        return "pay/params";
    }

    public PayParamsApi setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
        return this;
    }

    public PayParamsApi setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    /**
     * getAliParams() returns null when the reply carried no such object, so calling getOrderStr()
     * on it directly would throw NullPointerException.
     */
    public static class Bean {
        private AliParams aliParams;

        public AliParams getAliParams() {
            return aliParams;
        }
    }

    public static class AliParams {
        private String orderStr;

        public String getOrderStr() {
            return orderStr;
        }
    }
}
