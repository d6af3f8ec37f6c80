/*
 * Lists the user's orders page by page on the shared list screen. initList posts the order list
 * request with the shared page size. It sends an empty last id on refresh, or the base class's
 * lastId when loading more. A result accepted by finishLoad goes to showPage with the same refresh
 * flag, and getItemId supplies each order's id to the base class.
 */
package com.belvebex.modelclass.activity;

import android.content.Context;
import android.content.Intent;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.belvebex.modelclass.adapter.MyOrderAdapter;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.MyOrderListApi;
import com.belvebex.modelclass.http.model.HttpData;

/**
 * 我的订单
 */
public class MyOrderActivity extends CommonListActivity<MyOrderListApi.OrderBean> {
    private MyOrderAdapter myOrderAdapter = new MyOrderAdapter();

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyOrderActivity.class));
    }

    @Override
    protected String getTitleText() {
        return "我的订单";
    }

    @Override
    protected MyOrderAdapter getAdapter() {
        return myOrderAdapter;
    }

    @Override
    protected String getItemId(MyOrderListApi.OrderBean item) {
        // The order id returned here is the per-row id the base list class works with.
        return item.getId();
    }

    @Override
    protected void initList(boolean isRefresh) {
        EasyHttp.post(this)
                .api(new MyOrderListApi().setLastId(isRefresh ? "" : lastId).setPageSize(CommonConfiguration.page))
                .request(new HttpCallback<HttpData<MyOrderListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MyOrderListApi.Bean> result) {
                        if (finishLoad(result)) {
                            // The caller's refresh flag is forwarded so that a refresh and a later
                            // page are told apart.
                            showPage(result.getData().getList(), isRefresh);
                        }
                    }
                });
    }
}
