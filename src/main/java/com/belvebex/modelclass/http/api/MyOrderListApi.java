/*
 * Pages through the user's orders at "order/list" using lastId and pageSize. Each OrderBean in the
 * reply carries an id, state text, an int total price and the list of OrderModelResponse items in
 * that order.
 */
package com.belvebex.modelclass.http.api;

import com.belvebex.modelclass.http.bean.OrderModelResponse;
import com.hjq.http.config.IRequestApi;

import java.util.List;

public class MyOrderListApi implements IRequestApi {
    private String lastId;
    /**
     * Defaults to 0 if setPageSize is not called, and lastId stays null if not set.
     */
    private int pageSize;

    @Override
    public String getApi() {
        return "order/list";
    }

    public MyOrderListApi setLastId(String lastId) {
        this.lastId = lastId;
        return this;
    }

    public MyOrderListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public static class Bean {
        private List<OrderBean> list;

        public List<OrderBean> getList() {
            return list;
        }
    }

    /**
     * One entry per order; getModelList returns the reply's list itself, not a copy.
     */
    public static class OrderBean {
        private String id;
        private String stateDesc;
        /**
         * An int, so it holds whole units only; 0 when absent.
         */
        private int totalPrice;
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

        public List<OrderModelResponse> getModelList() {
            return modelList;
        }
    }
}
