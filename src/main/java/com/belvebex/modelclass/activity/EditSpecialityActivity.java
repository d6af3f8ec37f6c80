// SKELETON (area PROFILE): replaced by the area's real class
package com.belvebex.modelclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvebex.modelclass.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class EditSpecialityActivity extends BaseActivity {
    private static final String KEY_LIST = "list";

    public static void start(Activity activity, List<String> list, int requestCode) {
        Intent intent = new Intent(activity, EditSpecialityActivity.class);
        intent.putStringArrayListExtra(KEY_LIST, list == null ? new ArrayList<>() : new ArrayList<>(list));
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
