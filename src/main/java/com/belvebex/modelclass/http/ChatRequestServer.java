/*
 * Server settings for requests sent to one fixed host, with request bodies encoded as JSON.
 */
package com.belvebex.modelclass.http;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

public class ChatRequestServer implements IRequestServer {


    @Override
    public String getHost() {
        return "https://api.weixin.qq.com/";
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

}
