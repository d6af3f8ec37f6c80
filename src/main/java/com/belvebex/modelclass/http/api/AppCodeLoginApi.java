/*
 * Requests a login code for a mobile number together with a numeric sms type. The response Bean
 * carries back a guid.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

public class AppCodeLoginApi implements IRequestApi {
    private String mobile;
    private int smsType;

    @Override
    public String getApi() {
        return "app/code/login";
    }

    public AppCodeLoginApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public AppCodeLoginApi setSmsType(int smsType) {
        this.smsType = smsType;
        return this;
    }

    /**
     * The response holds only the guid.
     */
    public static class Bean {
        private String guid;

        public String getGuid() {
            return guid;
        }
    }
}
