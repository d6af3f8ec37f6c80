/*
 * Fetches one order from "order/details" by its id. The reply Bean combines state text, an int
 * total price, a nested AddressResponse, an evaluated flag and the order's OrderModelResponse
 * list.
 */
package com.belvebex.modelclass.http.api;

import com.belvebex.modelclass.http.bean.AddressResponse;
import com.belvebex.modelclass.http.bean.OrderModelResponse;
import com.hjq.http.config.IRequestApi;

import java.util.List;

public class OrderDetailsApi implements IRequestApi {
    private String orderId;

    @Override
    public String getApi() {
        return "order/details";
    }

    public OrderDetailsApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public static class Bean {
        private String id;
        private String stateDesc;
        /**
         * Int total, 0 when absent.
         */
        private int totalPrice;
        /**
         * A nested object that is null if the reply has no address, so calls chained onto
         * getAddress() would then throw NullPointerException.
         */
        private AddressResponse address;
        /**
         * Primitive boolean, so a missing value reads as false.
         */
        private boolean evaluated;
        private List<OrderModelResponse> modelList;

        public String getId() {
            return id;
        }

        public String getStateDesc() {
            return stateDesc;
        }

        public int getTotalPrice() {
            return totalPrice;
        }

        public AddressResponse getAddress() {
            return address;
        }

        public boolean isEvaluated() {
            return evaluated;
        }

        public List<OrderModelResponse> getModelList() {
            return modelList;
        }
    }
}
