/*
 * Wraps the four POST requests shared by article lists. Each request is tied to the owner's
 * lifecycle and reports failures to the listener. The two status checks collect one id per
 * article, in list order, and send them in a single batch. Their callback receives a copy of the
 * returned list only when the code is 1 and data is present; otherwise it is never called. follow
 * checks login first and runs done only after a code-1 reply, while collect has no completion
 * callback.
 */
package com.belvebex.modelclass.activity;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.CheckCollectListUserApi;
import com.belvebex.modelclass.http.api.CheckFollowListUserApi;
import com.belvebex.modelclass.http.api.CollectArticleApi;
import com.belvebex.modelclass.http.api.FollowUserApi;
import com.belvebex.modelclass.http.bean.ArticleResponse;
import com.belvebex.modelclass.http.model.HttpData;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * 文章列表共用的请求：作者的关注状态、文章的收藏状态、关注作者、收藏文章
 * （MainArticleFragment、UserInfoActivity、MyCollectActivity）
 */
public class ArticleStateHelper {
    /**
     * Passed to EasyHttp.post so requests are bound to this page's lifecycle.
     */
    private final LifecycleOwner owner;
    /**
     * Given to every HttpCallback, so request failures are reported to it rather than to the
     * helper.
     */
    private final OnHttpListener<?> listener;

    /**
     * owner 是发请求的页面，listener 收请求的失败（通常也是该页面）
     */
    public ArticleStateHelper(LifecycleOwner owner, OnHttpListener<?> listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * 查询作者的关注状态
     */
    public void checkFollow(List<ArticleResponse> articles, Consumer<List<CheckFollowListUserApi.BeanInfo>> show) {
        // One entry per article, so an author of several articles appears several times. An empty
        // article list still sends a request, with an empty id list.
        List<String> userIds = new ArrayList<>();
        for (ArticleResponse article : articles) {
            userIds.add(article.getCreateUser());
        }
        EasyHttp.post(owner).api(new CheckFollowListUserApi().setUserIdList(userIds))
                .request(new HttpCallback<HttpData<CheckFollowListUserApi.Bean>>(listener) {
                    @Override
                    public void onSucceed(HttpData<CheckFollowListUserApi.Bean> result) {
                        if (result.getCode() == 1 && result.getData() != null) {
                            // The list is copied, so the consumer can change it without touching
                            // the response bean.
                            show.accept(new ArrayList<>(result.getData().getList()));
                        }
                    }
                });
    }

    /**
     * 查询文章的收藏状态
     */
    public void checkCollect(List<ArticleResponse> articles, Consumer<List<CheckCollectListUserApi.BeanInfo>> show) {
        List<String> articleIds = new ArrayList<>();
        for (ArticleResponse article : articles) {
            // Same order as the articles, one id each.
            articleIds.add(article.getId());
        }
        EasyHttp.post(owner).api(new CheckCollectListUserApi().setObjectIdList(articleIds))
                .request(new HttpCallback<HttpData<CheckCollectListUserApi.Bean>>(listener) {
                    @Override
                    public void onSucceed(HttpData<CheckCollectListUserApi.Bean> result) {
                        if (result.getCode() == 1 && result.getData() != null) {
                            show.accept(new ArrayList<>(result.getData().getList()));
                        }
                    }
                });
    }

    /**
     * 关注/取消关注作者，成功后 done；未登录先去登录
     */
    public void follow(Context context, String userId, boolean follow, Runnable done) {
        // Without a login, the login screen opens and neither the request nor done runs, so the
        // caller's UI stays unchanged.
        if (!CommonConfiguration.isLogin(MMKV.defaultMMKV())) {
            LoginVerificationCodeActivity.start(context);
            return;
        }
        EasyHttp.post(owner).api(new FollowUserApi().setUserId(userId).setFollow(follow))
                .request(new HttpCallback<HttpData<String>>(listener) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (result.getCode() != 1) {
                            ToastUtils.showShort(result.getMessage());
                            return;
                        }
                        // done runs only on code 1, so any UI change placed in it waits for the
                        // server to confirm.
                        done.run();
                    }
                });
    }

    /**
     * 收藏/取消收藏文章
     */
    public void collect(String articleId, boolean collect) {
        // There is no login check and no callback here. The caller learns about a failure only
        // through the toast shown on a code other than 1.
        EasyHttp.post(owner).api(new CollectArticleApi().setArticleId(articleId).setCollect(collect))
                .request(new HttpCallback<HttpData<String>>(listener) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        if (result.getCode() != 1) {
                            ToastUtils.showShort(result.getMessage());
                        }
                    }
                });
    }
}
