/*
 * Lists shipping addresses with a single-choice check mark and a default badge. selectedPosition,
 * starting at 0, holds the checked row. Tapping a row's check view moves the check by refreshing
 * the old and new rows, then reports the address through onItemSelected. Tapping elsewhere on the
 * row calls onItemEdit with the address id and its default flag.
 */
package com.belvebex.modelclass.adapter;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.http.bean.AddressResponse;

public class ShippingAddressListAdapter  extends BaseQuickAdapter<AddressResponse, BaseViewHolder> {
    private OnItemSelectedChangedListener mOnItemSelectedChangedListener;
    /**
     * Layout position of the checked row. It starts at 0, so the first row shows checked before
     * any tap, whether or not it is the default address.
     */
    private int selectedPosition = 0;

    public interface OnItemSelectedChangedListener {
        void onItemSelected(AddressResponse beanInfo);
        void onItemEdit(String addressId, boolean isDefault);
    }


    public ShippingAddressListAdapter() {
        super(R.layout.item_shipping_address_list);
    }

    public void setOnItemSelectedChangedListener(OnItemSelectedChangedListener onItemSelectedChangedListener) {
        this.mOnItemSelectedChangedListener = onItemSelectedChangedListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, AddressResponse beanInfo) {
        CheckedTextView checkView = baseViewHolder.getView(R.id.ct_shipping_address_check);
        ImageView defaultView = baseViewHolder.getView(R.id.iv_shipping_address_default);

        // Each bind compares the holder's current position with selectedPosition, so only that one
        // row shows checked.
        checkView.setChecked(selectedPosition == baseViewHolder.getLayoutPosition());
        if (beanInfo.isDefaultFlag()) {
            defaultView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or not
            // they are the default.
            defaultView.setVisibility(View.INVISIBLE);
        }
        baseViewHolder.setText(R.id.tv_shipping_address_name, beanInfo.getName());
        baseViewHolder.setText(R.id.tv_shipping_address_phone, beanInfo.getMobile());
        // Joins province, city, area and detail with single spaces, e.g. "P C A D".
        baseViewHolder.setText(R.id.tv_shipping_address_address, beanInfo.getProvince()+ " " + beanInfo.getCity() + " " +beanInfo.getArea() +" "+ beanInfo.getDetail());

        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-tapping the checked row skips the refresh but still notifies the listener.
                // The old row is notified before selectedPosition changes, so it rebinds
                // unchecked, and the new row then rebinds checked.
                if (baseViewHolder.getLayoutPosition() != selectedPosition) {
                    notifyItemChanged(selectedPosition);
                    selectedPosition = baseViewHolder.getLayoutPosition();
                    notifyItemChanged(baseViewHolder.getLayoutPosition());
                }

                if (mOnItemSelectedChangedListener != null) {
                    mOnItemSelectedChangedListener.onItemSelected(beanInfo);
                }
            }
        });

        // The row container handles taps outside the check view and opens editing through
        // onItemEdit.
        baseViewHolder.getView(R.id.rl_shipping_address_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemSelectedChangedListener != null) {
                    mOnItemSelectedChangedListener.onItemEdit(beanInfo.getId(), beanInfo.isDefaultFlag());
                }
            }
        });

    }
}
