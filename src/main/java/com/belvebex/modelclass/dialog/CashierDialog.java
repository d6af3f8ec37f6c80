/*
 * Builds a payment confirmation dialog that shows an amount and a channel name, then reports pay
 * or cancel to the listener. getInstance only stores the arguments. builder must run before show,
 * because show uses the dialog that builder creates.
 */
package com.belvebex.modelclass.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvebex.modelclass.R;
import com.belvebex.modelclass.http.api.OrderInfoApi;

import java.text.DecimalFormat;

/**
 * 收银台：金额、支付方式，支付 / 取消
 */
public class CashierDialog {
    private final Activity mActivity;
    private final int mMoney;
    private final OrderInfoApi.ChannelBean mChannel;
    private final OnCashierListener mListener;
    private Dialog mDialog;

    private CashierDialog(Activity activity, int money, OrderInfoApi.ChannelBean channel, OnCashierListener listener) {
        mActivity = activity;
        mMoney = money;
        mChannel = channel;
        mListener = listener;
    }

    public static CashierDialog getInstance(Activity activity, int money, OrderInfoApi.ChannelBean channel, OnCashierListener listener) {
        return new CashierDialog(activity, money, channel, listener);
    }

    public CashierDialog builder() {
        // The amount is an int in hundredths. Example: 1999 shows as 19.99 and 5 as 0.05 after the
        // ￥ sign, because the pattern keeps two decimals and at least one integer digit.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_cashier, null);
        ((TextView) view.findViewById(R.id.tv_cashier_money)).setText(new DecimalFormat("￥##0.00").format(mMoney * 0.01));
        ((TextView) view.findViewById(R.id.tv_cashier_channel)).setText(mChannel.getChannelName());
        mDialog = new Dialog(mActivity, R.style.DialogTheme);
        mDialog.setContentView(view);
        // 返回键与取消都走 cancel()
        mDialog.setOnCancelListener(dialog -> mListener.cancel());
        view.findViewById(R.id.tv_cashier_cancel).setOnClickListener(v -> mDialog.cancel());
        view.findViewById(R.id.tv_cashier_pay).setOnClickListener(v -> {
            // dismiss, unlike cancel, does not fire the cancel listener, so a pay click reports
            // only pay().
            mDialog.dismiss();
            mListener.pay();
        });
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public interface OnCashierListener {
        void pay();

        void cancel();
    }
}
