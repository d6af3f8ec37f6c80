/*
 * Lists the user's own models with a delete action on each row. It opens the editor empty from the
 * action button, or for a tapped model. The list reloads from the first page in onResume, which
 * covers both the first display and the return from editing. doAction is left empty, so loading
 * starts in onResume. Delete posts a remove request for the row's id and removes the row locally
 * only after the server answers with code 1.
 */
package com.belvebex.modelclass.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.belvebex.modelclass.adapter.ModelDeleteAdapter;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.AppModelListApi;
import com.belvebex.modelclass.http.api.ModelRemoveApi;
import com.belvebex.modelclass.http.bean.ModelResponse;
import com.belvebex.modelclass.http.model.HttpData;

/**
 * 我的模型：删除、编辑、发布
 */
public class MyModelActivity extends CommonListActivity<ModelResponse> implements ModelDeleteAdapter.OnDeleteClick {
    private ModelDeleteAdapter modelDeleteAdapter = new ModelDeleteAdapter();

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyModelActivity.class));
    }

    @Override
    protected String getTitleText() {
        return "我的模型";
    }

    @Override
    protected ModelDeleteAdapter getAdapter() {
        return modelDeleteAdapter;
    }

    @Override
    protected String getItemId(ModelResponse item) {
        return item.getId();
    }

    @Override
    protected void assignViews() {
        super.assignViews();
        // The base screen's action text view is reused as the publish button and made visible.
        tvCommonListAction.setText("发布");
        tvCommonListAction.setVisibility(View.VISIBLE);
        modelDeleteAdapter.setOnDeleteClick(this);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        // A null id opens the editor for a new model.
        ClickUtils.applySingleDebouncing(tvCommonListAction, v -> EditModelActivity.start(mContext, null));
        // The id is read from the adapter data at the tapped position.
        modelDeleteAdapter.setOnItemClickListener((adapter, view, position) ->
                EditModelActivity.start(mContext, modelDeleteAdapter.getData().get(position).getId()));
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从编辑页返回时刷新
        initList(true);
    }

    @Override
    protected void initList(boolean isRefresh) {
        EasyHttp.post(this)
                .api(new AppModelListApi().setScene(3).setLastId(isRefresh ? "" : lastId).setPageSize(CommonConfiguration.page))
                .request(new HttpCallback<HttpData<AppModelListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AppModelListApi.Bean> result) {
                        if (finishLoad(result)) {
                            showPage(result.getData().getList(), isRefresh);
                        }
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
                        // Any code other than 1 keeps the row and toasts the server message.
                        if (result.getCode() != 1) {
                            ToastUtils.showShort(result.getMessage());
                            return;
                        }
                        modelDeleteAdapter.removeAt(layoutPosition);
                        // After the row count drops, for example from 1 to 0, the base class is
                        // asked to update its empty view.
                        showEmpty();
                    }
                });
    }
}
