/*
 * Shows the line items of one order, each row loading a rounded product image and printing title,
 * price, quantity and size. Tapping any row opens OrderDetailsActivity for the one order id the
 * adapter holds, so rows navigate only after setOrderId gets a non-empty id.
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
import com.belvebex.modelclass.activity.OrderDetailsActivity;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.bean.OrderModelResponse;

import java.text.DecimalFormat;

public class MyOrderModelAdapter extends BaseQuickAdapter<OrderModelResponse, BaseViewHolder> {
    /**
     * Prices are printed with two decimals after the pattern's leading symbol, and the ##0 part
     * keeps at least one integer digit.
     */
    private DecimalFormat df = new DecimalFormat("\uffe5##0.00");
    /**
     * One id shared by every row, not stored per item, and while it is empty or null taps do
     * nothing.
     */
    private String mOrderId = "";

    public MyOrderModelAdapter() {
        super(R.layout.item_my_order_model);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderModelResponse beanInfo) {
        ImageView headPortrait = baseViewHolder.getView(R.id.iv_my_order_head_portrait);
        Glide
                .with(getContext())
                .asBitmap()
                .load(CommonConfiguration.splitResUrl(beanInfo.getImage()))
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(headPortrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        headPortrait.setImageBitmap(ImageUtils.toRoundCorner(resource, 10));
                    }
                });
        baseViewHolder.setText(R.id.tv_my_order_name, beanInfo.getTitle());
        // Price arrives in hundredths, so 1999 prints as 19.99 and 5 as 0.05.
        baseViewHolder.setText(R.id.tv_my_order_price, df.format(beanInfo.getPrice() * 0.01));
        // The quantity gets an x in front, so a count of 2 shows as x2.
        baseViewHolder.setText(R.id.tv_my_order_count, "x" + beanInfo.getCount());
        baseViewHolder.setText(R.id.tv_my_order_size, "\u89c4\u683c\uff1a" + beanInfo.getSize());

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOrderId != null && !mOrderId.isEmpty()) {
                    // Every row opens the same order, since the id comes from the adapter and not
                    // from beanInfo.
                    OrderDetailsActivity.start(getContext(), mOrderId);
                }
            }
        });

    }

    /**
     * Sets the id for all rows at once, and since the click reads it at tap time, no refresh is
     * needed.
     */
    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }
}
