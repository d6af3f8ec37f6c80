/*
 * Shows membership plans as cards. The selected card is drawn larger, with its image, a bigger
 * price and a wider label, and the others are drawn compact with their title. mSelectPosition
 * starts at 0, so the first card is selected without calling the listener. setSelected changes the
 * selection, reports the chosen item and redraws every card.
 */
package com.belvebex.modelclass.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.http.api.MemberSettingApi;

import java.text.DecimalFormat;

public class VipAdapter extends BaseQuickAdapter<MemberSettingApi.BeanInfo, BaseViewHolder> {

    private int mSelectPosition = 0;
    private OnItemSelectedChangedListener mOnItemSelectedChangedListener;
    /**
     * The pattern prefixes ￥, keeps at least one integer digit and always shows two decimals.
     */
    private DecimalFormat df = new DecimalFormat("￥##0.00");

    public void setOnItemSelectedChangedListener(OnItemSelectedChangedListener onItemSelectedChangedListener) {
        mOnItemSelectedChangedListener = onItemSelectedChangedListener;
    }

    public void setSelected(int position) {
        // Reselecting the current position returns early, so the listener fires only on a real
        // change.
        if (mSelectPosition == position) {
            return;
        }
        mSelectPosition = position;
        if (mOnItemSelectedChangedListener != null) {
            // position serves both as the data index for getItem and as the layout position that
            // convert compares against.
            mOnItemSelectedChangedListener.onItemSelected(getItem(position));
        }
        notifyDataSetChanged();
    }

    public VipAdapter() {
        super(R.layout.item_vip);
    }


    @Override
    protected void convert(BaseViewHolder helper, MemberSettingApi.BeanInfo item) {
        LinearLayout llAll = helper.getView(R.id.ll_vip_all);
        ImageView ivImage = helper.getView(R.id.iv_vip_image);
        TextView ivTitle = helper.getView(R.id.iv_vip_title);
        TextView ivPrice = helper.getView(R.id.iv_vip_price);
        TextView ivLabel = helper.getView(R.id.iv_vip_label);
        // Money is taken as cents and multiplied by 0.01 before formatting, so 1990 shows as
        // ￥19.90 and 5 as ￥0.05.
        ivPrice.setText(df.format(item.getMoney() * 0.01));
        ivLabel.setText(item.getLevelDesc());

        // Each branch sets every size, background, visibility and text size, so a recycled card
        // never keeps the other state. The cast holds only if the card's parent is a FrameLayout.
        if (helper.getLayoutPosition() == mSelectPosition) {
            FrameLayout.LayoutParams layoutParamslllAll = (FrameLayout.LayoutParams) llAll.getLayoutParams();
            // The selected card is 160 by 118 converted from sp, with a 28sp price and a 98 by 23
            // label. Unselected cards use 118 by 87, 18sp, and 54 by 16.
            layoutParamslllAll.height = SizeUtils.sp2px(118);
            layoutParamslllAll.width = SizeUtils.sp2px(160);
            llAll.setLayoutParams(layoutParamslllAll);


            llAll.setBackgroundResource(R.drawable.background_fff7ec_stroke_10);
            ivImage.setVisibility(View.VISIBLE);
            ivTitle.setVisibility(View.GONE);
            ivPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            ViewGroup.LayoutParams layoutParams = ivLabel.getLayoutParams();
            layoutParams.width = SizeUtils.sp2px(98);
            layoutParams.height = SizeUtils.sp2px(23);
            ivLabel.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParamslllAll = (FrameLayout.LayoutParams) llAll.getLayoutParams();
            layoutParamslllAll.height = SizeUtils.sp2px(87);
            layoutParamslllAll.width = SizeUtils.sp2px(118);
            llAll.setLayoutParams(layoutParamslllAll);


            llAll.setBackgroundResource(R.drawable.background_f4f4f4_10);
            ivImage.setVisibility(View.GONE);
            ivTitle.setVisibility(View.VISIBLE);
            ivPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            ViewGroup.LayoutParams layoutParams = ivLabel.getLayoutParams();
            layoutParams.width = SizeUtils.sp2px(54);
            layoutParams.height = SizeUtils.sp2px(16);
            ivLabel.setLayoutParams(layoutParams);
        }

    }

    public interface OnItemSelectedChangedListener {
        void onItemSelected(MemberSettingApi.BeanInfo item);
    }
}
