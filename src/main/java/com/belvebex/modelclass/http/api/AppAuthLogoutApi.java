/*
 * Logout request with no parameters, posted to app/auth/logout.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

public class AppAuthLogoutApi implements IRequestApi {
    @Override
    public String getApi() {
        return "app/auth/logout";
    }
}
