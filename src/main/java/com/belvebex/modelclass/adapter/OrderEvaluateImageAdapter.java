/*
 * RecyclerView adapter that binds each string item to a center-cropped Glide image and a delete
 * button per row. A delete click passes the row's position to the listener set through
 * setOnImageClick.
 */
package com.belvebex.modelclass.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.http.CommonConfiguration;

/**
 * 评价图片：图片和删除按钮，删除只回调位置，由调用者移除
 */
public class OrderEvaluateImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Read when the button is clicked, not when the row binds, so it may be set or replaced at any
     * time; while it is null, delete clicks do nothing.
     */
    private OnImageClick onImageClick;

    public interface OnImageClick {
        void delete(int position);
    }

    public OrderEvaluateImageAdapter() {
        super(R.layout.item_order_evaluate_image);
    }

    public void setOnImageClick(OnImageClick onImageClick) {
        this.onImageClick = onImageClick;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String item) {
        ImageView image = baseViewHolder.getView(R.id.iv_order_evaluate_image);
        Glide.with(getContext())
                .load(CommonConfiguration.splitResUrl(item))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image);
        baseViewHolder.getView(R.id.iv_order_evaluate_image_delete).setOnClickListener(v -> {
            if (onImageClick != null) {
                // The layout position is fetched at click time, so it reflects earlier removals
                // rather than the position the row had when it was bound.
                onImageClick.delete(baseViewHolder.getLayoutPosition());
            }
        });
    }
}
