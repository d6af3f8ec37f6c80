/*
 * Binds each ModelResponse to an item_model_delete row. The row shows a circular cover image and
 * the same time, sold-count, title and price labels as the buy list. A tap on the delete view
 * passes the row's current layout position to an optional OnDeleteClick. The adapter removes
 * nothing itself, so dropping the item from the data and notifying the adapter are left to the
 * listener.
 */
package com.belvebex.modelclass.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.bean.ModelResponse;

import java.text.DecimalFormat;

public class ModelDeleteAdapter extends BaseQuickAdapter<ModelResponse, BaseViewHolder> {

    private OnDeleteClick onDeleteClick;
    private DecimalFormat df = new DecimalFormat("￥##0.00");

    public void setOnDeleteClick(OnDeleteClick onDeleteClick) {
        this.onDeleteClick = onDeleteClick;
    }

    public ModelDeleteAdapter() {
        super(R.layout.item_model_delete);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ModelResponse beanInfo) {
        //代表该item的ImageView
        ImageView headPortrait = baseViewHolder.getView(R.id.iv_model_delete_head_portrait);
        // icon_head_portrait shows while the image loads and also when loading fails. The URL is
        // built with the two-argument splitResUrl(3, ...) form.
        Glide.with(getContext())
                .asBitmap()
                .load(CommonConfiguration.splitResUrl(3, beanInfo.getCoverImage()))
                .placeholder(R.drawable.icon_head_portrait)
                .error(R.drawable.icon_head_portrait)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存到磁盘
                //into()方法表示将图片解码成Bitmap填充到ImageView中
                .into(new BitmapImageViewTarget(headPortrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);

                        // toRound makes a circular bitmap from the decoded cover before it is put
                        // into the ImageView.
                        headPortrait.setImageBitmap(ImageUtils.toRound(resource));
                    }
                });
        baseViewHolder.setText(R.id.tv_model_delete_time, beanInfo.getUpdateTime());
        baseViewHolder.setText(R.id.tv_model_delete_sold, "已售" + beanInfo.getSaleCount());
        baseViewHolder.setText(R.id.tv_model_delete_name, beanInfo.getTitle());
        // Stored price is in hundredths, for example 250 becomes ￥2.50.
        baseViewHolder.setText(R.id.tv_model_delete_price, df.format(beanInfo.getPrice() * 0.01));
        baseViewHolder.getView(R.id.tv_model_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClick != null){
                    // The position is read when the click happens rather than captured at bind
                    // time. It therefore still points at this row after rows above it are inserted
                    // or removed.
                    onDeleteClick.delete(baseViewHolder.getLayoutPosition());
                }
            }
        });
    }

    public interface OnDeleteClick{
        void delete(int layoutPosition);
    }
}
