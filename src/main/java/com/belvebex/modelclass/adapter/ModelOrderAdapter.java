/*
 * Binds each ModelResponse to an item_model_order row, where the user picks a size and sets a
 * quantity. The size label opens a ModelSizeDialog, built with the Activity given to the
 * constructor; the chosen index is stored as the item's selectPosition. The minus and plus views
 * step the shown count within mMinLimit and mMaxLimit and write it to the bean's addCount. After
 * each size or count change the optional OnItemSelectedChangedListener is called with no
 * arguments, so the host must read the updated beans from getData() itself.
 */
package com.belvebex.modelclass.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.dialog.ModelSizeDialog;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.bean.ModelResponse;

public class ModelOrderAdapter extends BaseQuickAdapter<ModelResponse, BaseViewHolder> {
    /**
     * Floor for the count: minus refuses to go at or below it, and plus uses it as the starting
     * text when the count label is empty.
     */
    private int mMinLimit = 1;
    /**
     * Ceiling for the count: once the label reaches it, plus shows shop_cart_max_limit_tips filled
     * with this value instead of incrementing.
     */
    private int mMaxLimit = 999999;
    private OnItemSelectedChangedListener mOnItemSelectedChangedListener;
    private Activity mActivity;

    public ModelOrderAdapter(Activity activity) {
        super(R.layout.item_model_order);
        this.mActivity = activity;
    }

    public void setOnItemSelectedChangedListener(OnItemSelectedChangedListener onItemSelectedChangedListener) {
        mOnItemSelectedChangedListener = onItemSelectedChangedListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ModelResponse beanInfo) {
        //代表该item的ImageView
        ImageView headPortrait = baseViewHolder.getView(R.id.iv_model_order_head_portrait);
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
                        super.setResource(resource);

                        headPortrait.setImageBitmap(ImageUtils.toRoundCorner(resource, 10));
                    }
                });
        baseViewHolder.setText(R.id.tv_model_order_time, beanInfo.getUpdateTime());
        baseViewHolder.setText(R.id.tv_model_order_sold, "已售" + beanInfo.getSaleCount());
        baseViewHolder.setText(R.id.tv_model_order_name, beanInfo.getTitle());
        TextView num = baseViewHolder.getView(R.id.tv_model_order_number);
        // The label starts from addCount. Afterwards the minus and plus handlers parse this text
        // rather than reading the bean, so the label is the working value.
        num.setText(String.valueOf(beanInfo.getAddCount()));
        TextView size = baseViewHolder.getView(R.id.tv_model_order_size);
        // Every bean needs at least one size. The label shows the size at selectPosition.
        size.setText("规格：" + beanInfo.getModelSizeList().get(beanInfo.getSelectPosition()).getSize() + " >");
        size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens with the bean's current selectPosition marked. Its cancel
                // callback does nothing, so closing it leaves the size unchanged.
                ModelSizeDialog.getInstance(mActivity, beanInfo.getSelectPosition(), beanInfo.getModelSizeList(), new ModelSizeDialog.OnProjectTypeListener() {
                    @Override
                    public void content(ModelResponse.ModelSizeResponse bean, int position) {
                        // The choice is stored in the data-list entry at the row's current layout
                        // position, so a later rebind shows the same size.
                        getData().get(baseViewHolder.getLayoutPosition()).setSelectPosition(position);
                        size.setText("规格：" + beanInfo.getModelSizeList().get(position).getSize() + " >");
                        if (mOnItemSelectedChangedListener != null) {
                            mOnItemSelectedChangedListener.onItemSelected();
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                }).builder().show();
            }
        });
        baseViewHolder.getView(R.id.iv_model_order_minus_shopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty label counts as 0, which is not above mMinLimit, so the click only
                // shows the toast. With "3" the label becomes 2; with "1" the toast shows and 1
                // stays.
                int textNum = Integer.parseInt(TextUtils.isEmpty(num.getText().toString()) ? "0" : num.getText().toString());
                if (textNum <= mMinLimit) {
                    ToastUtils.showShort("数量不能再少了噢~");
                } else {
                    num.setText(String.valueOf(--textNum));
                }
                // This row's shown count is stored, also when a limit blocked the change.
                beanInfo.setAddCount(textNum);
                if (mOnItemSelectedChangedListener != null) {
                    mOnItemSelectedChangedListener.onItemSelected();
                }
            }
        });
        baseViewHolder.getView(R.id.iv_model_buy_add_shopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty label is first set to mMinLimit so parseInt gets a number. For example,
                // an empty label becomes "1" and is then incremented to 2.
                if (TextUtils.isEmpty(num.getText().toString())) {
                    num.setText(String.valueOf(mMinLimit));
                }
                int textNum = Integer.parseInt(num.getText().toString());
                // At 999999 or more the tip is shown and the count stays; below that, 4 becomes 5.
                if (textNum >= mMaxLimit) {
                    ToastUtils.showShort(getContext()
                            .getString(R.string.shop_cart_max_limit_tips, mMaxLimit));
                } else {
                    num.setText(String.valueOf(++textNum));
                }
                // As in the minus handler, the label's value is stored even when the limit stopped
                // the step.
                beanInfo.setAddCount(textNum);
                if (mOnItemSelectedChangedListener != null) {
                    mOnItemSelectedChangedListener.onItemSelected();
                }
            }
        });
    }

    public interface OnItemSelectedChangedListener {
        void onItemSelected();
    }
}
