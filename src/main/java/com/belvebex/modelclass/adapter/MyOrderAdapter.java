/*
 * Binds one order per row: number, state and formatted total, with a nested list built for that
 * order's models.
 */
package com.belvebex.modelclass.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.http.api.MyOrderListApi;

import java.text.DecimalFormat;

/**
 * 我的订单：订单号、状态、合计，订单内的模型由 MyOrderModelAdapter 显示
 */
public class MyOrderAdapter extends BaseQuickAdapter<MyOrderListApi.OrderBean, BaseViewHolder> {
    private final DecimalFormat df = new DecimalFormat("￥##0.00");

    public MyOrderAdapter() {
        super(R.layout.item_my_order);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, MyOrderListApi.OrderBean beanInfo) {
        baseViewHolder.setText(R.id.tv_my_order_item_no, "订单号：" + beanInfo.getId());
        baseViewHolder.setText(R.id.tv_my_order_item_state, beanInfo.getStateDesc());
        // The total is in hundredths: 1999 becomes ￥19.99.
        baseViewHolder.setText(R.id.tv_my_order_item_total, "合计：" + df.format(beanInfo.getTotalPrice() * 0.01));
        RecyclerView models = baseViewHolder.getView(R.id.recycler_my_order_item_models);
        // A new layout manager and nested adapter are made on every bind, so a recycled row never
        // keeps the previous order's models.
        models.setLayoutManager(new LinearLayoutManager(getContext()));
        MyOrderModelAdapter myOrderModelAdapter = new MyOrderModelAdapter();
        // The order id is handed over before the list, so the nested rows have it when they bind.
        myOrderModelAdapter.setOrderId(beanInfo.getId());
        models.setAdapter(myOrderModelAdapter);
        myOrderModelAdapter.setList(beanInfo.getModelList());
    }
}
