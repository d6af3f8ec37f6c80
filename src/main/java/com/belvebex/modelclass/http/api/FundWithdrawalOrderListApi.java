/*
 * Lists withdrawal orders from "fund/withdrawal/list" for a user, with the paging fields lastId
 * and pageSize. The reply Bean wraps BeanInfo entries whose fields are read-only: order number,
 * state text, names, times, a transaction id, a fail reason and two int amounts.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class FundWithdrawalOrderListApi implements IRequestApi {
    private String userId;
    /**
     * Left null if setLastId is not called.
     */
    private String lastId;
    /**
     * An int that defaults to 0 if setPageSize is never called.
     */
    private int pageSize;

    @Override
    public String getApi() {
        return "fund/withdrawal/list";
    }

    public FundWithdrawalOrderListApi setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public FundWithdrawalOrderListApi setLastId(String lastId) {
        this.lastId = lastId;
        return this;
    }

    public FundWithdrawalOrderListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public static class Bean {
        private List<BeanInfo> list;

        public List<BeanInfo> getList() {
            return list;
        }
    }

    /**
     * Every field has a getter only and is filled from the reply; fields missing from it stay null
     * or 0.
     */
    public static class BeanInfo {
        private String orderStateDesc;
        private String withdrawalOrderNo;
        private String realName;
        /**
         * Times arrive as strings and nothing here parses them, so any sorting or formatting
         * happens in the caller.
         */
        private String createTime;
        private String successTime;
        /**
         * Kept as an int, so this value cannot hold fractions; any scaling for display happens
         * outside this class.
         */
        private int commission;
        private String transactionId;
        private String failReason;
        /**
         * Also an int, like commission; a field missing from the reply reads as 0, not null.
         */
        private int amount;

        public String getOrderStateDesc() {
            return orderStateDesc;
        }

        public String getWithdrawalOrderNo() {
            return withdrawalOrderNo;
        }

        public String getRealName() {
            return realName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getSuccessTime() {
            return successTime;
        }

        public int getCommission() {
            return commission;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public String getFailReason() {
            return failReason;
        }

        public int getAmount() {
            return amount;
        }
    }
}
