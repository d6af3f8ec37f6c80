// SKELETON (area MAIN): replaced by the area's real class
package com.belvebex.modelclass.fragment;

import android.os.Bundle;
import android.view.View;

import com.belvebex.modelclass.base.BaseFragment;

public class MainArticleFragment extends BaseFragment {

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
    protected void assignViews(View rootView) {
    }

    @Override
    protected void registerListeners() {
    }

    @Override
    protected void doAction() {
    }
}
