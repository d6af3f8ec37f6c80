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
import com.belvebex.modelclass.adapter.MyArticleAdapter;
import com.belvebex.modelclass.base.BaseActivity;
import com.belvebex.modelclass.dialog.ScanImageDialog;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.ArticleListApi;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 我的文章（全部状态）
 */
public class MyArticleActivity extends BaseActivity implements MyArticleAdapter.OnFindClick {
    private RelativeLayout rlCommonListTop;
    private ImageView ivCommonListBack;
    private TextView tvCommonListTitle;
    private SmartRefreshLayout commonListRefresh;
    private RecyclerView recyclerCommonList;
    private TextView tvCommonListEmpty;

    private MyArticleAdapter myArticleAdapter = new MyArticleAdapter();
    private String lastId = "";

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyArticleActivity.class));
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
        tvCommonListTitle.setText("我的文章");
        recyclerCommonList.setLayoutManager(new LinearLayoutManager(this));
        myArticleAdapter.setOnFindClick(this);
        recyclerCommonList.setAdapter(myArticleAdapter);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(ivCommonListBack, v -> finish());
        commonListRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initArticleList(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initArticleList(false);
            }
        });
    }

    @Override
    protected void doAction() {
        initArticleList(true);
    }

    private void initArticleList(boolean isRefresh) {
        EasyHttp.post(this)
                .api(new ArticleListApi().setScene(3).setLastId(isRefresh ? "" : lastId).setPageSize(CommonConfiguration.page))
                .request(new HttpCallback<HttpData<ArticleListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleListApi.Bean> result) {
                        commonListRefresh.finishRefresh();
                        commonListRefresh.finishLoadMore();
                        if (result.getCode() != 1 || result.getData() == null) {
                            ToastUtils.showShort(result.getMessage());
                            return;
                        }
                        if (isRefresh) {
                            myArticleAdapter.setList(result.getData().getList());
                        } else {
                            myArticleAdapter.addData(result.getData().getList());
                        }
                        int size = myArticleAdapter.getData().size();
                        lastId = size > 0 ? myArticleAdapter.getData().get(size - 1).getId() : "";
                        tvCommonListEmpty.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void details(String id) {
        ArticleDetailsActivity.start(mContext, id, true);
    }

    @Override
    public void edit(String id) {
    }

    @Override
    public void imageUrl(String url) {
        ScanImageDialog.getInstance(mContext, url).builder().setNegativeButton().show();
    }
}
