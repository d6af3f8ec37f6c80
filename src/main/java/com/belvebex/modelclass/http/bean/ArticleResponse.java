/*
 * Holds one article as read from a reply: identity, text, tags, counters, state, author id, a
 * nested UserInfo author block and three interaction values. Most fields are read-only. Only
 * likeCount, follow and collect have setters, so a caller can update those in place after acting
 * on an article without refetching it.
 */
package com.belvebex.modelclass.http.bean;

import java.util.List;

public class ArticleResponse {
    private String id;
    private String title;
    private String summary;
    private String simpleImage;
    private List<String> tags;
    private String updateTime;
    /**
     * The counters are ints that default to 0 when absent.
     */
    private int scanCount;
    private int commentCount;
    /**
     * An int code with no constants defined here.
     */
    private int articleState;
    private String createUser;
    /**
     * Null when the reply lacks it, so chained calls on getUserInfo() would throw
     * NullPointerException.
     */
    private UserInfo userInfo;
    private int likeCount;
    private boolean follow;
    private boolean collect;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getSimpleImage() {
        return simpleImage;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getScanCount() {
        return scanCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getArticleState() {
        return articleState;
    }

    public String getCreateUser() {
        return createUser;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Setting the count does not change collect or follow; each setter updates only its own field,
     * so a caller toggling a like must adjust the count itself, for example from 5 to 6.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean getFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean getCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    /**
     * Read-only author block nested in each article; its userId is separate from the outer
     * createUser string.
     */
    public static class UserInfo {
        private String userId;
        private String nickName;
        private String avatar;
        private String desc;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getDesc() {
            return desc;
        }
    }
}
