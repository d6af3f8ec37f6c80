/*
 * Requests "user/fans/follow/list" with one int type selector. The reply wraps a list of
 * FansAndFollowResponse items.
 */
package com.belvebex.modelclass.http.api;

import com.belvebex.modelclass.http.bean.FansAndFollowResponse;
import com.hjq.http.config.IRequestApi;

import java.util.List;

public class FansAndFollowListApi implements IRequestApi {
    /**
     * No constants are defined here, so a caller that never calls setType sends 0.
     */
    private int type;

    @Override
    public String getApi() {
        return "user/fans/follow/list";
    }

    public FansAndFollowListApi setType(int type) {
        this.type = type;
        return this;
    }

    public static class Bean {
        private List<FansAndFollowResponse> list;

        public List<FansAndFollowResponse> getList() {
            return list;
        }
    }
}
