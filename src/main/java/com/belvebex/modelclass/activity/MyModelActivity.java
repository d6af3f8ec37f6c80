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
import com.belvebex.modelclass.adapter.ModelDeleteAdapter;
import com.belvebex.modelclass.base.BaseActivity;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.AppModelListApi;
import com.belvebex.modelclass.http.api.ModelRemoveApi;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 我的模型：删除、编辑、发布
 */
public class MyModelActivity extends BaseActivity implements ModelDeleteAdapter.OnDeleteClick {
    private RelativeLayout rlCommonListTop;
    private ImageView ivCommonListBack;
    private TextView tvCommonListTitle;
    private TextView tvCommonListAction;
    private SmartRefreshLayout commonListRefresh;
    private RecyclerView recyclerCommonList;
    private TextView tvCommonListEmpty;

    private ModelDeleteAdapter modelDeleteAdapter = new ModelDeleteAdapter();
    private String lastId = "";

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyModelActivity.class));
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
        tvCommonListAction = findViewById(R.id.tv_common_list_action);
        commonListRefresh = findViewById(R.id.common_list_refresh);
        recyclerCommonList = findViewById(R.id.recycler_common_list);
        tvCommonListEmpty = findViewById(R.id.tv_common_list_empty);
        StatusBarUtil.setPaddingSmart(this, rlCommonListTop);
        tvCommonListTitle.setText("我的模型");
        tvCommonListAction.setText("发布");
        tvCommonListAction.setVisibility(View.VISIBLE);
        recyclerCommonList.setLayoutManager(new LinearLayoutManager(this));
        modelDeleteAdapter.setOnDeleteClick(this);
        recyclerCommonList.setAdapter(modelDeleteAdapter);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(ivCommonListBack, v -> finish());
        ClickUtils.applySingleDebouncing(tvCommonListAction, v -> EditModelActivity.start(mContext, null));
        modelDeleteAdapter.setOnItemClickListener((adapter, view, position) ->
                EditModelActivity.start(mContext, modelDeleteAdapter.getData().get(position).getId()));
        commonListRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initModelList(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initModelList(false);
            }
        });
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从编辑页返回时刷新
        initModelList(true);
    }

    private void initModelList(boolean isRefresh) {
        EasyHttp.post(this)
                .api(new AppModelListApi().setScene(3).setLastId(isRefresh ? "" : lastId).setPageSize(CommonConfiguration.page))
                .request(new HttpCallback<HttpData<AppModelListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppModelListApi.Bean> result) {
                        commonListRefresh.finishRefresh();
                        commonListRefresh.finishLoadMore();
                        if (result.getCode() != 1 || result.getData() == null) {
                            ToastUtils.showShort(result.getMessage());
                            return;
                        }
                        if (isRefresh) {
                            modelDeleteAdapter.setList(result.getData().getList());
                        } else {
                            modelDeleteAdapter.addData(result.getData().getList());
                        }
                        int size = modelDeleteAdapter.getData().size();
                        lastId = size > 0 ? modelDeleteAdapter.getData().get(size - 1).getId() : "";
                        tvCommonListEmpty.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void delete(int layoutPosition) {
        EasyHttp.post(this)
                .api(new ModelRemoveApi().setModelId(modelDeleteAdapter.getData().get(layoutPosition).getId()))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (result.getCode() != 1) {
                            ToastUtils.showShort(result.getMessage());
                            return;
                        }
                        modelDeleteAdapter.removeAt(layoutPosition);
                        tvCommonListEmpty.setVisibility(modelDeleteAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
