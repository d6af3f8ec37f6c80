package com.belvebex.modelclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.adapter.ShippingAddressListAdapter;
import com.belvebex.modelclass.base.BaseActivity;
import com.belvebex.modelclass.http.api.AddressDefaultApi;
import com.belvebex.modelclass.http.api.AddressListApi;
import com.belvebex.modelclass.http.bean.AddressResponse;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 收货地址：选中即设为默认地址
 */
public class AddressListActivity extends BaseActivity implements ShippingAddressListAdapter.OnItemSelectedChangedListener {
    private RelativeLayout rlCommonListTop;
    private ImageView ivCommonListBack;
    private TextView tvCommonListTitle;
    private SmartRefreshLayout commonListRefresh;
    private RecyclerView recyclerCommonList;
    private TextView tvCommonListEmpty;

    private ShippingAddressListAdapter shippingAddressListAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddressListActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void assignViews() {
        rlCommonListTop = findViewById(R.id.rl_common_list_top);
        ivCommonListBack = findViewById(R.id.iv_common_list_back);
        tvCommonListTitle = findViewById(R.id.tv_common_list_title);
        commonListRefresh = findViewById(R.id.common_list_refresh);
        recyclerCommonList = findViewById(R.id.recycler_common_list);
        tvCommonListEmpty = findViewById(R.id.tv_common_list_empty);
        StatusBarUtil.setPaddingSmart(this, rlCommonListTop);
        tvCommonListTitle.setText("收货地址");
        recyclerCommonList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(ivCommonListBack, v -> finish());
        commonListRefresh.setOnRefreshListener(refreshLayout -> initAddressList());
    }

    @Override
    protected void doAction() {
        initAddressList();
    }

    private void initAddressList() {
        EasyHttp.post(this)
                .api(new AddressListApi())
                .request(new HttpCallback<HttpData<AddressListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AddressListApi.Bean> result) {
                        commonListRefresh.finishRefresh();
                        if (result.getCode() != 1 || result.getData() == null) {
                            ToastUtils.showShort(result.getMessage());
                            return;
                        }
                        // 每次加载用新适配器，选中标记回到第一行（默认地址在最前）
                        shippingAddressListAdapter = new ShippingAddressListAdapter();
                        shippingAddressListAdapter.setOnItemSelectedChangedListener(AddressListActivity.this);
                        recyclerCommonList.setAdapter(shippingAddressListAdapter);
                        shippingAddressListAdapter.setList(result.getData().getList());
                        tvCommonListEmpty.setVisibility(shippingAddressListAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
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
                        if (result.getCode() != 1) {
                            ToastUtils.showShort(result.getMessage());
                            return;
                        }
                        initAddressList();
                    }
                });
    }

    @Override
    public void onItemEdit(String str, boolean b) {
    }
}
