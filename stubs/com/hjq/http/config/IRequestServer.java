/*
 * Stand-in for EasyHttp's IRequestServer (com.hjq:easyhttp): an API that also implements it is sent to
 * its own host instead of EasyConfig's server.
 */
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestServer {

    String getHost();

    default BodyType getBodyType() {
        return BodyType.FORM;
    }
}
