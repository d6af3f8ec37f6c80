/*
 * Paged conversation-list request. Each ChatBean gives the other user's nick name, id and avatar
 * plus an unread count.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class ChatListApi implements IRequestApi {
    private String lastId;
    private int pageSize;

    @Override
    public String getApi() {
        return "chat/list";
    }

    public ChatListApi setLastId(String lastId) {
        this.lastId = lastId;
        return this;
    }

    public ChatListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public static class Bean {
        private List<ChatBean> list;

        public List<ChatBean> getList() {
            return list;
        }
    }

    /**
     * unReadCount is a primitive int, so it reads 0 when the field is missing from the body.
     */
    public static class ChatBean {
        public ToUser toUser;
        public int unReadCount;

        public static class ToUser {
            public String nickName;
            public String userId;
            public String avatar;
        }
    }
}
