// SKELETON (area COMMENTS): replaced by the area's real class
package com.belvebex.modelclass.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CommentMutiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private OnCommentClick onCommentClick;

    public CommentMutiAdapter(List<MultiItemEntity> data) {
        super(data);
    }

    public void setOnCommentClick(OnCommentClick onCommentClick) {
        this.onCommentClick = onCommentClick;
    }

    public void setZanState(List<String> likedIds) {
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity item) {
    }

    public interface OnCommentClick {
        void zan(String commentId, boolean isLike);

        void replay(String targetId);

        void moreChildren(String parentCommentId, String lastId, int position);
    }
}
