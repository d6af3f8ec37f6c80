/*
 * List row of item type 3 holding a long position, a parent comment id and a last id, all fixed at
 * construction and exposed through getters only.
 */
package com.belvebex.modelclass.comment.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CommentMoreBean implements MultiItemEntity {
    private long position;
    private String parentCommentId;
    private String lastId;

    public CommentMoreBean(long position, String parentCommentId, String lastId) {
        this.position = position;
        this.parentCommentId = parentCommentId;
        this.lastId = lastId;
    }

    public long getPosition() {
        return position;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    public String getLastId() {
        return lastId;
    }

    @Override
    public int getItemType() {
        // 3 sets this row apart from FirstLevelBean (1) and SecondLevelBean (2) in the same mixed
        // list.
        return 3;
    }
}
