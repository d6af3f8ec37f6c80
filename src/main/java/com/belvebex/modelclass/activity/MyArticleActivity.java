/*
 * Lists the current user's articles page by page on the shared list screen and handles taps from
 * the adapter. assignViews lets the base class set up first and then registers this activity as
 * the adapter's click handler. initList requests scene 3 of the article list, paging by the id of
 * the last loaded item. The adapter callbacks open article details or an image preview dialog.
 */
package com.belvebex.modelclass.activity;

import android.content.Context;
import android.content.Intent;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.belvebex.modelclass.adapter.MyArticleAdapter;
import com.belvebex.modelclass.dialog.ScanImageDialog;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.ArticleListApi;
import com.belvebex.modelclass.http.bean.ArticleResponse;
import com.belvebex.modelclass.http.model.HttpData;

/**
 * 我的文章（全部状态）
 */
public class MyArticleActivity extends CommonListActivity<ArticleResponse> implements MyArticleAdapter.OnFindClick {
    private MyArticleAdapter myArticleAdapter = new MyArticleAdapter();

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyArticleActivity.class));
    }

    @Override
    protected String getTitleText() {
        return "我的文章";
    }

    @Override
    protected MyArticleAdapter getAdapter() {
        return myArticleAdapter;
    }

    @Override
    protected String getItemId(ArticleResponse item) {
        // Supplies each row's article id to the base list class.
        return item.getId();
    }

    @Override
    protected void assignViews() {
        // Base setup runs before the click handler is set on the adapter.
        super.assignViews();
        myArticleAdapter.setOnFindClick(this);
    }

    @Override
    protected void initList(boolean isRefresh) {
        EasyHttp.post(this)
                .api(new ArticleListApi().setScene(3).setLastId(isRefresh ? "" : lastId).setPageSize(CommonConfiguration.page))
                .request(new HttpCallback<HttpData<ArticleListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleListApi.Bean> result) {
                        if (finishLoad(result)) {
                            // The refresh flag from the caller is passed through, so a refresh and
                            // a load-more are handled differently by showPage.
                            showPage(result.getData().getList(), isRefresh);
                        }
                    }
                });
    }

    @Override
    public void details(String id) {
        // true is passed as the third argument here, while the collection screen passes false for
        // the same call.
        ArticleDetailsActivity.start(mContext, id, true);
    }

    @Override
    public void edit(String id) {
    }

    @Override
    public void imageUrl(String url) {
        // Opens a preview dialog for the tapped image with only its negative button set.
        ScanImageDialog.getInstance(mContext, url).builder().setNegativeButton().show();
    }
}
