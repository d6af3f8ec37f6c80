/*
 * Lists users found by a search, each as a circular avatar and a nickname taken from
 * UserSearchApi.BeanInfo, with no click handling of its own.
 */
package com.belvebex.modelclass.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.UserSearchApi;

public class RelatedUsersAdapter extends BaseQuickAdapter<UserSearchApi.BeanInfo, BaseViewHolder> {
    public RelatedUsersAdapter() {
        super(R.layout.item_related_users);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserSearchApi.BeanInfo beanInfo) {
        ImageView headPortrait = baseViewHolder.getView(R.id.iv_related_users_head_portrait);
        // The default head portrait drawable shows while the avatar loads and stays if the load
        // fails, and the loaded bitmap is cached on disk in all forms.
        Glide
                .with(getContext())
                .asBitmap()
                .load(CommonConfiguration.splitResUrl(3, beanInfo.getAvatar()))
                .placeholder(R.drawable.icon_head_portrait)
                .error(R.drawable.icon_head_portrait)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(headPortrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        // super shows the square bitmap first, and then ImageUtils.toRound swaps
                        // in a copy cropped to a circle.
                        headPortrait.setImageBitmap(ImageUtils.toRound(resource));
                    }
                });

        // Only the nickname is bound as text, so other fields of the search result do not appear
        // in this row.
        baseViewHolder.setText(R.id.tv_related_users_name, beanInfo.getNickName());

    }
}
