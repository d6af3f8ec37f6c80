/*
 * Binds search-result article rows (author avatar, title, summary, cover image, "#"-joined tags,
 * time and counters) and passes taps to an OnFindClick listener. Follow and collect state come
 * from two lists pushed in through setFollowState and setArticleState. For each row, convert puts
 * an id on a reused probe object, calls contains on the matching list, and writes the result onto
 * the row's item in getData(). onAttachedToRecyclerView loads the MMKV store and the two collect
 * drawables that convert and the collect tap handler use. The collect tap also updates the icon
 * and like count locally.
 */
package com.belvebex.modelclass.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class SearchResultAdapter extends BaseQuickAdapter<ArticleResponse, BaseViewHolder> {
    private OnFindClick onFindClick;
    /**
     * Follow records set by setFollowState. convert checks each row's creator against this list.
     */
    private List<CheckFollowListUserApi.BeanInfo> mUserFollowList = new ArrayList<>();
    /**
     * Single probe shared by all rows for follow lookups. convert sets its user id to the row's
     * createUser before each contains check.
     */
    private CheckFollowListUserApi.BeanInfo userFollow = new CheckFollowListUserApi.BeanInfo();
    private List<CheckCollectListUserApi.BeanInfo> mUserArticleList = new ArrayList<>();
    /**
     * Reused probe for collect lookups, keyed by article id in convert. Its likes flag, like
     * userFollow's follow flag, is set only in setOnFindClick and keeps its default until then.
     */
    private CheckCollectListUserApi.BeanInfo articleCollect = new CheckCollectListUserApi.BeanInfo();
    /**
     * Loaded in onAttachedToRecyclerView and reused for every row's collect icon, both in convert
     * and in the collect tap handler.
     */
    private Drawable collectYes = null;
    private Drawable collectNot = null;
    /**
     * Handed to CommonConfiguration.isLogin when the collect icon is tapped.
     */
    protected MMKV kv;

    public SearchResultAdapter() {
        super(R.layout.item_home_find);
    }


    /**
     * Registering the listener also marks userFollow as followed and articleCollect as liked. Both
     * probes then carry a true flag for every later contains check.
     */
    public void setOnFindClick(OnFindClick onFindClick) {
        this.onFindClick = onFindClick;
        userFollow.setFollow(true);
        articleCollect.setLikes(true);

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        kv = MMKV.defaultMMKV();

        collectYes = ContextCompat.getDrawable(getContext(), R.drawable.icon_collect_yes);
        collectNot = ContextCompat.getDrawable(getContext(), R.drawable.icon_collect_not);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ArticleResponse beanInfo) {
        ImageView headPortrait = baseViewHolder.getView(R.id.iv_home_find_head_portrait);
        // The avatar URL goes through splitResUrl with 3. On success the bitmap is cropped to a
        // circle, and the placeholder and the error image are both the default head portrait.
        Glide.with(getContext())
                .asBitmap()
                .load(CommonConfiguration.splitResUrl(3,beanInfo.getUserInfo().getAvatar()))
                .placeholder(R.drawable.icon_head_portrait)
                .error(R.drawable.icon_head_portrait)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(headPortrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // super shows the raw bitmap first, and the next line replaces it with the
                        // rounded copy.
                        super.setResource(resource);
                        headPortrait.setImageBitmap(ImageUtils.toRound(resource));
                    }
                });
        baseViewHolder.setText(R.id.tv_home_find_name, beanInfo.getUserInfo().getNickName());
        baseViewHolder.setText(R.id.tv_home_find_title, beanInfo.getUserInfo().getDesc());
        baseViewHolder.setText(R.id.tv_home_find_article_title, beanInfo.getTitle());
        // An empty summary hides the details view with gone, so it takes no space; a non-empty
        // summary shows it. getSummary must not return null here.
        if (beanInfo.getSummary().isEmpty()) {
            baseViewHolder.setGone(R.id.tv_home_find_article_details, true);
        } else {
            baseViewHolder.setGone(R.id.tv_home_find_article_details, false);
            baseViewHolder.setText(R.id.tv_home_find_article_details, beanInfo.getSummary());
        }

        ImageView articleImage = baseViewHolder.getView(R.id.iv_home_find_image);
        // The cover uses splitResUrl with 5 and gets corners rounded with radius 10. The image tap
        // handler below passes splitResUrl with 3 of the same image instead.
        Glide.with(getContext())
                .asBitmap()
                .load(CommonConfiguration.splitResUrl(5,beanInfo.getSimpleImage()))
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(articleImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        articleImage.setImageBitmap(ImageUtils.toRoundCorner(resource, 10));
                    }
                });

        // Each tag gets a "#" prefix, and every tag but the last gets a full-width comma after it.
        // For tags [x, y] the text is "#x，#y".
        StringBuilder subject = new StringBuilder();
        String topicDicSplit = "#";
        if (beanInfo.getTags() != null && beanInfo.getTags().size() > 0) {
            baseViewHolder.setVisible(R.id.tv_home_find_subject, true);
            for (int i = 0; i < beanInfo.getTags().size(); i++) {
                if (i == beanInfo.getTags().size() - 1) {
                    subject.append(topicDicSplit).append(beanInfo.getTags().get(i));

                } else {
                    subject.append(topicDicSplit).append(beanInfo.getTags().get(i)).append("，");

                }
            }
        } else {
            // With null or no tags the view is made invisible but keeps its space, and it still
            // receives the empty builder text below.
            baseViewHolder.setVisible(R.id.tv_home_find_subject, false);
        }

        baseViewHolder.setText(R.id.tv_home_find_subject, subject);

        // The updateTime string is parsed to millis by TimeUtils.string2Millis, then formatted by
        // DataUtil.getTimeShowString.
        baseViewHolder.setText(R.id.tv_home_find_time, DataUtil.getTimeShowString(TimeUtils.string2Millis(beanInfo.getUpdateTime()), false));
        baseViewHolder.setText(R.id.tv_home_find_read, String.valueOf(beanInfo.getScanCount()));
        baseViewHolder.setText(R.id.tv_home_find_reply, String.valueOf(beanInfo.getCommentCount()));


        // Listeners are reassigned on every bind, so a recycled view reports the item it currently
        // shows.
        headPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        baseViewHolder.getView(R.id.iv_home_find_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFindClick != null) {
                    onFindClick.imageUrl(CommonConfiguration.splitResUrl(3,beanInfo.getSimpleImage()));
                }
            }
        });

        // The probe takes the row creator's id. Membership in mUserFollowList picks the icon and
        // sets the follow flag on the item at the holder's layout position, which the follow tap
        // later reads through beanInfo.getFollow().
        ImageView isFollow = baseViewHolder.getView(R.id.tv_home_find_is_follow);
        userFollow.setUserId(beanInfo.getCreateUser());
        if (mUserFollowList.contains(userFollow)) {
            isFollow.setBackgroundResource(R.drawable.icon_follow_not);

            getData().get(baseViewHolder.getLayoutPosition()).setFollow(true);
        } else {
            isFollow.setBackgroundResource(R.drawable.icon_follow_yes);
            getData().get(baseViewHolder.getLayoutPosition()).setFollow(false);
        }
        isFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFindClick != null) {
                    // Passes the inverse of the stored follow flag as the requested new state. The
                    // icon is not changed here; it changes only on a later setFollowState.
                    onFindClick.follow(beanInfo.getUserInfo().getUserId(), !beanInfo.getFollow());
                }
            }
        });

        // Collect state is derived the same way, with the article id as the probe key and
        // mUserArticleList as the source.
        TextView collectView = baseViewHolder.getView(R.id.tv_home_find_collect);
        collectView.setText(String.valueOf(beanInfo.getLikeCount()));
        articleCollect.setObjectId(beanInfo.getId());
        if (mUserArticleList.contains(articleCollect)) {
            collectView.setCompoundDrawablesWithIntrinsicBounds(collectYes, null, null, null);
            getData().get(baseViewHolder.getLayoutPosition()).setCollect(true);
        } else {
            collectView.setCompoundDrawablesWithIntrinsicBounds(collectNot, null, null, null);
            getData().get(baseViewHolder.getLayoutPosition()).setCollect(false);
        }
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFindClick != null) {
                    // Users who are not logged in are sent to the verification-code login screen,
                    // and the listener is not called.
                    if (CommonConfiguration.isLogin(kv)) {
                        // Requests the inverse state, then flips the collect flag on the item at
                        // the layout position. The branch below reads beanInfo's flag to choose
                        // the icon and shift the like count by one: if the flag reads true and the
                        // count was 4, the icon becomes collectYes and the text 5.
                        onFindClick.collect(beanInfo.getId(), !beanInfo.getCollect());
                        getData().get(baseViewHolder.getLayoutPosition()).setCollect(!beanInfo.getCollect());
                        if (beanInfo.getCollect()) {
                            collectView.setCompoundDrawablesWithIntrinsicBounds(collectYes, null, null, null);
                            getData().get(baseViewHolder.getLayoutPosition()).setLikeCount(beanInfo.getLikeCount() + 1);
                            collectView.setText(String.valueOf(beanInfo.getLikeCount()));
                        } else {
                            collectView.setCompoundDrawablesWithIntrinsicBounds(collectNot, null, null, null);
                            getData().get(baseViewHolder.getLayoutPosition()).setLikeCount(beanInfo.getLikeCount() - 1);
                            collectView.setText(String.valueOf(beanInfo.getLikeCount()));
                        }
                    } else {
                        LoginVerificationCodeActivity.start(getContext());
                    }

                }
            }
        });


    }

    /**
     * Callbacks for row taps. details and collect both receive the article id (beanInfo.getId()).
     */
    public interface OnFindClick {
        void userInfo(String userId);

        void details(String id);

        void imageUrl(String imageUrl);

        /**
         * isFollow and isCollect carry the requested new state, the inverse of the row's current
         * flag.
         */
        void follow(String userId, boolean isFollow);

        void collect(String articleId, boolean isCollect);
    }

    /**
     * The adapter keeps a copy of the caller's list and reads it on every bind. Every row
     * rebinds afterwards.
     */
    public void setFollowState(List<CheckFollowListUserApi.BeanInfo> userFollowList) {
        mUserFollowList.clear();
        mUserFollowList = new ArrayList<>(userFollowList);
        notifyDataSetChanged();
    }

    /**
     * Copied like the follow list. All rows rebind so the collect icons update.
     */
    public void setArticleState(List<CheckCollectListUserApi.BeanInfo> userArticleList) {
        mUserArticleList.clear();
        mUserArticleList = new ArrayList<>(userArticleList);
        notifyDataSetChanged();
    }
}
