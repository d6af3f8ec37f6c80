/*
 * Shows print parameter entries as a single-choice list in which only the row whose layout
 * position equals selectedPosition is checked. Tapping a row's check view moves the selection,
 * refreshes the old and new rows, and then reports the bean and the position to the optional
 * listener.
 */
package com.belvebex.modelclass.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.http.api.ConfigPrintParamsApi;

public class ConfigPrintParamsAdapter extends BaseQuickAdapter<ConfigPrintParamsApi.BeanInfo, BaseViewHolder> {
    /**
     * Starts at 0, so the first row appears checked before any tap or call to setSelectedPosition.
     */
    private int selectedPosition = 0;
    private OnItemSelectedChangedListener mOnItemSelectedChangedListener;

    public ConfigPrintParamsAdapter() {
        super(R.layout.item_config_print_params);
    }

    public void setOnItemSelectedChangedListener(OnItemSelectedChangedListener mOnItemSelectedChangedListener) {
        this.mOnItemSelectedChangedListener = mOnItemSelectedChangedListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ConfigPrintParamsApi.BeanInfo beanInfo) {
        baseViewHolder.setText(R.id.tv_config_print_params_title, beanInfo.getParamLabel());
        baseViewHolder.setText(R.id.tv_config_print_params_content, beanInfo.getParamDesc());

        CheckedTextView tvPrint = baseViewHolder.getView(R.id.ct_config_print_params_check);
        tvPrint.setChecked(selectedPosition == baseViewHolder.getLayoutPosition());
        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old row is refreshed before selectedPosition changes so that it rebinds
                // unchecked. Tapping the row that is already checked skips both refreshes, but the
                // listener below is still called.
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

    /**
     * Only stores the value and refreshes no row, so the caller must notify the adapter for the
     * checks to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface OnItemSelectedChangedListener {
        void onItemSelected(ConfigPrintParamsApi.BeanInfo bean, int selectedPosition);
    }
}
