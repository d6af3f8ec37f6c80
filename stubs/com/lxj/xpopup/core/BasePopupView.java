/*
 * Stand-in for XPopup's BasePopupView (com.github.li-xiaojun:XPopup): show() inflates getImplLayoutId()
 * into this view, shows it in a full-screen dialog over a dimmed background, then calls onCreate();
 * dismiss() closes it (so does Back). Subclasses place the content (bottom or centre).
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {

    int mGravity = Gravity.CENTER;
    private Dialog mDialog;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#80000000"));
    }

    public BasePopupView show() {
        LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
        ((LayoutParams) getChildAt(0).getLayoutParams()).gravity = mGravity;
        mDialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mDialog.show();
        onCreate();
        return this;
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    protected void onCreate() {
    }

    protected int getImplLayoutId() {
        return 0;
    }
}
