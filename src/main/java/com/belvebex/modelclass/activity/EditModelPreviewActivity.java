// SKELETON (area MODEL): replaced by the area's real class
package com.belvebex.modelclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvebex.modelclass.base.BaseModelActivity;

public class EditModelPreviewActivity extends BaseModelActivity {
    private static final String KEY_STL_PATH = "stlPath";

    public static void start(Activity activity, String stlPath, int requestCode) {
        Intent intent = new Intent(activity, EditModelPreviewActivity.class);
        intent.putExtra(KEY_STL_PATH, stlPath);
        activity.startActivityForResult(intent, requestCode);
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
