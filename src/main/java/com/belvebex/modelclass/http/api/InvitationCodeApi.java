/*
 * Requests "user/invitation/code" with no parameters and returns a single code string in the Bean.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

public class InvitationCodeApi implements IRequestApi {
    @Override
    public String getApi() {
        return "user/invitation/code";
    }

    public static class Bean {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
