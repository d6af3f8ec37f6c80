/*
 * Shows the ModelTypeApi categories as checkable rows with a single choice, held as a row index in
 * selectedPosition. A tap on a check view redraws the previously checked row and the tapped row,
 * then passes the tapped bean and its index to an optional listener. setSelectedPosition only sets
 * the field without redrawing, so it belongs before the list is shown or must be followed by a
 * notify call.
 */
package com.belvebex.modelclass.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.http.api.ModelTypeApi;

public class ModelTypeDialogAdapter extends BaseQuickAdapter<ModelTypeApi.BeanInfo, BaseViewHolder> {
    /**
     * Starts at 0, so the first category is checked until setSelectedPosition or a tap moves the
     * check.
     */
    private int selectedPosition = 0;
    private OnItemSelectedChangedListener mOnItemSelectedChangedListener;

    public ModelTypeDialogAdapter() {
        super(R.layout.item_model_type_dialog);
    }

    public void setOnItemSelectedChangedListener(OnItemSelectedChangedListener onItemSelectedChangedListener) {
        mOnItemSelectedChangedListener = onItemSelectedChangedListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ModelTypeApi.BeanInfo beanInfo) {
        baseViewHolder.setText(R.id.tv_model_type_dialog_title, beanInfo.getCategoryName());
        CheckedTextView ctv = baseViewHolder.getView(R.id.ct_model_type_dialog_check);
        // The check state is derived on every bind, so recycled views show only the current
        // choice.
        ctv.setChecked(selectedPosition == baseViewHolder.getLayoutPosition());
        ctv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old row's redraw is queued first; when it rebinds it reads the updated index
                // and unchecks. Tapping the checked row changes nothing but still calls the
                // listener.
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
        void onItemSelected(ModelTypeApi.BeanInfo bean, int position);
    }
}
