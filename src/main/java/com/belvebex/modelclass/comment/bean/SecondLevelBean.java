/*
 * Reply row of item type 2 under a top-level comment, which it names through parentId. It carries
 * the reply target's name, author, content, images, creation time and like count. Only
 * childPosition, position, position count and like count have setters.
 */
package com.belvebex.modelclass.comment.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SecondLevelBean implements MultiItemEntity {
    private String id;
    private int childPosition;
    private int position;
    private int positionCount;
    private String parentId;
    private String nickName;
    private String avatar;
    /**
     * Held apart from nickName, so a reply can show both its author and the name it answers.
     */
    private String replyNickName;
    private String content;
    private List<String> images;
    private String createTime;
    private int likeCount;

    public String getId() {
        return id;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPositionCount(int positionCount) {
        this.positionCount = positionCount;
    }

    public String getParentId() {
        return parentId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getReplyNickName() {
        return replyNickName;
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

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    @Override
    public int getItemType() {
        // 2 sits between FirstLevelBean (1) and CommentMoreBean (3) in the same multi-type list.
        return 2;
    }
}
