/*
 * Profile screen for the user id given to start(). A header inflated into the article list shows
 * the user's name, description and round avatar, and the rows below page through that user's
 * articles. Paging uses a cursor: mLastId holds the id of the last article received, is cleared on
 * pull-to-refresh and moves forward after each non-empty page. After every page, and only when
 * logged in, the collect state of all loaded articles is looked up through articleStateHelper,
 * while the adapter's callbacks open details, preview images or toggle a collect.
 */
package com.belvebex.modelclass.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvebex.modelclass.R;
import com.belvebex.modelclass.adapter.UserInfoArticleAdapter;
import com.belvebex.modelclass.base.BaseActivity;
import com.belvebex.modelclass.dialog.ScanImageDialog;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.ArticleListApi;
import com.belvebex.modelclass.http.api.UserInfoApi;
import com.belvebex.modelclass.http.bean.ArticleResponse;
import com.belvebex.modelclass.http.bean.LoginInfoResponse;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.utils.StatusBarUtil;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页：头部为用户信息，下面是该用户已发布的文章
 */
public class UserInfoActivity extends BaseActivity implements UserInfoArticleAdapter.OnFollowClick {
    private SmartRefreshLayout userInfoRefresh;
    private ImageView ivUserInfoAvatar;
    private TextView tvUserInfoName;
    private TextView tvUserInfoDesc;
    /**
     * Created with the field so assignViews can attach the header to it.
     */
    private UserInfoArticleAdapter userInfoArticleAdapter = new UserInfoArticleAdapter();
    private String mUserId = "";
    private String mLastId = "";//上一页最后一条数据id
    /**
     * One helper serves both the collect-state lookup and the collect toggles.
     */
    private final ArticleStateHelper articleStateHelper = new ArticleStateHelper(this, this);

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_info;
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
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_user_info_top));
        userInfoRefresh = findViewById(R.id.user_info_refresh);
        RecyclerView recyclerUserInfo = findViewById(R.id.recycler_user_info);
        recyclerUserInfo.setLayoutManager(new LinearLayoutManager(this));
        // Inflated with the RecyclerView as parent but not attached, so it gets that parent's
        // layout params; the adapter then owns it as a header row.
        View header = LayoutInflater.from(this).inflate(R.layout.header_user_info, recyclerUserInfo, false);
        ivUserInfoAvatar = header.findViewById(R.id.iv_user_info_avatar);
        tvUserInfoName = header.findViewById(R.id.tv_user_info_name);
        tvUserInfoDesc = header.findViewById(R.id.tv_user_info_desc);
        userInfoArticleAdapter.addHeaderView(header);
        userInfoArticleAdapter.setOnFollowClick(this);
        recyclerUserInfo.setAdapter(userInfoArticleAdapter);
    }

    @Override
    protected void registerListeners() {
        findViewById(R.id.iv_user_info_back).setOnClickListener(v -> finish());
        userInfoRefresh.setOnRefreshListener(refreshLayout -> initArticles(true));
        userInfoRefresh.setOnLoadMoreListener(refreshLayout -> initArticles(false));
    }

    @Override
    protected void doAction() {
        // Runs alongside the first article page; a missing user only shows the server's message.
        EasyHttp.post(this).api(new UserInfoApi().setUserId(mUserId)).request(new HttpCallback<HttpData<LoginInfoResponse>>(this) {
            @Override
            public void onSucceed(HttpData<LoginInfoResponse> result) {
                LoginInfoResponse user = result.getData();
                if (user == null) {
                    ToastUtils.showShort(result.getMessage());
                    return;
                }
                tvUserInfoName.setText(user.getNickName());
                tvUserInfoDesc.setText(user.getDesc());
                // Loaded as a bitmap so setResource can swap in a rounded copy.
                Glide.with(mActivity).asBitmap()
                        .load(CommonConfiguration.splitResUrl(3, user.getAvatar()))
                        .placeholder(R.drawable.icon_head_portrait)
                        .error(R.drawable.icon_head_portrait)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new BitmapImageViewTarget(ivUserInfoAvatar) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // The default target sets the square bitmap first, and the next
                                // line replaces it with the round one.
                                super.setResource(resource);
                                ivUserInfoAvatar.setImageBitmap(ImageUtils.toRound(resource));
                            }
                        });
            }
        });
        // First page, loaded from an empty cursor.
        initArticles(true);
    }

    //该用户已发布的文章
    private void initArticles(boolean isRefresh) {
        // A refresh restarts paging from the beginning by clearing the cursor.
        if (isRefresh) mLastId = "";
        EasyHttp.post(this).api(new ArticleListApi().setScene(2).setUserId(mUserId).setLastId(mLastId).setPageSize(CommonConfiguration.page))
                .request(new HttpCallback<HttpData<ArticleListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleListApi.Bean> result) {
                        // Both are closed because the same callback serves refresh and load-more.
                        userInfoRefresh.finishRefresh();
                        userInfoRefresh.finishLoadMore();
                        // A null body counts as an empty page, which on refresh empties the list.
                        List<ArticleResponse> list = result.getData() == null ? new ArrayList<>() : result.getData().getList();
                        if (isRefresh) {
                            userInfoArticleAdapter.setList(list);
                        } else {
                            userInfoArticleAdapter.addData(list);
                        }
                        // An empty page keeps the old cursor, so a later load-more asks from the
                        // same position again.
                        if (!list.isEmpty()) {
                            mLastId = list.get(list.size() - 1).getId();
                        }
                        // Rechecks every loaded article, not just the new page.
                        checkCollect();
                    }
                });
    }

    //登录后查询文章的收藏状态
    private void checkCollect() {
        // Skipped when logged out or when nothing is loaded.
        if (!CommonConfiguration.isLogin(kv) || userInfoArticleAdapter.getData().isEmpty()) {
            return;
        }
        // Results go to the adapter's setArticleState.
        articleStateHelper.checkCollect(userInfoArticleAdapter.getData(), userInfoArticleAdapter::setArticleState);
    }

    @Override
    public void details(String id) {
        ArticleDetailsActivity.start(mContext, id, false);
    }

    @Override
    public void imageUrl(String url) {
        ScanImageDialog.getInstance(mActivity, url).builder().setNegativeButton().show();
    }

    @Override
    public void collect(String id, boolean isCollect) {
        // The toggle goes straight to the helper; the list is not changed here.
        articleStateHelper.collect(id, isCollect);
    }
}
