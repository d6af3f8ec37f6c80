/*
 * Shows a single list screen holding either followed users or fans, chosen by an integer type
 * passed in the launching Intent. start puts the type in the extras, and getExtras reads it back
 * into mType, which both the title and the request use. initList posts one unpaged request with
 * that type and hands an accepted result to the shared list base class through finishLoad and
 * showPage.
 */
package com.belvebex.modelclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.belvebex.modelclass.adapter.FansAndFollowsAdapter;
import com.belvebex.modelclass.http.api.FansAndFollowListApi;
import com.belvebex.modelclass.http.bean.FansAndFollowResponse;
import com.belvebex.modelclass.http.model.HttpData;

/**
 * 我的关注（type 0）/ 我的粉丝（type 1）
 */
public class FansAndFollowsActivity extends CommonListActivity<FansAndFollowResponse> {
    private FansAndFollowsAdapter fansAndFollowsAdapter = new FansAndFollowsAdapter();
    /**
     * A value of 0 selects the follow list and any other value selects the fans list. getExtras
     * leaves it at 0 when the extra is missing.
     */
    private int mType = 0;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, FansAndFollowsActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void getExtras(Bundle extras) {
        mType = extras.getInt("type", 0);
    }

    @Override
    protected String getTitleText() {
        return mType == 0 ? "我的关注" : "我的粉丝";
    }

    @Override
    protected FansAndFollowsAdapter getAdapter() {
        return fansAndFollowsAdapter;
    }

    @Override
    protected boolean canLoadMore() {
        return false;
    }

    @Override
    protected void initList(boolean isRefresh) {
        EasyHttp.post(this)
                .api(new FansAndFollowListApi().setType(mType))
                .request(new HttpCallback<HttpData<FansAndFollowListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<FansAndFollowListApi.Bean> result) {
                        if (finishLoad(result)) {
                            // The refresh flag is always true here, whatever isRefresh was,
                            // because the request carries no last id or page size.
                            showPage(result.getData().getList(), true);
                        }
                    }
                });
    }
}
