// SKELETON (area MINE): replaced by the area's real class
package com.belvebex.modelclass.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvebex.modelclass.http.api.UserCenterPageApi;

public class MineMoreAdapter extends BaseQuickAdapter<UserCenterPageApi.MenuItemConfigBean, BaseViewHolder> {
    private OnItemSelectedChangedListener onItemSelectedChangedListener;

    public MineMoreAdapter() {
        super(0);
    }

    public void setOnItemSelectedChangedListener(OnItemSelectedChangedListener onItemSelectedChangedListener) {
        this.onItemSelectedChangedListener = onItemSelectedChangedListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserCenterPageApi.MenuItemConfigBean item) {
    }

    public interface OnItemSelectedChangedListener {
        void onItemSelected(String path);
    }
}
