// SKELETON (area CART): replaced by the area's real class
package com.belvebex.modelclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvebex.modelclass.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SubmitOrderActivity extends BaseActivity {
    private static final String KEY_MODEL_IDS = "modelIds";

    public static void start(Context context, List<String> modelIds) {
        Intent intent = new Intent(context, SubmitOrderActivity.class);
        intent.putStringArrayListExtra(KEY_MODEL_IDS, modelIds == null ? new ArrayList<>() : new ArrayList<>(modelIds));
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
