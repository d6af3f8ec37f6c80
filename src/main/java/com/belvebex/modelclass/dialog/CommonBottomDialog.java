/*
 * Choice dialog pinned to the bottom. builder inflates the layout, adds one centered text row per
 * CommonDialogBean, and sets the window to full width. A row click dismisses the dialog and passes
 * the row index and its bean to the OnContentListener. builder must run before show, because show
 * uses the dialog that builder creates.
 */
package com.belvebex.modelclass.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvebex.modelclass.R;
import com.belvebex.modelclass.http.bean.CommonDialogBean;
import com.belvebex.modelclass.listener.OnContentListener;

import java.util.List;

/**
 * 底部选择框：标题为空时隐藏，每个选项一行；点击 → content(下标, 选项)
 */
public class CommonBottomDialog {
    private final Activity activity;
    private final String title;
    private final List<CommonDialogBean> list;
    private final OnContentListener listener;
    private Dialog dialog;

    private CommonBottomDialog(Activity activity, String title, List<CommonDialogBean> list, OnContentListener listener) {
        this.activity = activity;
        this.title = title;
        this.list = list;
        this.listener = listener;
    }

    public static CommonBottomDialog getInstance(Activity activity, String title, List<CommonDialogBean> list, OnContentListener listener) {
        return new CommonBottomDialog(activity, title, list, listener);
    }

    public CommonBottomDialog builder() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_common_bottom, null);
        TextView tvTitle = view.findViewById(R.id.tv_common_bottom_title);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        LinearLayout items = view.findViewById(R.id.ll_common_bottom_items);
        // 15dp in whole pixels: at density 2.0 this is 30, and at 1.5 it is 22 because the cast
        // truncates 22.5.
        int pad = (int) (15 * activity.getResources().getDisplayMetrics().density);
        // An empty list adds no rows, so the dialog shows only the title, or nothing at all when
        // the title is empty.
        for (int i = 0; i < list.size(); i++) {
            // A fresh copy on each pass, because the lambda needs an effectively final index.
            int index = i;
            TextView item = new TextView(activity);
            item.setText(list.get(i).getMessage());
            item.setTextSize(16);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, pad, 0, pad);
            item.setOnClickListener(v -> {
                // The dialog field is read at click time, after builder has assigned it below.
                dialog.dismiss();
                listener.content(index, list.get(index));
            });
            items.addView(item);
        }
        dialog = new Dialog(activity, R.style.DialogTheme);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
