// SKELETON (area VIP): replaced by the area's real class
package com.belvebex.modelclass.dialog;

import android.app.Activity;

import com.belvebex.modelclass.http.api.OrderInfoApi;

public class CashierDialog {
    private Activity activity;
    private int money;
    private OrderInfoApi.ChannelBean channel;
    private OnCashierListener listener;

    public static CashierDialog getInstance(Activity activity, int money, OrderInfoApi.ChannelBean channel, OnCashierListener listener) {
        CashierDialog dialog = new CashierDialog();
        dialog.activity = activity;
        dialog.money = money;
        dialog.channel = channel;
        dialog.listener = listener;
        return dialog;
    }

    public CashierDialog builder() {
        return this;
    }

    public void show() {
    }

    public interface OnCashierListener {
        void pay();

        void cancel();
    }
}
