/*
 * Shows a list of ModelSizeResponse options as checkable rows with a single choice, held as a row
 * index in selectedPosition. A tap on a row's check view moves the check by redrawing the old and
 * new rows, then reports the bean and index to an optional listener. setSelectedPosition only sets
 * the field and does not redraw, so it takes effect on the next bind; calling it before the list
 * is shown avoids a stale check.
 */
package com.belvebex.modelclass.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.http.bean.ModelResponse;

public class ModelSizeAdapter extends BaseQuickAdapter<ModelResponse.ModelSizeResponse, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is checked until setSelectedPosition or a tap changes it.
     */
    private int selectedPosition = 0;
    private OnItemSelectedChangedListener mOnItemSelectedChangedListener;

    public ModelSizeAdapter() {
        super(R.layout.item_model_size);
    }

    public void setOnItemSelectedChangedListener(OnItemSelectedChangedListener onItemSelectedChangedListener) {
        mOnItemSelectedChangedListener = onItemSelectedChangedListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ModelResponse.ModelSizeResponse beanInfo) {
        baseViewHolder.setText(R.id.tv_model_size_title, beanInfo.getSizeLabel());
        CheckedTextView ctv = baseViewHolder.getView(R.id.ct_model_size_check);
        // The check is recomputed from selectedPosition on every bind, so a recycled view never
        // keeps the check of the row it showed before.
        ctv.setChecked(selectedPosition == baseViewHolder.getLayoutPosition());
        ctv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old row's redraw is requested before the index moves, but rebinds happen
                // later and read the new index, so that row unchecks. Tapping the already checked
                // row skips the redraw but still notifies the listener.
                if (baseViewHolder.getLayoutPosition() != selectedPosition) {
                    notifyItemChanged(selectedPosition);
                    selectedPosition = baseViewHolder.getLayoutPosition();
                    notifyItemChanged(baseViewHolder.getLayoutPosition());
                }
                if (mOnItemSelectedChangedListener != null) {
                    mOnItemSelectedChangedListener.onItemSelected(beanInfo, selectedPosition);
                }
            }
        });
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface OnItemSelectedChangedListener {
        void onItemSelected(ModelResponse.ModelSizeResponse bean, int position);
    }
}
