// SKELETON (area PROFILE): replaced by the area's real class
package com.belvebex.modelclass.dialog;

import android.app.Activity;

import com.belvebex.modelclass.http.bean.CommonDialogBean;
import com.belvebex.modelclass.listener.OnContentListener;

import java.util.List;

public class CommonBottomDialog {
    private Activity activity;
    private String title;
    private List<CommonDialogBean> list;
    private OnContentListener listener;

    public static CommonBottomDialog getInstance(Activity activity, String title, List<CommonDialogBean> list, OnContentListener listener) {
        CommonBottomDialog dialog = new CommonBottomDialog();
        dialog.activity = activity;
        dialog.title = title;
        dialog.list = list;
        dialog.listener = listener;
        return dialog;
    }

    public CommonBottomDialog builder() {
        return this;
    }

    public void show() {
    }
}
