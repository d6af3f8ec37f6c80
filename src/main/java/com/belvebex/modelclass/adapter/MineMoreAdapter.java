/*
 * Binds the profile page's extra menu entries as icon-and-title rows; a tap hands that entry's
 * path to the listener, if one is set, and leaves the rest to it.
 */
package com.belvebex.modelclass.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.UserCenterPageApi;

/**
 * 个人中心-更多栏目：图标和标题，点击把栏目的链接交给监听者
 */
public class MineMoreAdapter extends BaseQuickAdapter<UserCenterPageApi.MenuItemConfigBean, BaseViewHolder> {
    private OnItemSelectedChangedListener mOnItemSelectedChangedListener;

    public interface OnItemSelectedChangedListener {
        void onItemSelected(String path);
    }

    public MineMoreAdapter() {
        super(R.layout.item_mine_more);
    }

    public void setOnItemSelectedChangedListener(OnItemSelectedChangedListener onItemSelectedChangedListener) {
        this.mOnItemSelectedChangedListener = onItemSelectedChangedListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, UserCenterPageApi.MenuItemConfigBean beanInfo) {
        ImageView icon = baseViewHolder.getView(R.id.iv_mine_more_icon);
        Glide.with(getContext())
                .load(CommonConfiguration.splitResUrl(3, beanInfo.getIcon()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(icon);
        baseViewHolder.setText(R.id.tv_mine_more_title, beanInfo.getTitle());
        // The listener is read when tapped, so setting it after binding still works.
        baseViewHolder.itemView.setOnClickListener(v -> {
            if (mOnItemSelectedChangedListener != null) {
                mOnItemSelectedChangedListener.onItemSelected(beanInfo.getPath());
            }
        });
    }
}
