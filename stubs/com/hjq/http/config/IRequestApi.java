/*
 * Stand-in for EasyHttp's IRequestApi (com.hjq:easyhttp): an API whose non-static fields are the request
 * parameters and whose getApi() is the path after the host.
 */
package com.hjq.http.config;

public interface IRequestApi {

    String getApi();
}
