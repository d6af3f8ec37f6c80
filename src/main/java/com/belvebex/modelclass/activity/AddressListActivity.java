/*
 * Shows the user's shipping addresses as a single page, with no load-more. Tapping a row posts
 * that address as the default and then reloads the whole list. Each successful load creates a new
 * adapter, so getAdapter returns null until the first response arrives. CommonListActivity skips
 * attaching an adapter in that case.
 */
package com.belvebex.modelclass.activity;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.belvebex.modelclass.adapter.ShippingAddressListAdapter;
import com.belvebex.modelclass.http.api.AddressDefaultApi;
import com.belvebex.modelclass.http.api.AddressListApi;
import com.belvebex.modelclass.http.bean.AddressResponse;
import com.belvebex.modelclass.http.model.HttpData;

/**
 * 收货地址：选中即设为默认地址
 */
public class AddressListActivity extends CommonListActivity<AddressResponse> implements ShippingAddressListAdapter.OnItemSelectedChangedListener {
    /**
     * Null until the first successful load, and replaced by a new instance on every later load.
     */
    private ShippingAddressListAdapter shippingAddressListAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddressListActivity.class));
    }

    @Override
    protected String getTitleText() {
        return "收货地址";
    }

    @Override
    protected ShippingAddressListAdapter getAdapter() {
        return shippingAddressListAdapter;
    }

    @Override
    protected boolean canLoadMore() {
        // Addresses come in one request, so only pull-to-refresh is wired.
        return false;
    }

    @Override
    protected void initList(boolean isRefresh) {
        EasyHttp.post(this)
                .api(new AddressListApi())
                .request(new HttpCallback<HttpData<AddressListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AddressListApi.Bean> result) {
                        // finishLoad stops the refresh spinner. On a code other than 1, or on null
                        // data, it shows the server message, and the old list stays on screen.
                        if (!finishLoad(result)) {
                            return;
                        }
                        // 每次加载用新适配器，选中标记回到第一行（默认地址在最前）
                        shippingAddressListAdapter = new ShippingAddressListAdapter();
                        shippingAddressListAdapter.setOnItemSelectedChangedListener(AddressListActivity.this);
                        recyclerCommonList.setAdapter(shippingAddressListAdapter);
                        // Always a refresh, because the adapter is new. getItemId is not
                        // overridden, so lastId stays "".
                        showPage(result.getData().getList(), true);
                    }
                });
    }

    @Override
    public void onItemSelected(AddressResponse beanInfo) {
        EasyHttp.post(this)
                .api(new AddressDefaultApi().setAddressId(beanInfo.getId()))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // On failure the server message is shown and the list is not reloaded. On
                        // success the whole list is fetched again, so it reflects the new default.
                        if (result.getCode() != 1) {
                            ToastUtils.showShort(result.getMessage());
                            return;
                        }
                        initList(true);
                    }
                });
    }

    @Override
    public void onItemEdit(String addressId, boolean isDefault) {
    }
}
