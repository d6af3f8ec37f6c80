/*
 * Request description for the daemon/beat endpoint, with nested types for its reply: a delay
 * before the next beat and a list of unread counts per user.
 */
package com.belvebex.modelclass.frank;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class HeartBeatRequest implements IRequestApi {

    @Override
    public String getApi() {
        return "daemon/beat";
    }

    public static class Bean {
        public double nextExecuteSecond;

        public List<NewChat> newChat;

    }

    public static class NewChat {

        //有新消息的用户id
        public String userId;

        //消息数
        public int unreadCount;
    }

}
