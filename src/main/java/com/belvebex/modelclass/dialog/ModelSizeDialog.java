/*
 * List dialog for choosing a model size. builder fills a ModelSizeAdapter with the list and the
 * initial selection, then creates a full-width dialog at the bottom. A selection dismisses and
 * reports the bean and its position. The cancel view and the back key both go through
 * Dialog.cancel and so report cancel. getInstance only sets the fields, and builder must run
 * before show.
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
import com.belvebex.modelclass.adapter.ModelSizeAdapter;
import com.belvebex.modelclass.http.bean.ModelResponse;

import java.util.List;

/**
 * 模型规格弹窗：单选列表，选中即回调并关闭；取消（或返回）也关闭。
 */
public class ModelSizeDialog {
    private Activity mActivity;
    private int mSelectPosition;
    private List<ModelResponse.ModelSizeResponse> mList;
    private OnProjectTypeListener mListener;
    private Dialog mDialog;

    public static ModelSizeDialog getInstance(Activity activity, int selectPosition, List<ModelResponse.ModelSizeResponse> list, OnProjectTypeListener listener) {
        ModelSizeDialog dialog = new ModelSizeDialog();
        dialog.mActivity = activity;
        dialog.mSelectPosition = selectPosition;
        dialog.mList = list;
        dialog.mListener = listener;
        return dialog;
    }

    public ModelSizeDialog builder() {
        View view = View.inflate(mActivity, R.layout.dialog_model_size, null);
        RecyclerView recycler = view.findViewById(R.id.recycler_model_size_dialog);
        recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        ModelSizeAdapter adapter = new ModelSizeAdapter();
        adapter.setSelectedPosition(mSelectPosition);
        adapter.setOnItemSelectedChangedListener(new ModelSizeAdapter.OnItemSelectedChangedListener() {
            @Override
            public void onItemSelected(ModelResponse.ModelSizeResponse bean, int position) {
                // dismiss does not fire the cancel listener, so a selection reports only content.
                mDialog.dismiss();
                mListener.content(bean, position);
            }
        });
        adapter.setList(mList);
        recycler.setAdapter(adapter);

        // The adapter callback reads mDialog only when a row is chosen, which is after this
        // assignment, so creating the dialog after the adapter works.
        mDialog = new Dialog(mActivity, R.style.DialogTheme);
        mDialog.setContentView(view);
        // Registered on the dialog itself, so the back key also reaches cancel(), not only the
        // cancel view.
        mDialog.setOnCancelListener(d -> mListener.cancel());
        view.findViewById(R.id.tv_model_size_dialog_cancel).setOnClickListener(v -> mDialog.cancel());
        // Gravity and layout are set on the window after setContentView, giving a full-width sheet
        // at the bottom sized to its content.
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public interface OnProjectTypeListener {
        void content(ModelResponse.ModelSizeResponse bean, int position);

        void cancel();
    }
}
