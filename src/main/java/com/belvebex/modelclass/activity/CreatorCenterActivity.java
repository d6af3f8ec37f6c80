/*
 * Lists withdrawal records for the user id passed in the intent, using CommonListActivity's
 * paging. Each request sends the user id, a cursor and the page size, and the withdrawal order
 * number serves as the cursor. A successful reply is replaced or appended by showPage.
 */
package com.belvebex.modelclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.belvebex.modelclass.adapter.CreatorCenterAdapter;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.FundWithdrawalOrderListApi;
import com.belvebex.modelclass.http.model.HttpData;

/**
 * 创作者中心：提现记录
 */
public class CreatorCenterActivity extends CommonListActivity<FundWithdrawalOrderListApi.BeanInfo> {
    /**
     * Created with the activity, so it is already set when assignViews attaches it.
     */
    private CreatorCenterAdapter creatorCenterAdapter = new CreatorCenterAdapter();
    /**
     * Empty when the caller leaves out the extra.
     */
    private String mUserId = "";

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, CreatorCenterActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void getExtras(Bundle extras) {
        mUserId = extras.getString("userId", "");
    }

    @Override
    protected String getTitleText() {
        return "创作者中心";
    }

    @Override
    protected CreatorCenterAdapter getAdapter() {
        return creatorCenterAdapter;
    }

    @Override
    protected String getItemId(FundWithdrawalOrderListApi.BeanInfo item) {
        // This becomes lastId, so the next page starts after the last withdrawal order shown.
        return item.getWithdrawalOrderNo();
    }

    @Override
    protected void initList(boolean isRefresh) {
        EasyHttp.post(this)
                .api(new FundWithdrawalOrderListApi().setUserId(mUserId).setLastId(isRefresh ? "" : lastId).setPageSize(CommonConfiguration.page))
                .request(new HttpCallback<HttpData<FundWithdrawalOrderListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<FundWithdrawalOrderListApi.Bean> result) {
                        if (finishLoad(result)) {
                            showPage(result.getData().getList(), isRefresh);
                        }
                    }
                });
    }
}
