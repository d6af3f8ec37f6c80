/*
 * Binds one withdrawal order per row. The state, order number, name and creation time are always
 * shown, and two amounts are formatted as currency. Three optional rows hold the success time,
 * transaction ID and failure reason. Each optional row and its divider line are shown only when
 * the value is non-null and non-empty.
 */
package com.belvebex.modelclass.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.http.api.FundWithdrawalOrderListApi;

import java.text.DecimalFormat;

public class CreatorCenterAdapter extends BaseQuickAdapter<FundWithdrawalOrderListApi.BeanInfo, BaseViewHolder> {
    /**
     * The "##0.00" pattern keeps at least one integer digit and exactly two decimals, so a scaled
     * value of 0.05 prints as "￥0.05".
     */
    private final DecimalFormat df = new DecimalFormat("￥##0.00");

    public CreatorCenterAdapter() {
        super(R.layout.item_creator_center);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FundWithdrawalOrderListApi.BeanInfo beanInfo) {

        baseViewHolder.setText(R.id.tv_creator_center_state, beanInfo.getOrderStateDesc());
        baseViewHolder.setText(R.id.tv_creator_center_ddbh, beanInfo.getWithdrawalOrderNo());
        baseViewHolder.setText(R.id.tv_creator_center_txrxm, beanInfo.getRealName());
        baseViewHolder.setText(R.id.tv_creator_center_txsj, beanInfo.getCreateTime());
        // Both branches set visibility because row views are reused. Without the else branch, a
        // row could stay visible and keep a previous order's time.
        if (beanInfo.getSuccessTime() != null && !beanInfo.getSuccessTime().isEmpty()) {
            baseViewHolder.setGone(R.id.rl_creator_center_txcgsj, false);
            baseViewHolder.setGone(R.id.line_creator_center_txcgsj, false);
            baseViewHolder.setText(R.id.tv_creator_center_txcgsj, beanInfo.getSuccessTime());
        } else {
            baseViewHolder.setGone(R.id.rl_creator_center_txcgsj, true);
            baseViewHolder.setGone(R.id.line_creator_center_txcgsj, true);
        }
        // The commission is stored in hundredths and scaled by 0.01 before formatting, so 1234
        // becomes 12.34 and shows as "￥12.34".
        baseViewHolder.setText(R.id.tv_creator_center_sxfje, df.format(beanInfo.getCommission() * 0.01));
        // The transaction ID row and its divider follow the same show-or-hide rule as the success
        // time, and the failure reason below does too.
        if (beanInfo.getTransactionId() != null && !beanInfo.getTransactionId().isEmpty()) {
            baseViewHolder.setGone(R.id.rl_creator_center_qdlsh, false);
            baseViewHolder.setGone(R.id.line_creator_center_qdlsh, false);
            baseViewHolder.setText(R.id.tv_creator_center_qdlsh, beanInfo.getTransactionId());
        } else {
            baseViewHolder.setGone(R.id.rl_creator_center_qdlsh, true);
            baseViewHolder.setGone(R.id.line_creator_center_qdlsh, true);
        }
        if (beanInfo.getFailReason() != null && !beanInfo.getFailReason().isEmpty()) {
            baseViewHolder.setGone(R.id.rl_creator_center_sbyy, false);
            baseViewHolder.setGone(R.id.line_creator_center_sbyy, false);
            baseViewHolder.setText(R.id.tv_creator_center_sbyy, beanInfo.getFailReason());
        } else {
            baseViewHolder.setGone(R.id.rl_creator_center_sbyy, true);
            baseViewHolder.setGone(R.id.line_creator_center_sbyy, true);
        }
        // Uses the same scaling as the commission, so an amount of 50000 shows as "￥500.00".
        baseViewHolder.setText(R.id.tv_creator_center_txdz, df.format(beanInfo.getAmount() * 0.01));
    }
}
