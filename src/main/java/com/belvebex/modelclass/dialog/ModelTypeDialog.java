// SKELETON (area MODEL): replaced by the area's real class
package com.belvebex.modelclass.dialog;

import android.app.Activity;

import com.belvebex.modelclass.http.api.ModelTypeApi;

import java.util.List;

public class ModelTypeDialog {
    private Activity activity;
    private int position;
    private List<ModelTypeApi.BeanInfo> list;
    private OnProjectTypeListener listener;

    public static ModelTypeDialog getInstance(Activity activity, int position, List<ModelTypeApi.BeanInfo> list, OnProjectTypeListener listener) {
        ModelTypeDialog dialog = new ModelTypeDialog();
        dialog.activity = activity;
        dialog.position = position;
        dialog.list = list;
        dialog.listener = listener;
        return dialog;
    }

    public ModelTypeDialog builder() {
        return this;
    }

    public void show() {
    }

    public interface OnProjectTypeListener {
        void content(ModelTypeApi.BeanInfo checkBeanInfo, int position);

        void cancel();
    }
}
