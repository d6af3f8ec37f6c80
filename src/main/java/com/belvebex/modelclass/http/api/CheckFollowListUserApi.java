/*
 * Checks a batch of user ids against "user/follow/check" and reads the reply as a list of
 * id-and-follow entries. The reply Bean wraps BeanInfo entries, and BeanInfo compares by userId
 * only, so the entry for one user can be found in the returned list.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;
import java.util.Objects;

public class CheckFollowListUserApi implements IRequestApi {
    /**
     * The caller's list is stored by reference.
     */
    private List<String> userIdList;

    @Override
    public String getApi() {
        return "user/follow/check";
    }

    public CheckFollowListUserApi setUserIdList(List<String> userIdList) {
        this.userIdList = userIdList;
        return this;
    }

    public static class Bean {
        private List<BeanInfo> list;

        public List<BeanInfo> getList() {
            return list;
        }
    }

    /**
     * Its setters let a caller flip follow on an entry already in the list without sending the
     * check again.
     */
    public static class BeanInfo {
        private String userId;
        private boolean follow;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public boolean getFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }

        /**
         * Equality ignores follow: {userId "7", follow true} equals {userId "7", follow false}, so
         * list lookups by id alone find the entry; hashCode uses only userId, which keeps the two
         * consistent.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof BeanInfo && Objects.equals(userId, ((BeanInfo) o).userId);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(userId);
        }
    }
}
