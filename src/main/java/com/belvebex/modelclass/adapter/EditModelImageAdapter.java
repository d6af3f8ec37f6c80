/*
 * Shows image thumbnails with rounded corners, each with a delete icon. The adapter never removes
 * items itself; the host does that from the reported position.
 */
package com.belvebex.modelclass.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.http.CommonConfiguration;

/**
 * 发布模型界面的图片列表（详情图片、主体模型和辅助模型的缩略图）。删除图标只回调位置，由界面移除条目。
 */
public class EditModelImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private OnImageClick mOnImageClick;

    public EditModelImageAdapter() {
        super(R.layout.item_edit_model_image);
    }

    public void setOnImageClick(OnImageClick onImageClick) {
        mOnImageClick = onImageClick;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String item) {
        ImageView image = baseViewHolder.getView(R.id.iv_edit_model_image);
        Glide.with(getContext())
                .load(CommonConfiguration.splitResUrl(3, item))
                .transform(new RoundedCorners(10))
                .into(image);
        baseViewHolder.getView(R.id.iv_edit_model_image_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImageClick != null) {
                    // The layout position is read at click time, so it stays correct after rows
                    // above were removed.
                    mOnImageClick.delete(baseViewHolder.getLayoutPosition());
                }
            }
        });
    }

    public interface OnImageClick {
        void delete(int position);
    }
}
