/*
 * Requests "member/info" with no parameters; the reply Bean exposes one int level.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * The level defaults to 0 if the reply lacks it.
 */
public class MemberInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "member/info";
    }

    public static class Bean {
        private int level;

        public int getLevel() {
            return level;
        }
    }
}
