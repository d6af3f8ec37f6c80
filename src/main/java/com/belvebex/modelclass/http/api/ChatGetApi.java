/*
 * Paged chat-history request with one other user. The response Bean exposes public fields for that
 * user's online flag, the messages and both users.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class ChatGetApi implements IRequestApi {
    /**
     * lastId with pageSize page through the message history, the same way as the other list
     * requests here.
     */
    private String lastId;
    private int pageSize;
    private String receiveUserId;

    @Override
    public String getApi() {
        return "chat/get";
    }

    public ChatGetApi setLastId(String lastId) {
        this.lastId = lastId;
        return this;
    }

    public ChatGetApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public ChatGetApi setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
        return this;
    }

    public static class Bean {
        public boolean isOnline;
        public List<Chats> chats;
        public User fromUser;
        public User receiveUser;
    }

    public static class User {
        public String userId;
        public String avatar;
    }

    /**
     * One message. fromUserId shows which of the two users in the Bean sent it.
     */
    public static class Chats {
        public String id;
        public String fromUserId;
        public String content;
        public String sendTime;
    }
}
