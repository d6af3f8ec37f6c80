/*
 * Login request that sends a mobile number, a guid and a verification code, each set through its
 * own chaining setter. The Bean carries the token and user id that come back.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

public class AppAuthLoginApi implements IRequestApi {
    private String mobile;
    private String guid;
    private String verifyCode;

    @Override
    public String getApi() {
        return "app/auth/login";
    }

    public AppAuthLoginApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public AppAuthLoginApi setGuid(String guid) {
        this.guid = guid;
        return this;
    }

    public AppAuthLoginApi setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
        return this;
    }

    /**
     * Parsed response. Either field stays null if it is absent from the body.
     */
    public static class Bean {
        private String token;
        private String userId;

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }
    }
}
