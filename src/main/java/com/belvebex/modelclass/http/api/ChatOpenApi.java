/*
 * Opens a chat with one receiving user. The response says whether chatting and viewing the user's
 * info are allowed, and gives a phone value and the user's nick name.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

public class ChatOpenApi implements IRequestApi {
    private String receiveUserId;

    @Override
    public String getApi() {
        return "chat/open";
    }

    public ChatOpenApi setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
        return this;
    }

    public static class Bean {
        public boolean canChat;
        public String phone;
        public boolean canCheckInfo;
        public UserInfoVO userInfoVO;

        public static class UserInfoVO {
            public String nickName;
        }
    }
}
