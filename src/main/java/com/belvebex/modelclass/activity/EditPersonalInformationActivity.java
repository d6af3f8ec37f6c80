// SKELETON (area PROFILE): replaced by the area's real class
package com.belvebex.modelclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvebex.modelclass.base.BaseActivity;

public class EditPersonalInformationActivity extends BaseActivity {
    private static final String KEY_TYPE = "type";
    private static final String KEY_TEXT = "text";

    public static void start(Activity activity, int type, String text, int requestCode) {
        Intent intent = new Intent(activity, EditPersonalInformationActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_TEXT, text);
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
