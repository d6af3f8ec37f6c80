// SKELETON (area CART): replaced by the area's real class
package com.belvebex.modelclass.dialog;

import android.app.Activity;

import com.belvebex.modelclass.http.bean.ModelResponse;

import java.util.List;

public class ModelSizeDialog {
    private Activity activity;
    private int selectPosition;
    private List<ModelResponse.ModelSizeResponse> list;
    private OnProjectTypeListener listener;

    public static ModelSizeDialog getInstance(Activity activity, int selectPosition, List<ModelResponse.ModelSizeResponse> list, OnProjectTypeListener listener) {
        ModelSizeDialog dialog = new ModelSizeDialog();
        dialog.activity = activity;
        dialog.selectPosition = selectPosition;
        dialog.list = list;
        dialog.listener = listener;
        return dialog;
    }

    public ModelSizeDialog builder() {
        return this;
    }

    public void show() {
    }

    public interface OnProjectTypeListener {
        void content(ModelResponse.ModelSizeResponse bean, int position);

        void cancel();
    }
}
