/*
 * Lists attachment file names, each with a delete icon whose tap reports the row's position to the
 * host.
 */
package com.belvebex.modelclass.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvebex.modelclass.R;

/**
 * 模型附件列表：显示文件名。删除图标只回调位置，由界面移除条目。
 */
public class ModelAnnexAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private OnFileDeleteClick mOnFileDeleteClick;

    public ModelAnnexAdapter() {
        super(R.layout.item_model_annex);
    }

    public void setOnFileDeleteClick(OnFileDeleteClick onFileDeleteClick) {
        mOnFileDeleteClick = onFileDeleteClick;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String item) {
        // The item string is shown exactly as given.
        baseViewHolder.setText(R.id.tv_model_annex_name, item);
        baseViewHolder.getView(R.id.iv_model_annex_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFileDeleteClick != null) {
                    // The position is taken when tapped, not when bound, so removals above this
                    // row don't skew it.
                    mOnFileDeleteClick.delete(baseViewHolder.getLayoutPosition());
                }
            }
        });
    }

    public interface OnFileDeleteClick {
        void delete(int position);
    }
}
