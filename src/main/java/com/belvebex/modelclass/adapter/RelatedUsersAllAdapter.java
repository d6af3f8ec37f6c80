/*
 * Shows searched users with a circular avatar, nickname, description and a follow toggle. Follow
 * state comes from a separate list given through setFollowState, and each bind checks the row's
 * user id against it with one reused probe record, writes the result into the row's data item and
 * picks the icon. Avatar and toggle taps go to the host through OnFindClick, and the toggle only
 * reports the requested state, so the icon changes after setFollowState supplies a new list.
 */
package com.belvebex.modelclass.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.CheckFollowListUserApi;
import com.belvebex.modelclass.http.api.UserSearchApi;

import java.util.ArrayList;
import java.util.List;

public class RelatedUsersAllAdapter extends BaseQuickAdapter<UserSearchApi.BeanInfo, BaseViewHolder> {
    /**
     * Follow records for matching, replaced as a whole by setFollowState.
     */
    private List<CheckFollowListUserApi.BeanInfo> mUserFollowList = new ArrayList<>();
    /**
     * A single probe record reused for every contains check, with its user id overwritten for each
     * row before the check.
     */
    private CheckFollowListUserApi.BeanInfo userFollow = new CheckFollowListUserApi.BeanInfo();
    private OnFindClick onFindClick;

    public RelatedUsersAllAdapter() {
        super(R.layout.item_related_users_all);
    }

    public void setOnFindClick(OnFindClick onFindClick) {
        this.onFindClick = onFindClick;
        // Besides storing the callback it marks the probe as followed, so the flag the probe
        // carries into the contains check depends on this having been called first.
        userFollow.setFollow(true);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserSearchApi.BeanInfo beanInfo) {
        ImageView headPortrait = baseViewHolder.getView(R.id.iv_related_users_all_head_portrait);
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
                        headPortrait.setImageBitmap(ImageUtils.toRound(resource));
                    }
                });

        baseViewHolder.setText(R.id.tv_related_users_all_name, beanInfo.getNickName());
        baseViewHolder.setText(R.id.tv_related_users_all_title, beanInfo.getDesc());

        ImageView isFollow = baseViewHolder.getView(R.id.tv_related_users_all_is_follow);
        userFollow.setUserId(beanInfo.getUserId());
        // contains goes through BeanInfo.equals, so whether a row matches depends on which fields
        // that method compares.
        if (mUserFollowList.contains(userFollow)) {
            // A matched user gets the icon_follow_not background and an unmatched one
            // icon_follow_yes, and the item's follow flag is set to match, which the toggle tap
            // then reads.
            isFollow.setBackgroundResource(R.drawable.icon_follow_not);
            getData().get(baseViewHolder.getLayoutPosition()).setFollow(true);
        } else {
            isFollow.setBackgroundResource(R.drawable.icon_follow_yes);
            getData().get(baseViewHolder.getLayoutPosition()).setFollow(false);
        }

        headPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFindClick != null) {
                    onFindClick.userInfo(beanInfo.getUserId());
                }
            }
        });

        isFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFindClick != null) {
                    // Requests the opposite of the flag written during binding, so a matched user
                    // gives follow(id, false).
                    onFindClick.follow(beanInfo.getUserId(), !beanInfo.getFollow());
                }
            }
        });

    }

    public void setFollowState(List<CheckFollowListUserApi.BeanInfo> beanList) {
        mUserFollowList.clear();
        // Copies the caller's list so later changes to it don't affect matching, after clearing
        // the old internal list.
        mUserFollowList = new ArrayList<>(beanList);
        // The full refresh runs convert again for every row, which redraws icons and resets each
        // item's follow flag.
        notifyDataSetChanged();
    }

    public interface OnFindClick {
        void userInfo(String id);

        void follow(String id, boolean isFollow);

    }
}
