/*
 * Fills each fan or follow row with a round avatar loaded through Glide, plus the user's nickname.
 * The head icon is used as the placeholder and on error.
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
import com.belvebex.modelclass.http.bean.FansAndFollowResponse;

public class FansAndFollowsAdapter extends BaseQuickAdapter<FansAndFollowResponse, BaseViewHolder> {
    public FansAndFollowsAdapter() {
        super(R.layout.item_fans_and_follows);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FansAndFollowResponse beanInfo) {
        ImageView headPortrait = baseViewHolder.getView(R.id.iv_fans_and_follows_portrait);

        // With a null avatar no request is started, and the head icon replaces what a reused row showed.
        if (beanInfo.getAvatar() != null) {
            // DiskCacheStrategy.ALL keeps both the source data and the transformed result on disk,
            // so the same avatar shown again can come from the disk cache.
            Glide.with(getContext()).asBitmap()
                    .load(CommonConfiguration.splitResUrl(3, beanInfo.getAvatar()))
                    .placeholder(R.drawable.icon_head_portrait)
                    .error(R.drawable.icon_head_portrait)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new BitmapImageViewTarget(headPortrait) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // The base call sets the decoded bitmap first. The view is then given
                            // a circular copy made by ImageUtils.toRound, so the image that stays
                            // shown is round.
                            super.setResource(resource);
                            headPortrait.setImageBitmap(ImageUtils.toRound(resource));
                        }
                    });
        } else {
            Glide.with(getContext()).clear(headPortrait);
            headPortrait.setImageResource(R.drawable.icon_head_portrait);
        }

        baseViewHolder.setText(R.id.tv_fans_and_follows_name, beanInfo.getNickName());
    }
}
