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
import com.belvebex.modelclass.adapter.CreatorCenterAdapter;
import com.belvebex.modelclass.base.BaseActivity;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.FundWithdrawalOrderListApi;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 创作者中心：提现记录
 */
public class CreatorCenterActivity extends BaseActivity {
    private RelativeLayout rlCommonListTop;
    private ImageView ivCommonListBack;
    private TextView tvCommonListTitle;
    private SmartRefreshLayout commonListRefresh;
    private RecyclerView recyclerCommonList;
    private TextView tvCommonListEmpty;

    private CreatorCenterAdapter creatorCenterAdapter = new CreatorCenterAdapter();
    private String mUserId = "";
    private String lastId = "";

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, CreatorCenterActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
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
        mUserId = extras.getString("userId", "");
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
        tvCommonListTitle.setText("创作者中心");
        recyclerCommonList.setLayoutManager(new LinearLayoutManager(this));
        recyclerCommonList.setAdapter(creatorCenterAdapter);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(ivCommonListBack, v -> finish());
        commonListRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initWithdrawalList(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initWithdrawalList(false);
            }
        });
    }

    @Override
    protected void doAction() {
        initWithdrawalList(true);
    }

    private void initWithdrawalList(boolean isRefresh) {
        EasyHttp.post(this)
                .api(new FundWithdrawalOrderListApi().setUserId(mUserId).setLastId(isRefresh ? "" : lastId).setPageSize(CommonConfiguration.page))
                .request(new HttpCallback<HttpData<FundWithdrawalOrderListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<FundWithdrawalOrderListApi.Bean> result) {
                        commonListRefresh.finishRefresh();
                        commonListRefresh.finishLoadMore();
                        if (result.getCode() != 1 || result.getData() == null) {
                            ToastUtils.showShort(result.getMessage());
                            return;
                        }
                        if (isRefresh) {
                            creatorCenterAdapter.setList(result.getData().getList());
                        } else {
                            creatorCenterAdapter.addData(result.getData().getList());
                        }
                        int size = creatorCenterAdapter.getData().size();
                        lastId = size > 0 ? creatorCenterAdapter.getData().get(size - 1).getWithdrawalOrderNo() : "";
                        tvCommonListEmpty.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
