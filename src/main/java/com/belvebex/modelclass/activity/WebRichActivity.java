// SKELETON (area LOGIN): replaced by the area's real class
package com.belvebex.modelclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvebex.modelclass.base.BaseActivity;

public class WebRichActivity extends BaseActivity {
    private static final String KEY_KEY = "key";

    public static void start(Context context, String key) {
        Intent intent = new Intent(context, WebRichActivity.class);
        intent.putExtra(KEY_KEY, key);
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
