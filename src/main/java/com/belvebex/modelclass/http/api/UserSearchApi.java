/*
 * Searches users at "user/search" by keyword. Each BeanInfo in the reply carries the user's
 * avatar, nickname, desc, id and follow flag.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class UserSearchApi implements IRequestApi {
    private String keyword;

    @Override
    public String getApi() {
        return "user/search";
    }

    public UserSearchApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public static class Bean {
        private List<BeanInfo> list;

        public List<BeanInfo> getList() {
            return list;
        }
    }

    /**
     * setFollow is the only setter, which lets a caller update the displayed follow state in place
     * without searching again.
     */
    public static class BeanInfo {
        private String avatar;
        private String nickName;
        private String desc;
        private String userId;
        /**
         * Primitive boolean, so it reads false when the reply omits it.
         */
        private boolean follow;

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public String getDesc() {
            return desc;
        }

        public String getUserId() {
            return userId;
        }

        public boolean getFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }
    }
}
