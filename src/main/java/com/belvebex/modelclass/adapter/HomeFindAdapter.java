/*
 * Binds article feed rows. Each row shows the author's avatar, name and description, the title, an
 * optional summary, the cover image, a tag line, a relative update time, read and reply counts,
 * and follow and collect controls. Follow and collect state come from lists supplied through
 * setFollowState and setArticleState. They are matched per row with shared probe objects and
 * written back onto the data items. Clicks go to an OnFindClick listener. A collect click also
 * toggles the item and its count locally, but only when CommonConfiguration.isLogin(kv) is true;
 * otherwise it opens the login screen.
 */
package com.belvebex.modelclass.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.activity.LoginVerificationCodeActivity;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.http.api.CheckCollectListUserApi;
import com.belvebex.modelclass.http.api.CheckFollowListUserApi;
import com.belvebex.modelclass.http.bean.ArticleResponse;
import com.belvebex.modelclass.utils.DataUtil;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class HomeFindAdapter extends BaseQuickAdapter<ArticleResponse, BaseViewHolder> {
    private OnFindClick onFindClick;
    /**
     * Searched with contains(userFollow), so a row counts as followed when this list holds an
     * element equal to the probe. setFollowState replaces the whole list.
     */
    private List<CheckFollowListUserApi.BeanInfo> mUserFollowList = new ArrayList<>();
    /**
     * One probe is shared by every row. convert overwrites its userId before each lookup, so it
     * holds only the values of the row bound last.
     */
    private CheckFollowListUserApi.BeanInfo userFollow = new CheckFollowListUserApi.BeanInfo();
    private List<CheckCollectListUserApi.BeanInfo> mUserArticleList = new ArrayList<>();
    private CheckCollectListUserApi.BeanInfo articleCollect = new CheckCollectListUserApi.BeanInfo();
    protected MMKV kv;
    private Drawable collectYes = null;
    private Drawable collectNot = null;

    public HomeFindAdapter() {
        super(R.layout.item_home_find);
    }

    /**
     * Besides storing the listener, this sets the probes' follow and likes flags to true, so the
     * probes carry those values only after it has been called.
     */
    public void setOnFindClick(OnFindClick onFindClick) {
        this.onFindClick = onFindClick;
        userFollow.setFollow(true);
        articleCollect.setLikes(true);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        kv = MMKV.defaultMMKV();
        collectYes = ContextCompat.getDrawable(getContext(), R.drawable.icon_collect_yes);
        collectNot = ContextCompat.getDrawable(getContext(), R.drawable.icon_collect_not);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ArticleResponse beanInfo) {
        ImageView headPortrait = baseViewHolder.getView(R.id.iv_home_find_head_portrait);
        Glide.with(getContext()).asBitmap()
                .load(CommonConfiguration.splitResUrl(3, beanInfo.getUserInfo().getAvatar()))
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
        baseViewHolder.setText(R.id.tv_home_find_name, beanInfo.getUserInfo().getNickName());
        baseViewHolder.setText(R.id.tv_home_find_title, beanInfo.getUserInfo().getDesc());
        baseViewHolder.setText(R.id.tv_home_find_article_title, beanInfo.getTitle());
        if (beanInfo.getSummary().isEmpty()) {
            baseViewHolder.setGone(R.id.tv_home_find_article_details, true);
        } else {
            baseViewHolder.setGone(R.id.tv_home_find_article_details, false);
            baseViewHolder.setText(R.id.tv_home_find_article_details, beanInfo.getSummary());
        }
        ImageView articleImage = baseViewHolder.getView(R.id.iv_home_find_image);
        Glide.with(getContext()).asBitmap()
                .load(CommonConfiguration.splitResUrl(5, beanInfo.getSimpleImage()))
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(articleImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        // toRoundCorner with radius 10 rounds the cover's corners after the base
                        // call has shown the plain bitmap.
                        articleImage.setImageBitmap(ImageUtils.toRoundCorner(resource, 10));
                    }
                });
        articleImage.setOnClickListener(v -> {
            // The URL passed to the listener is built with first argument 3, not the 5 used to
            // display the cover.
            if (onFindClick != null) onFindClick.imageUrl(CommonConfiguration.splitResUrl(3, beanInfo.getSimpleImage()));
        });

        StringBuilder builder = new StringBuilder();
        // Each tag gets a "#" in front and "，" between entries, so ["a", "b"] gives "#a，#b". With
        // no tags, the view is made invisible and receives the empty text.
        if (beanInfo.getTags() != null && beanInfo.getTags().size() > 0) {
            baseViewHolder.setVisible(R.id.tv_home_find_subject, true);
            for (int i = 0; i < beanInfo.getTags().size(); i++) {
                if (i == beanInfo.getTags().size() - 1) {
                    builder.append("#").append(beanInfo.getTags().get(i));
                } else {
                    builder.append("#").append(beanInfo.getTags().get(i)).append("，");
                }
            }
        } else {
            baseViewHolder.setVisible(R.id.tv_home_find_subject, false);
        }
        baseViewHolder.setText(R.id.tv_home_find_subject, builder);
        // The update time string is parsed by TimeUtils.string2Millis, and
        // DataUtil.getTimeShowString turns it into display text with false as its second argument.
        baseViewHolder.setText(R.id.tv_home_find_time, DataUtil.getTimeShowString(
                TimeUtils.string2Millis(beanInfo.getUpdateTime()), false));
        baseViewHolder.setText(R.id.tv_home_find_read, String.valueOf(beanInfo.getScanCount()));
        baseViewHolder.setText(R.id.tv_home_find_reply, String.valueOf(beanInfo.getCommentCount()));
        headPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFindClick != null) {
                    onFindClick.userInfo(beanInfo.getUserInfo().getUserId());
                }
            }
        });
        baseViewHolder.getView(R.id.rl_home_find_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFindClick != null) {
                    onFindClick.details(beanInfo.getId());
                }
            }
        });

        ImageView isFollow = baseViewHolder.getView(R.id.tv_home_find_is_follow);
        userFollow.setUserId(beanInfo.getCreateUser());
        // A match shows icon_follow_not and marks the item as followed; no match shows
        // icon_follow_yes and marks it as not followed. Subtracting one turns the layout position
        // into an index in getData(), which is correct only when exactly one row sits ahead of the
        // data items.
        if (mUserFollowList.contains(userFollow)) {
            isFollow.setBackgroundResource(R.drawable.icon_follow_not);
            getData().get(baseViewHolder.getLayoutPosition() - 1).setFollow(true);
        } else {
            isFollow.setBackgroundResource(R.drawable.icon_follow_yes);
            getData().get(baseViewHolder.getLayoutPosition() - 1).setFollow(false);
        }
        isFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFindClick != null) {
                    // Passes the opposite of the flag stored above, so a followed author is
                    // reported with false. This click leaves the icon unchanged; the icon changes
                    // only when rows are rebound.
                    onFindClick.follow(beanInfo.getUserInfo().getUserId(), !beanInfo.getFollow());
                }
            }
        });
        TextView collectView = baseViewHolder.getView(R.id.tv_home_find_collect);
        collectView.setText(String.valueOf(beanInfo.getLikeCount()));
        articleCollect.setObjectId(beanInfo.getId());
        // Collect state is matched the same way as follow state, this time by article ID through
        // the shared articleCollect probe.
        if (mUserArticleList.contains(articleCollect)) {
            collectView.setCompoundDrawablesWithIntrinsicBounds(collectYes, null, null, null);
            getData().get(baseViewHolder.getLayoutPosition() - 1).setCollect(true);
        } else {
            collectView.setCompoundDrawablesWithIntrinsicBounds(collectNot, null, null, null);
            getData().get(baseViewHolder.getLayoutPosition() - 1).setCollect(false);
        }
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFindClick != null) {
                    if (CommonConfiguration.isLogin(kv)) {
                        // The listener gets the new state, and then the item's flag is flipped. If
                        // beanInfo is the item at that index, getCollect() now reads the new
                        // value, so for example collect false with 5 likes becomes true, shows
                        // collectYes and shows 6.
                        onFindClick.collect(beanInfo.getId(), !beanInfo.getCollect());
                        getData().get(baseViewHolder.getLayoutPosition() - 1).setCollect(!beanInfo.getCollect());
                        if (beanInfo.getCollect()) {
                            collectView.setCompoundDrawablesWithIntrinsicBounds(collectYes, null, null, null);
                            getData().get(baseViewHolder.getLayoutPosition() - 1).setLikeCount(beanInfo.getLikeCount() + 1);
                            collectView.setText(String.valueOf(beanInfo.getLikeCount()));
                        } else {
                            collectView.setCompoundDrawablesWithIntrinsicBounds(collectNot, null, null, null);
                            getData().get(baseViewHolder.getLayoutPosition() - 1).setLikeCount(beanInfo.getLikeCount() - 1);
                            collectView.setText(String.valueOf(beanInfo.getLikeCount()));
                        }
                    } else {
                        // When no login is found, neither the listener nor the item is updated.
                        LoginVerificationCodeActivity.start(getContext());
                    }
                }
            }
        });
    }

    /**
     * A copy of the list is stored, so the caller's list is left as it is. Every row is then
     * rebound.
     */
    public void setFollowState(List<CheckFollowListUserApi.BeanInfo> userFollowList) {
        this.mUserFollowList.clear();
        this.mUserFollowList = new ArrayList<>(userFollowList);
        notifyDataSetChanged();
    }

    /**
     * Works like setFollowState but for collected articles. The copied list replaces the old one,
     * and every row is rebound so its collect icon is recomputed.
     */
    public void setArticleState(List<CheckCollectListUserApi.BeanInfo> userArticleList) {
        this.mUserArticleList.clear();
        this.mUserArticleList = new ArrayList<>(userArticleList);
        notifyDataSetChanged();
    }

    public interface OnFindClick {
        void userInfo(String userId);

        void details(String id);

        void follow(String userId, boolean follow);

        void collect(String articleId, boolean collect);

        void imageUrl(String url);
    }

}
