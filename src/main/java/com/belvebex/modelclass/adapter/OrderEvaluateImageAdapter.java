// SKELETON (area MINE): replaced by the area's real class
package com.belvebex.modelclass.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class OrderEvaluateImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private OnImageClick onImageClick;

    public OrderEvaluateImageAdapter() {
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
