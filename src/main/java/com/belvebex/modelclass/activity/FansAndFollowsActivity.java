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
import com.belvebex.modelclass.adapter.FansAndFollowsAdapter;
import com.belvebex.modelclass.base.BaseActivity;
import com.belvebex.modelclass.http.api.FansAndFollowListApi;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.utils.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 我的关注（type 0）/ 我的粉丝（type 1）
 */
public class FansAndFollowsActivity extends BaseActivity {
    private RelativeLayout rlCommonListTop;
    private ImageView ivCommonListBack;
    private TextView tvCommonListTitle;
    private SmartRefreshLayout commonListRefresh;
    private RecyclerView recyclerCommonList;
    private TextView tvCommonListEmpty;

    private FansAndFollowsAdapter fansAndFollowsAdapter = new FansAndFollowsAdapter();
    private int mType = 0;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, FansAndFollowsActivity.class);
        intent.putExtra("type", type);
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
        mType = extras.getInt("type", 0);
        tvCommonListTitle.setText(mType == 0 ? "我的关注" : "我的粉丝");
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
        recyclerCommonList.setLayoutManager(new LinearLayoutManager(this));
        recyclerCommonList.setAdapter(fansAndFollowsAdapter);
    }

    @Override
    protected void registerListeners() {
        ClickUtils.applySingleDebouncing(ivCommonListBack, v -> finish());
        commonListRefresh.setOnRefreshListener(refreshLayout -> initFansAndFollowList());
    }

    @Override
    protected void doAction() {
        initFansAndFollowList();
    }

    private void initFansAndFollowList() {
        EasyHttp.post(this)
                .api(new FansAndFollowListApi().setType(mType))
                .request(new HttpCallback<HttpData<FansAndFollowListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<FansAndFollowListApi.Bean> result) {
                        commonListRefresh.finishRefresh();
                        if (result.getCode() != 1 || result.getData() == null) {
                            ToastUtils.showShort(result.getMessage());
                            return;
                        }
                        fansAndFollowsAdapter.setList(result.getData().getList());
                        tvCommonListEmpty.setVisibility(fansAndFollowsAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
