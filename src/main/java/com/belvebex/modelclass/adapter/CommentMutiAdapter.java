/*
 * Binds a flat comment thread. Top-level comments and replies share one bind routine, and a "more"
 * row asks the host to fetch further replies for its parent. Like state lives in mLikedIds, which
 * setZanState fills all at once and each tap then toggles locally, so a row's highlight and count
 * change without waiting for the server. Clicks go through OnCommentClick, which may be unset.
 */
package com.belvebex.modelclass.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvebex.modelclass.R;
import com.belvebex.modelclass.comment.bean.CommentMoreBean;
import com.belvebex.modelclass.comment.bean.FirstLevelBean;
import com.belvebex.modelclass.comment.bean.SecondLevelBean;
import com.belvebex.modelclass.dialog.ScanImageDialog;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.belvebex.modelclass.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * Comment rows: 1 comment, 2 reply, 3 "more replies", 4 the empty placeholder. Liked ids come from
 * setZanState; a like tap reports the new state and toggles the row at once.
 */
public class CommentMutiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private OnCommentClick onCommentClick;
    /**
     * Ids of comments the user has liked; checked on every bind.
     */
    private final List<String> mLikedIds = new ArrayList<>();

    public CommentMutiAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.item_comment_first);
        addItemType(2, R.layout.item_comment_second);
        addItemType(3, R.layout.item_comment_more);
        addItemType(4, R.layout.item_comment_empty);
    }

    public void setOnCommentClick(OnCommentClick onCommentClick) {
        this.onCommentClick = onCommentClick;
    }

    public void setZanState(List<String> likedIds) {
        mLikedIds.clear();
        mLikedIds.addAll(likedIds);
        // Every row is redrawn, since any of them may change.
        notifyDataSetChanged();
    }

    /** The fragments hand back the adapter's own list after changing it, which BRVAH ignores. */
    @Override
    public void setNewInstance(@Nullable List<MultiItemEntity> list) {
        // Reference check: the same list object means its contents were already changed in place,
        // so only a redraw is needed.
        if (list == getData()) {
            notifyDataSetChanged();
        } else {
            super.setNewInstance(list);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        if (item instanceof FirstLevelBean) {
            FirstLevelBean b = (FirstLevelBean) item;
            bind(holder, b.getId(), b.getAvatar(), b.getNickName(), b.getContent(), b.getImages(),
                    b.getCreateTime(), b.getLikeCount(), b::setLikeCount);
        } else if (item instanceof SecondLevelBean) {
            SecondLevelBean b = (SecondLevelBean) item;
            // A reply to someone shows "name 回复 other"; a null or empty reply name shows only the
            // poster.
            String name = b.getReplyNickName() == null || b.getReplyNickName().isEmpty()
                    ? b.getNickName() : b.getNickName() + " 回复 " + b.getReplyNickName();
            bind(holder, b.getId(), b.getAvatar(), name, b.getContent(), b.getImages(),
                    b.getCreateTime(), b.getLikeCount(), b::setLikeCount);
        } else if (item instanceof CommentMoreBean) {
            CommentMoreBean more = (CommentMoreBean) item;
            holder.getView(R.id.tv_comment_more).setOnClickListener(v -> {
                if (onCommentClick != null) {
                    // Passes the row's layout position at click time together with the parent id
                    // and paging id kept on the more row.
                    onCommentClick.moreChildren(more.getParentCommentId(), more.getLastId(), holder.getLayoutPosition());
                }
            });
        }
    }

    private void bind(BaseViewHolder holder, String id, String avatar, String name, String content,
                      List<String> images, String time, int likeCount, IntConsumer setLikeCount) {
        Glide.with(getContext()).load(CommonConfiguration.splitResUrl(1, avatar)).circleCrop()
                .placeholder(R.drawable.icon_head_portrait).error(R.drawable.icon_head_portrait)
                .into((ImageView) holder.getView(R.id.iv_comment_avatar));
        holder.setText(R.id.tv_comment_name, name);
        holder.setText(R.id.tv_comment_content, content);
        ImageView image = holder.getView(R.id.iv_comment_image);
        // Only the first image is shown; a null or empty list hides the image view.
        boolean hasImage = images != null && !images.isEmpty();
        holder.setGone(R.id.iv_comment_image, !hasImage);
        if (hasImage) {
            String url = CommonConfiguration.splitResUrl(3, images.get(0));
            Glide.with(getContext()).load(url).into(image);
            image.setOnClickListener(v -> ScanImageDialog.getInstance(getContext(), url).builder().setNegativeButton().show());
        }
        holder.setText(R.id.tv_comment_time, DataUtil.getTimeShowString(TimeUtils.string2Millis(time), false));
        TextView zan = holder.getView(R.id.tv_comment_zan);
        // liked is fixed at bind time; the click handler depends on the rebind below to refresh
        // it.
        boolean liked = mLikedIds.contains(id);
        zan.setText(String.valueOf(likeCount));
        zan.setSelected(liked);
        // Example: count 7, not liked; a tap calls zan(id, true), adds the id, sets the count to 8
        // and the row rebinds as selected, and a second tap takes it back to 7.
        zan.setOnClickListener(v -> {
            if (onCommentClick != null) {
                onCommentClick.zan(id, !liked);
            }
            if (liked) {
                mLikedIds.remove(id);
            } else {
                mLikedIds.add(id);
            }
            // Writes the new count into the bean through the setter passed in, so the rebind reads
            // the changed value.
            setLikeCount.accept(likeCount + (liked ? -1 : 1));
            notifyItemChanged(holder.getLayoutPosition());
        });
        holder.getView(R.id.tv_comment_reply).setOnClickListener(v -> {
            if (onCommentClick != null) {
                // The reply targets this comment's own id.
                onCommentClick.reply(id);
            }
        });
    }

    /**
     * zan receives the state after the tap, and moreChildren receives the values of the tapped
     * more row.
     */
    public interface OnCommentClick {
        void zan(String commentId, boolean isLike);

        void reply(String targetId);

        void moreChildren(String parentCommentId, String lastId, int position);
    }
}
