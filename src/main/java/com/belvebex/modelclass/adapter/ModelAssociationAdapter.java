/*
 * Lists models with a round cover, update time, sale count, title and price, each with a check box
 * for multi-selection. Selected beans are kept in a HashSet. A tap toggles membership, rebinds
 * that row and hands the listener a new list of every selected item.
 */
package com.belvebex.modelclass.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckedTextView;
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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ModelAssociationAdapter extends BaseQuickAdapter<ModelResponse, BaseViewHolder> {
    /**
     * Membership relies on ModelResponse's equals and hashCode, so two beans that compare equal
     * count as one selection.
     */
    private HashSet<ModelResponse> selectedItems = new HashSet<>();
    private OnCheckedClick onCheckedClick;
    private DecimalFormat df = new DecimalFormat("￥##0.00");

    public ModelAssociationAdapter() {
        super(R.layout.item_model_association);
    }

    public void setOnCheckedClick(OnCheckedClick onCheckedClick) {
        this.onCheckedClick = onCheckedClick;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ModelResponse beanInfo) {
        ImageView headPortrait = baseViewHolder.getView(R.id.iv_model_association_head_portrait);

        Glide.with(getContext()).asBitmap()
                .load(CommonConfiguration.splitResUrl(3, beanInfo.getCoverImage()))
                .placeholder(R.drawable.icon_head_portrait)
                .error(R.drawable.icon_head_portrait)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(headPortrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        headPortrait.setImageBitmap(ImageUtils.toRound(resource));
                    }
                });
        baseViewHolder.setText(R.id.tv_model_association_time, beanInfo.getUpdateTime());
        // The sale count is shown after a fixed text prefix.
        baseViewHolder.setText(R.id.tv_model_association_sold, "已售" + beanInfo.getSaleCount());
        baseViewHolder.setText(R.id.tv_model_association_name, beanInfo.getTitle());
        // The price is stored in hundredths, so 1999 becomes 19.99 and shows as "￥19.99".
        baseViewHolder.setText(R.id.tv_model_association_price, df.format(beanInfo.getPrice() * 0.01));

        CheckedTextView check = baseViewHolder.getView(R.id.ct_model_association_check);
        // The checked state is read only from the set, so a reused row always shows the state of
        // the item it is bound to.
        check.setChecked(selectedItems.contains(beanInfo));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItems.contains(beanInfo)) {
                    selectedItems.remove(beanInfo);
                } else {
                    selectedItems.add(beanInfo);
                }
                // Rebinding the row makes the check box match the set's new state through the line
                // above.
                notifyItemChanged(baseViewHolder.getLayoutPosition());
                if (onCheckedClick != null) {
                    // The list is a fresh copy built from the set, so the listener can keep or
                    // change it without affecting the selection. Its order follows HashSet
                    // iteration, not row order.
                    onCheckedClick.onChecked(new ArrayList<>(selectedItems));
                }
            }
        });
    }

    /**
     * Empties the set without refreshing any row, so checked boxes stay visible until the caller
     * notifies the adapter.
     */
    public void clearSelectedItems() {
        selectedItems.clear();
    }

    public interface OnCheckedClick {
        void onChecked(List<ModelResponse> checkedItems);
    }
}
