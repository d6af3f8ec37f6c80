/*
 * List dialog for choosing a model category. builder fills a ModelTypeDialogAdapter with the list
 * and the initial position, then creates a full-width dialog at the bottom. A selection dismisses
 * and reports the bean and its position, and the cancel view dismisses and reports cancel.
 * getInstance only stores the arguments, and builder must run before show.
 */
package com.belvebex.modelclass.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvebex.modelclass.R;
import com.belvebex.modelclass.adapter.ModelTypeDialogAdapter;
import com.belvebex.modelclass.http.api.ModelTypeApi;

import java.util.List;

/**
 * 模型分类弹窗：单选列表，选中即回调并关闭；取消也关闭。
 */
public class ModelTypeDialog {
    private Activity mActivity;
    private int mPosition;
    private List<ModelTypeApi.BeanInfo> mList;
    private OnProjectTypeListener mListener;
    private Dialog mDialog;

    public static ModelTypeDialog getInstance(Activity activity, int position, List<ModelTypeApi.BeanInfo> list, OnProjectTypeListener listener) {
        ModelTypeDialog dialog = new ModelTypeDialog();
        dialog.mActivity = activity;
        dialog.mPosition = position;
        dialog.mList = list;
        dialog.mListener = listener;
        return dialog;
    }

    public ModelTypeDialog builder() {
        View view = View.inflate(mActivity, R.layout.dialog_model_type, null);
        RecyclerView recycler = view.findViewById(R.id.recycler_model_type_dialog);
        recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        ModelTypeDialogAdapter adapter = new ModelTypeDialogAdapter();
        // mPosition marks the preselected row; the adapter receives it before its list.
        adapter.setSelectedPosition(mPosition);
        adapter.setOnItemSelectedChangedListener(new ModelTypeDialogAdapter.OnItemSelectedChangedListener() {
            @Override
            public void onItemSelected(ModelTypeApi.BeanInfo bean, int position) {
                // dismiss keeps the two callbacks apart, so a selection reports only content.
                mDialog.dismiss();
                mListener.content(bean, position);
            }
        });
        adapter.setList(mList);
        recycler.setAdapter(adapter);
        // Only this view reports cancel(). No cancel listener is set on the dialog, so closing it
        // with the back key calls neither callback.
        view.findViewById(R.id.tv_model_type_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDialog is read on click, after it has been created below.
                mDialog.dismiss();
                mListener.cancel();
            }
        });

        mDialog = new Dialog(mActivity, R.style.DialogTheme);
        mDialog.setContentView(view);
        // Window gravity and size are set after setContentView, pinning a full-width, content-high
        // sheet to the bottom.
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public interface OnProjectTypeListener {
        void content(ModelTypeApi.BeanInfo checkBeanInfo, int position);

        void cancel();
    }
}
