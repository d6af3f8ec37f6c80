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
import com.belvebex.modelclass.adapter.SearchResultAdapter;
import com.belvebex.modelclass.base.BaseActivity;
import com.belvebex.modelclass.dialog.ScanImageDialog;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.ArticleListApi;
import com.belvebex.modelclass.http.api.CheckCollectListUserApi;
import com.belvebex.modelclass.http.api.CheckFollowListUserApi;
import com.belvebex.modelclass.http.api.CollectArticleApi;
import com.belvebex.modelclass.http.api.FollowUserApi;
import com.belvebex.modelclass.http.bean.ArticleResponse;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏（ArticleHistoryActivity 换成浏览记录）
 */
public class MyCollectActivity extends BaseActivity implements SearchResultAdapter.OnFindClick {
    private RelativeLayout rlCommonListTop;
    private ImageView ivCommonListBack;
    private TextView tvCommonListTitle;
    private SmartRefreshLayout commonListRefresh;
    private RecyclerView recyclerCommonList;
    private TextView tvCommonListEmpty;

    private SearchResultAdapter searchResultAdapter = new SearchResultAdapter();
    private String lastId = "";

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCollectActivity.class));
    }

    /**
     * ArticleListApi 场景：4 我的收藏，5 浏览记录
     */
    protected int getScene() {
        return 4;
    }

    protected String getTitleText() {
        return "我的收藏";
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
        tvCommonListTitle.setText(getTitleText());
        recyclerCommonList.setLayoutManager(new LinearLayoutManager(this));
        searchResultAdapter.setOnFindClick(this);
        recyclerCommonList.setAdapter(searchResultAdapter);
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
                .api(new ArticleListApi().setScene(getScene()).setLastId(isRefresh ? "" : lastId).setPageSize(CommonConfiguration.page))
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
                            searchResultAdapter.setList(result.getData().getList());
                        } else {
                            searchResultAdapter.addData(result.getData().getList());
                        }
                        int size = searchResultAdapter.getData().size();
                        lastId = size > 0 ? searchResultAdapter.getData().get(size - 1).getId() : "";
                        tvCommonListEmpty.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
                        initFollowState();
                        initCollectState();
                    }
                });
    }

    /**
     * 作者的关注状态
     */
    private void initFollowState() {
        List<String> userIds = new ArrayList<>();
        for (ArticleResponse article : searchResultAdapter.getData()) {
            userIds.add(article.getCreateUser());
        }
        EasyHttp.post(this)
                .api(new CheckFollowListUserApi().setUserIdList(userIds))
                .request(new HttpCallback<HttpData<CheckFollowListUserApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CheckFollowListUserApi.Bean> result) {
                        if (result.getCode() == 1 && result.getData() != null) {
                            searchResultAdapter.setFollowState(new ArrayList<>(result.getData().getList()));
                        }
                    }
                });
    }

    /**
     * 文章的收藏状态
     */
    private void initCollectState() {
        List<String> articleIds = new ArrayList<>();
        for (ArticleResponse article : searchResultAdapter.getData()) {
            articleIds.add(article.getId());
        }
        EasyHttp.post(this)
                .api(new CheckCollectListUserApi().setObjectIdList(articleIds))
                .request(new HttpCallback<HttpData<CheckCollectListUserApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CheckCollectListUserApi.Bean> result) {
                        if (result.getCode() == 1 && result.getData() != null) {
                            searchResultAdapter.setArticleState(new ArrayList<>(result.getData().getList()));
                        }
                    }
                });
    }

    @Override
    public void userInfo(String userId) {
        UserInfoActivity.start(mContext, userId);
    }

    @Override
    public void details(String content) {
        ArticleDetailsActivity.start(mContext, content, false);
    }

    @Override
    public void imageUrl(String imageUrl) {
        ScanImageDialog.getInstance(mContext, imageUrl).builder().setNegativeButton().show();
    }

    @Override
    public void follow(String userId, boolean isFollow) {
        if (!CommonConfiguration.isLogin(kv)) {
            LoginVerificationCodeActivity.start(mContext);
            return;
        }
        EasyHttp.post(this)
                .api(new FollowUserApi().setUserId(userId).setFollow(isFollow))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (result.getCode() != 1) {
                            ToastUtils.showShort(result.getMessage());
                            return;
                        }
                        initFollowState();
                    }
                });
    }

    @Override
    public void collect(String userId, boolean isCollect) {
        EasyHttp.post(this)
                .api(new CollectArticleApi().setArticleId(userId).setCollect(isCollect))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (result.getCode() != 1) {
                            ToastUtils.showShort(result.getMessage());
                        }
                    }
                });
    }
}
