// SKELETON (area MAIN): replaced by the area's real class
package com.belvebex.modelclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvebex.modelclass.base.BaseActivity;

public class ArticleDetailsActivity extends BaseActivity {
    private static final String KEY_ID = "id";
    private static final String KEY_IS_SHOW_STATE = "isShowState";

    public static void start(Context context, String id, boolean isShowState) {
        Intent intent = new Intent(context, ArticleDetailsActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_IS_SHOW_STATE, isShowState);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return 0;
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
    }

    @Override
    protected void registerListeners() {
    }

    @Override
    protected void doAction() {
    }
}
