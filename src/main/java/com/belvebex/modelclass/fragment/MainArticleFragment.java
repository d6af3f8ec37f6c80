/*
 * Lists articles under one header row with pull-to-refresh and paging, and routes each row action
 * to a profile page, the article page, follow, collect or an image preview. doAction and a
 * pull-down reload the first page, and a pull-up appends the next one. After each successful load,
 * checkState asks the ArticleStateHelper for the follow and collect states of every row, but only
 * when the user is logged in. A follow passes checkState to the helper as its callback.
 */
package com.belvebex.modelclass.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvebex.modelclass.R;
import com.belvebex.modelclass.activity.ArticleDetailsActivity;
import com.belvebex.modelclass.activity.ArticleStateHelper;
import com.belvebex.modelclass.activity.UserInfoActivity;
import com.belvebex.modelclass.adapter.HomeFindAdapter;
import com.belvebex.modelclass.base.BaseFragment;
import com.belvebex.modelclass.dialog.ScanImageDialog;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.ArticleListApi;
import com.belvebex.modelclass.http.bean.ArticleResponse;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.utils.StatusBarUtil;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面-发现：文章列表（一个头部），关注与收藏
 */
public class MainArticleFragment extends BaseFragment implements HomeFindAdapter.OnFindClick {
    private SmartRefreshLayout mainArticleRefresh;
    private RecyclerView recyclerMainArticle;
    private HomeFindAdapter homeFindAdapter = new HomeFindAdapter();
    /**
     * Paging cursor. A refresh sends it empty, and a load-more sends the id of the last article
     * received so far.
     */
    private String mLastId = "";//上一页最后一条数据id
    /**
     * Shared by checkState, follow and collect, so every status request and toggle goes through
     * one helper.
     */
    private final ArticleStateHelper articleStateHelper = new ArticleStateHelper(this, this);

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_article;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void assignViews(View rootView) {
        StatusBarUtil.setPaddingSmart(mContext, rootView.findViewById(R.id.fl_main_article_top));
        mainArticleRefresh = rootView.findViewById(R.id.main_article_refresh);
        recyclerMainArticle = rootView.findViewById(R.id.recycler_main_article);
        recyclerMainArticle.setLayoutManager(new LinearLayoutManager(mContext));
        // The header is inflated with the RecyclerView as parent only for its layout params
        // (attachToRoot is false); the adapter adds it to the list itself.
        homeFindAdapter.addHeaderView(LayoutInflater.from(mContext).inflate(R.layout.header_main_article, recyclerMainArticle, false));
        homeFindAdapter.setOnFindClick(this);
        recyclerMainArticle.setAdapter(homeFindAdapter);
    }

    @Override
    protected void registerListeners() {
        // A pull-down replaces the whole list.
        mainArticleRefresh.setOnRefreshListener(refreshLayout -> initArticles(true));
        // A pull-up appends one more page after the current cursor.
        mainArticleRefresh.setOnLoadMoreListener(refreshLayout -> initArticles(false));
    }

    @Override
    protected void doAction() {
        initArticles(true);
    }

    //文章列表
    private void initArticles(boolean isRefresh) {
        // Clearing the cursor here is what makes a refresh start over instead of continuing from
        // the last page.
        if (isRefresh) mLastId = "";
        EasyHttp.post(this).api(new ArticleListApi().setScene(1).setLastId(mLastId).setPageSize(CommonConfiguration.page))
                .request(new HttpCallback<HttpData<ArticleListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleListApi.Bean> result) {
                        // Both finish calls run no matter which gesture started the request, so
                        // the indicator that is actually spinning is stopped.
                        mainArticleRefresh.finishRefresh();
                        mainArticleRefresh.finishLoadMore();
                        // A null data body counts as an empty page: a refresh then clears the
                        // list, and a load-more adds nothing.
                        List<ArticleResponse> list = result.getData() == null ? new ArrayList<>() : result.getData().getList();
                        if (isRefresh) {
                            homeFindAdapter.setList(list);
                        } else {
                            homeFindAdapter.addData(list);
                        }
                        // The cursor moves only on a non-empty page. For example, a page ending
                        // with article id A9 makes the next load-more send lastId A9; an empty
                        // page leaves it at A9.
                        if (!list.isEmpty()) {
                            mLastId = list.get(list.size() - 1).getId();
                        }
                        // Runs after the adapter holds the new rows, so the status lookups cover
                        // every loaded page, not just the newest one.
                        checkState();
                    }
                });
    }

    //登录后查询作者的关注状态与文章的收藏状态
    private void checkState() {
        // Skips both status requests when the user is logged out or when there are no rows to
        // check.
        if (!CommonConfiguration.isLogin(kv) || homeFindAdapter.getData().isEmpty()) {
            return;
        }
        // Both lookups receive the adapter's own list and write their results back through method
        // references to the adapter's setters.
        articleStateHelper.checkFollow(homeFindAdapter.getData(), homeFindAdapter::setFollowState);
        articleStateHelper.checkCollect(homeFindAdapter.getData(), homeFindAdapter::setArticleState);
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
    public void follow(String userId, boolean follow) {
        // Passing checkState as the callback means that, when the helper calls back, both follow
        // and collect states are fetched again for the whole list.
        articleStateHelper.follow(mContext, userId, follow, this::checkState);
    }

    @Override
    public void collect(String articleId, boolean collect) {
        // Unlike follow, collect passes no callback, so the list is not rechecked afterwards.
        articleStateHelper.collect(articleId, collect);
    }

    @Override
    public void imageUrl(String url) {
        // Each tap builds a new dialog with the close icon shown. builder has to come before
        // setNegativeButton and show.
        ScanImageDialog.getInstance(mContext, url).builder().setNegativeButton().show();
    }
}
