/*
 * Sends a list of comment ids to "comment/likes/check". The reply's likes field is a plain string
 * list with no flag per id, unlike the paired entries used by the follow and collect checks.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class CheckCommentsLikesApi implements IRequestApi {
    private List<String> commentIdList;

    @Override
    public String getApi() {
        return "comment/likes/check";
    }

    public CheckCommentsLikesApi setCommentIdList(List<String> commentIdList) {
        this.commentIdList = commentIdList;
        return this;
    }

    /**
     * Only a getter, so the list stays null until the reply fills it.
     */
    public static class Bean {
        private List<String> likes;

        public List<String> getLikes() {
            return likes;
        }
    }
}
