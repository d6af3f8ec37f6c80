/*
 * Describes a request that posts a chat message to the "chat/send" path. Each setter stores its
 * argument and returns the same instance, so text and recipient id can be set in one chain.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

public class ChatSendApi implements IRequestApi {
    private String content;
    private String receiveUserId;

    @Override
    public String getApi() {
        return "chat/send";
    }

    public ChatSendApi setContent(String content) {
        this.content = content;
        return this;
    }

    public ChatSendApi setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
        return this;
    }

    /**
     * Declares no fields, so nothing from the reply is kept in it.
     */
    public static class Bean {
    }
}
