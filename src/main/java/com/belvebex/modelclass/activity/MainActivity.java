// SKELETON (area MAIN): replaced by the area's real class
package com.belvebex.modelclass.activity;

import android.os.Bundle;

import com.belvebex.modelclass.base.BaseActivity;

import java.util.HashSet;
import java.util.Set;

public class MainActivity extends BaseActivity {
    public static Set<String> unreadMsgSet = new HashSet<>();

    public void setTabSelect(int position) {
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
