/*
 * Fetches the payment channels for a pay order from "pay/order/info". Each ChannelBean in the
 * reply gives a channel id and a display name.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class OrderInfoApi implements IRequestApi {
    private String payOrderId;

    @Override
    public String getApi() {
        return "pay/order/info";
    }

    public OrderInfoApi setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
        return this;
    }

    public static class Bean {
        private List<ChannelBean> channelList;

        public List<ChannelBean> getChannelList() {
            return channelList;
        }
    }

    /**
     * Both this class and PayParamsApi carry a payOrderId String, and channelId here has the same
     * type as PayParamsApi's channelId field.
     */
    public static class ChannelBean {
        private String channelId;
        private String channelName;

        public String getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }
    }
}
