/*
 * Shows the ModelTypeApi categories as text rows, colouring the row at mSelectPosition differently
 * from the others. Within this class only setSelected changes the selection. It reports the new
 * position and its item to the optional listener and then redraws every row so the colours move.
 */
package com.belvebex.modelclass.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.http.api.ModelTypeApi;

public class ModelTypeAdapter extends BaseQuickAdapter<ModelTypeApi.BeanInfo, BaseViewHolder> {
    /**
     * Starts at 0, so the first category is coloured as selected before any call to setSelected.
     */
    private int mSelectPosition = 0;
    private OnItemSelectedChangedListener mOnItemSelectedChangedListener;

    public ModelTypeAdapter() {
        super(R.layout.item_main_model_type);
    }

    public void setOnItemSelectedChangedListener(OnItemSelectedChangedListener onItemSelectedChangedListener) {
        mOnItemSelectedChangedListener = onItemSelectedChangedListener;
    }

    public void setSelected(int position) {
        // Selecting the current position again returns early, so the listener is not called twice
        // for the same category.
        if (mSelectPosition == position) {
            return;
        }
        mSelectPosition = position;

        if (mOnItemSelectedChangedListener != null) {
            // The listener runs before the redraw and receives getItem(position), so the position
            // must index an existing item.
            mOnItemSelectedChangedListener.onItemSelected(position, getItem(position));
        }

        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ModelTypeApi.BeanInfo beanInfo) {
        TextView textView = baseViewHolder.getView(R.id.tv_main_model_type);
        // Both branches set the same text and differ only in colour; the row at mSelectPosition
        // gets the selected colour.
        if (baseViewHolder.getLayoutPosition() == mSelectPosition) {
            textView.setText(beanInfo.getCategoryName());
            textView.setTextColor(Color.parseColor("#055D6C"));
        } else {
            textView.setText(beanInfo.getCategoryName());
            textView.setTextColor(Color.parseColor("#767676"));
        }
    }

    public interface OnItemSelectedChangedListener {
        void onItemSelected(int layoutPosition, ModelTypeApi.BeanInfo bean);
    }
}
