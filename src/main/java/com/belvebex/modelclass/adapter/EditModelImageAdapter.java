// SKELETON (area MODEL): replaced by the area's real class
package com.belvebex.modelclass.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class EditModelImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private OnImageClick onImageClick;

    public EditModelImageAdapter() {
        super(0);
    }

    public void setOnImageClick(OnImageClick onImageClick) {
        this.onImageClick = onImageClick;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String item) {
    }

    public interface OnImageClick {
        void delete(int position);
    }
}
