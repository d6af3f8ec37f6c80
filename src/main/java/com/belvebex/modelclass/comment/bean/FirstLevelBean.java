/*
 * Top-level comment row of item type 1 carrying its SecondLevelBean replies, author, content,
 * images, creation time and counts. Only position, position count and like count have setters; the
 * other fields are read through getters.
 */
package com.belvebex.modelclass.comment.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class FirstLevelBean implements MultiItemEntity {
    private String id;
    /**
     * May be null; childCount is a separate int, and nothing here keeps it equal to this list's
     * size.
     */
    private List<SecondLevelBean> children;
    private int position;
    private int positionCount;
    private int childCount;
    private String userId;
    private String nickName;
    private String avatar;
    private String content;
    private List<String> images;
    private String createTime;
    private int likeCount;

    public String getId() {
        return id;
    }

    public List<SecondLevelBean> getChildren() {
        return children;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPositionCount(int positionCount) {
        this.positionCount = positionCount;
    }

    public int getChildCount() {
        return childCount;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * The like count can change in place, so a like update can edit this bean and rebind its row.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    @Override
    public int getItemType() {
        // 1 marks a top-level comment; SecondLevelBean returns 2 and CommentMoreBean returns 3.
        return 1;
    }
}
