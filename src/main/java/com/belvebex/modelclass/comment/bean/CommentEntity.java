/*
 * Read-only holder of a list of top-level comments plus a separate total count; it has getters
 * only.
 */
package com.belvebex.modelclass.comment.bean;

import java.util.List;

public class CommentEntity {
    private List<FirstLevelBean> comments;
    private int totalComment;

    public List<FirstLevelBean> getComments() {
        return comments;
    }

    public int getTotalComment() {
        return totalComment;
    }
}
