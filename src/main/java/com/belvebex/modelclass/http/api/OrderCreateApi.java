/*
 * Creates an order at "order/create" from an address id, a print parameter id and a list of Item
 * lines. The reply Bean returns the new orderId.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class OrderCreateApi implements IRequestApi {
    private String addressId;
    private String printParamId;
    private List<Item> itemList;

    @Override
    public String getApi() {
        return "order/create";
    }

    public OrderCreateApi setAddressId(String addressId) {
        this.addressId = addressId;
        return this;
    }

    public OrderCreateApi setPrintParamId(String printParamId) {
        this.printParamId = printParamId;
        return this;
    }

    public OrderCreateApi setItemList(List<Item> itemList) {
        this.itemList = itemList;
        return this;
    }

    /**
     * Public fields with no setters or constructor, so each line is built by assigning modelId,
     * size and count directly.
     */
    public static class Item {
        public String modelId;
        public String size;
        /**
         * Defaults to 0 if it is not assigned.
         */
        public int count;
    }

    /**
     * Only a getter; orderId stays null if the reply lacks it.
     */
    public static class Bean {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
