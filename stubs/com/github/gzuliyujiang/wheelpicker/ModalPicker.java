/*
 * Stand-in helper for AndroidPicker (com.github.gzuliyujiang:WheelPicker): the bottom dialog that its
 * pickers share, a bar of 取消 / title / 确定 over the wheels; 确定 hands the picked value on.
 */
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

abstract class ModalPicker extends Dialog {

    private final LinearLayout mRoot;
    private final TextView mTitle;

    ModalPicker(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (15 * activity.getResources().getDisplayMetrics().density);
        mRoot = new LinearLayout(activity);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> dismiss());
        mTitle = new TextView(activity);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(Color.BLACK);
        TextView ok = new TextView(activity);
        ok.setText("确定");
        ok.setTextColor(Color.parseColor("#055D6C"));
        ok.setPadding(pad, pad, pad, pad);
        ok.setOnClickListener(v -> {
            onConfirm();
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(ok);
        mRoot.addView(bar);
        setContentView(mRoot);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    void setBody(View body) {
        mRoot.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    /** Called by 确定 before the dialog closes. */
    abstract void onConfirm();

    /** A wheel over `labels`, showing entry `index`. */
    static void fill(NumberPicker wheel, String[] labels, int index) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(index);
    }

    /**
     * The wheels in this stub are the platform NumberPicker, not the WheelView that
     * AndroidPicker's pickers are built on.
     */
    static NumberPicker wheel(Activity activity, LinearLayout row) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }
}
