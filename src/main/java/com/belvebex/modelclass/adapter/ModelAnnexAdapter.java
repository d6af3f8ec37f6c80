// SKELETON (area MODEL): replaced by the area's real class
package com.belvebex.modelclass.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ModelAnnexAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private OnFileDeleteClick onFileDeleteClick;

    public ModelAnnexAdapter() {
        super(0);
    }

    public void setOnFileDeleteClick(OnFileDeleteClick onFileDeleteClick) {
        this.onFileDeleteClick = onFileDeleteClick;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String item) {
    }

    public interface OnFileDeleteClick {
        void delete(int position);
    }
}
