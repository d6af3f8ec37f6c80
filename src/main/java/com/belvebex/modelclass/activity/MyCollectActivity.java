/*
 * Lists saved articles page by page and keeps each row's follow and collect state in step with the
 * server through one ArticleStateHelper. The scene number comes from the overridable getScene,
 * which returns 4 here. After every accepted page, the list is shown first. Then the follow and
 * collect states are checked against the adapter's full data and written back through the
 * adapter's setters. Adapter callbacks forward follow and collect taps to the helper and open user
 * pages, article details or image previews.
 */
package com.belvebex.modelclass.activity;

import android.content.Context;
import android.content.Intent;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.belvebex.modelclass.adapter.SearchResultAdapter;
import com.belvebex.modelclass.dialog.ScanImageDialog;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.ArticleListApi;
import com.belvebex.modelclass.http.bean.ArticleResponse;
import com.belvebex.modelclass.http.model.HttpData;

/**
 * 我的收藏（ArticleHistoryActivity 换成浏览记录）
 */
public class MyCollectActivity extends CommonListActivity<ArticleResponse> implements SearchResultAdapter.OnFindClick {
    private SearchResultAdapter searchResultAdapter = new SearchResultAdapter();
    /**
     * A single helper is shared by the load path and the tap handlers, so every state check and
     * change goes through it.
     */
    private final ArticleStateHelper articleStateHelper = new ArticleStateHelper(this, this);

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCollectActivity.class));
    }

    /**
     * ArticleListApi 场景：4 我的收藏，5 浏览记录
     */
    protected int getScene() {
        return 4;
    }

    @Override
    protected String getTitleText() {
        return "我的收藏";
    }

    @Override
    protected SearchResultAdapter getAdapter() {
        return searchResultAdapter;
    }

    @Override
    protected String getItemId(ArticleResponse item) {
        return item.getId();
    }

    @Override
    protected void assignViews() {
        super.assignViews();
        searchResultAdapter.setOnFindClick(this);
    }

    @Override
    protected void initList(boolean isRefresh) {
        EasyHttp.post(this)
                .api(new ArticleListApi().setScene(getScene()).setLastId(isRefresh ? "" : lastId).setPageSize(CommonConfiguration.page))
                .request(new HttpCallback<HttpData<ArticleListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleListApi.Bean> result) {
                        if (finishLoad(result)) {
                            showPage(result.getData().getList(), isRefresh);
                            // This runs after showPage, so both checks read adapter data that
                            // already includes the new page.
                            initFollowState();
                            articleStateHelper.checkCollect(searchResultAdapter.getData(), searchResultAdapter::setArticleState);
                        }
                    }
                });
    }

    /**
     * 作者的关注状态
     */
    private void initFollowState() {
        // Also passed as the completion action of follow, so a follow change rechecks every author
        // on the list rather than patching one row.
        articleStateHelper.checkFollow(searchResultAdapter.getData(), searchResultAdapter::setFollowState);
    }

    @Override
    public void userInfo(String userId) {
        UserInfoActivity.start(mContext, userId);
    }

    @Override
    public void details(String id) {
        ArticleDetailsActivity.start(mContext, id, false);
    }

    @Override
    public void imageUrl(String imageUrl) {
        ScanImageDialog.getInstance(mContext, imageUrl).builder().setNegativeButton().show();
    }

    @Override
    public void follow(String userId, boolean isFollow) {
        articleStateHelper.follow(mContext, userId, isFollow, this::initFollowState);
    }

    @Override
    public void collect(String articleId, boolean isCollect) {
        // No completion action is passed here, unlike follow, so rows are not rechecked after a
        // collect change.
        articleStateHelper.collect(articleId, isCollect);
    }
}
