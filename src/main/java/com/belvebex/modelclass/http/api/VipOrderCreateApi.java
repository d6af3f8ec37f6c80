/*
 * Creates a VIP order at "vip/order/create" for an int level. The reply returns a payOrderId
 * String, the same type that OrderInfoApi and PayParamsApi take.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

public class VipOrderCreateApi implements IRequestApi {
    private int level;

    @Override
    public String getApi() {
        return "vip/order/create";
    }

    public VipOrderCreateApi setLevel(int level) {
        this.level = level;
        return this;
    }

    public static class Bean {
        private String payOrderId;

        public String getPayOrderId() {
            return payOrderId;
        }
    }
}
