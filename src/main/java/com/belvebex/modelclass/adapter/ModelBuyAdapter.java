/*
 * Binds each ModelResponse to an item_model_buy row. It loads the cover through Glide and rounds
 * its corners, then fills the time, sold-count, title and price labels. Clicks go to an optional
 * OnBuyClick: the add-to-cart view calls buy, and a tap anywhere else on the row calls scanModel,
 * both with the bean's id. The listener field is read when a click happens, not when the row is
 * bound, so setOnBuyClick can be called before or after the list is filled.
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

public class ModelBuyAdapter extends BaseQuickAdapter<ModelResponse, BaseViewHolder> {

    /**
     * Formats a value with two decimals, at least one integer digit and a ￥ sign in front. convert
     * divides the stored price by 100 first, so 1999 shows as ￥19.99 and 5 shows as ￥0.05.
     */
    private DecimalFormat df = new DecimalFormat("￥##0.00");
    private OnBuyClick onBuyClick;

    public ModelBuyAdapter() {
        super(R.layout.item_model_buy);
    }

    public void setOnBuyClick(OnBuyClick onBuyClick) {
        this.onBuyClick = onBuyClick;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ModelResponse beanInfo) {
        //代表该item的ImageView
        ImageView headPortrait = baseViewHolder.getView(R.id.iv_model_buy_head_portrait);
        Glide.with(getContext())
                .asBitmap()
                .load(CommonConfiguration.splitResUrl(beanInfo.getCoverImage()))
                //控制图片的完全显示(小于等于ImageView的 ), 图片的中心点与ImageView的中心点重合(Y轴是一个缩放过程，区别与Fitcenter,如不同的屏幕View)
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存到磁盘
                //into()方法表示将图片解码成Bitmap填充到ImageView中
                .into(new BitmapImageViewTarget(headPortrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The base call shows the decoded bitmap as it is; the next line then
                        // replaces it with the toRoundCorner result, using radius 10.
                        super.setResource(resource);

                        headPortrait.setImageBitmap(ImageUtils.toRoundCorner(resource, 10));
                    }
                });
        baseViewHolder.setText(R.id.tv_model_buy_time, beanInfo.getUpdateTime());
        baseViewHolder.setText(R.id.tv_model_buy_sold, "已售" + beanInfo.getSaleCount());
        baseViewHolder.setText(R.id.tv_model_buy_name, beanInfo.getTitle());
        // Price is kept in hundredths, so 250 becomes 2.5 and is shown as ￥2.50.
        baseViewHolder.setText(R.id.tv_model_buy_price, df.format(beanInfo.getPrice() * 0.01));
        baseViewHolder.getView(R.id.tv_model_buy_add_shopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null-checked at click time, so taps before setOnBuyClick do nothing.
                if (onBuyClick != null) {
                    onBuyClick.buy(beanInfo.getId());
                }
            }
        });
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row itself, outside the add-to-cart view, reports the same id
                // through scanModel instead of buy.
                if (onBuyClick != null) {
                    onBuyClick.scanModel(beanInfo.getId());
                }
            }
        });
    }

    public interface OnBuyClick {
        void buy(String modelId);

        void scanModel(String modelId);
    }
}
