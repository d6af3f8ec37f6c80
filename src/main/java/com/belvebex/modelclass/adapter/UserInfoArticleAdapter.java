/*
 * Binds each ArticleResponse to a follow-feed row: author avatar, name and description, title,
 * optional summary, thumbnail, hashtag line, relative time, and read, reply and like counts. Taps
 * are reported through the OnFollowClick callback, and a tap does nothing until one is set.
 * Collected state comes from the list given to setArticleState. convert checks each row's id
 * against that list through the shared articleCollect probe and writes the result into the item's
 * collect flag. The like button then flips that flag and the count locally and reports the new
 * state through collect.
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
import com.belvebex.modelclass.http.bean.ArticleResponse;
import com.belvebex.modelclass.utils.DataUtil;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class UserInfoArticleAdapter extends BaseQuickAdapter<ArticleResponse, BaseViewHolder> {
    private OnFollowClick onFollowClick;
    protected MMKV kv;
    /**
     * Collected entries from the last setArticleState call. It is empty until then, so every row
     * starts as not collected.
     */
    private List<CheckCollectListUserApi.BeanInfo> mUserArticleList = new ArrayList<>();
    /**
     * One reusable probe object. convert overwrites its objectId for each row just before the
     * contains check, so it carries no per-row state between binds.
     */
    private CheckCollectListUserApi.BeanInfo articleCollect = new CheckCollectListUserApi.BeanInfo();
    private Drawable collectYes = null;
    private Drawable collectNot = null;

    public void setOnFollowClick(OnFollowClick onFollowClick) {
        this.onFollowClick = onFollowClick;
        // The probe's likes flag is set here, so rows bound before a listener is attached are
        // compared with this flag in its default state.
        articleCollect.setLikes(true);
    }


    // 添加接口
    public interface OnFollowClick {
        //跳转至文章详情
        void details(String id);

        // 查看大图
        void imageUrl(String url);

        // 收藏点赞
        void collect(String id, boolean isCollect);
    }

    public UserInfoArticleAdapter() {
        super(R.layout.item_home_follow);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Storage and icons are loaded on attach. convert and the like handler rely on the adapter
        // being attached first, because before that both icons are null.
        kv = MMKV.defaultMMKV();
        collectYes = ContextCompat.getDrawable(getContext(), R.drawable.icon_collect_yes);
        collectNot = ContextCompat.getDrawable(getContext(), R.drawable.icon_collect_not);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ArticleResponse beanInfo) {
        if (beanInfo.getUserInfo() != null) {
            ImageView headPortrait = holder.getView(R.id.iv_home_follow_head_portrait);
            // The avatar loads only when user info exists. The override lets Glide set the bitmap
            // and then swaps in a round copy, and the placeholder covers both loading and failure.
            Glide.with(getContext())
                    .asBitmap()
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
        }
        if (beanInfo.getUserInfo() != null) {
            holder.setText(R.id.tv_home_follow_name, beanInfo.getUserInfo().getNickName());
            holder.setText(R.id.tv_home_follow_title, beanInfo.getUserInfo().getDesc());
        }
        holder.setText(R.id.tv_home_follow_article_title, beanInfo.getTitle());
        // An empty summary removes the details line with setGone so it takes no space. The else
        // branch shows it again when a row is recycled.
        if (beanInfo.getSummary().isEmpty()) {
            holder.setGone(R.id.tv_home_follow_article_details, true);
        } else {
            holder.setGone(R.id.tv_home_follow_article_details, false);
            holder.setText(R.id.tv_home_follow_article_details, beanInfo.getSummary());
        }

        ImageView articleImage = holder.getView(R.id.iv_home_follow_image);
        // The thumbnail has no placeholder. The same target override rounds its corners by 10
        // bitmap pixels after Glide sets the loaded image.
        Glide.with(getContext())
                .asBitmap()
                .load(CommonConfiguration.splitResUrl(5, beanInfo.getSimpleImage()))
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(articleImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        articleImage.setImageBitmap(ImageUtils.toRoundCorner(resource, 10));
                    }
                });

        // Tags become one line, each prefixed with # and joined by a full-width comma, with none
        // after the last, so [a, b] gives "#a，#b". With no tags the builder stays empty and the
        // view is hidden.
        StringBuilder subject = new StringBuilder();
        if (beanInfo.getTags() != null && beanInfo.getTags().size() > 0) {
            holder.setVisible(R.id.tv_home_follow_subject, true);
            for (int i = 0; i < beanInfo.getTags().size(); i++) {
                if (i == beanInfo.getTags().size() - 1) {
                    subject.append("#").append(beanInfo.getTags().get(i));
                } else {
                    subject.append("#").append(beanInfo.getTags().get(i)).append("，");
                }
            }
        } else {
            holder.setVisible(R.id.tv_home_follow_subject, false);
        }
        holder.setText(R.id.tv_home_follow_subject, subject);
        // updateTime is parsed from a date string to millis, then rendered in DataUtil's relative
        // format.
        holder.setText(R.id.tv_home_follow_time, DataUtil.getTimeShowString(TimeUtils.string2Millis(beanInfo.getUpdateTime()), false));
        holder.setText(R.id.tv_home_follow_read, String.valueOf(beanInfo.getScanCount()));
        holder.setText(R.id.tv_home_follow_reply, String.valueOf(beanInfo.getCommentCount()));
        holder.setText(R.id.tv_home_follow_collect, String.valueOf(beanInfo.getLikeCount()));

        holder.getView(R.id.rl_home_follow_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFollowClick != null) {
                    onFollowClick.details(beanInfo.getId());
                }
            }
        });

        // The full-size view passes the image through splitResUrl with 3, not the 5 used for the
        // thumbnail above.
        holder.getView(R.id.iv_home_follow_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFollowClick != null) {
                    onFollowClick.imageUrl(CommonConfiguration.splitResUrl(3, beanInfo.getSimpleImage()));
                }
            }
        });
        TextView collectView = holder.getView(R.id.tv_home_follow_collect);
        collectView.setText(String.valueOf(beanInfo.getLikeCount()));
        // The probe takes this row's id, and List.contains compares it to each fetched entry with
        // BeanInfo's equals. The result is written into the item so the click handler starts from
        // it.
        articleCollect.setObjectId(beanInfo.getId());
        if (mUserArticleList.contains(articleCollect)) {
            collectView.setCompoundDrawablesWithIntrinsicBounds(collectYes, null, null, null);
            // The data index is taken as one less than the layout position, the same offset the
            // click handler uses.
            getData().get(holder.getLayoutPosition() - 1).setCollect(true);
        } else {
            collectView.setCompoundDrawablesWithIntrinsicBounds(collectNot, null, null, null);
            getData().get(holder.getLayoutPosition() - 1).setCollect(false);
        }

        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFollowClick != null) {
                    // Taps act only when a listener is set. Logged-out users are sent to the login
                    // screen, and the flag and count stay unchanged.
                    if(CommonConfiguration.isLogin(kv)){
                        // The callback gets the requested new state before the stored flag is
                        // flipped. When the stored item is this beanInfo, the branch below reads
                        // the new state: with 5 likes and not collected, a tap shows the collected
                        // icon and 6.
                        onFollowClick.collect(beanInfo.getId(), !beanInfo.getCollect());
                        // 判断是登录状态，要判断收藏状态
                        getData().get(holder.getLayoutPosition() - 1).setCollect(!beanInfo.getCollect());
                        if (beanInfo.getCollect()) {
                            collectView.setCompoundDrawablesWithIntrinsicBounds(collectYes, null, null, null);
                            getData().get(holder.getLayoutPosition() - 1).setLikeCount(beanInfo.getLikeCount() + 1);
                            collectView.setText(String.valueOf(beanInfo.getLikeCount()));
                        } else {
                            collectView.setCompoundDrawablesWithIntrinsicBounds(collectNot, null, null, null);
                            getData().get(holder.getLayoutPosition() - 1).setLikeCount(beanInfo.getLikeCount() - 1);
                            collectView.setText(String.valueOf(beanInfo.getLikeCount()));
                        }
                    }else {
                        LoginVerificationCodeActivity.start(getContext());
                    }
                }
            }
        });
    }

    public void setArticleState(List<CheckCollectListUserApi.BeanInfo> list) {
        // Keeps a copy, so the caller's list is never cleared here. A null list throws.
        mUserArticleList.clear();
        mUserArticleList = new ArrayList<>(list);
        notifyDataSetChanged();
    }
}
