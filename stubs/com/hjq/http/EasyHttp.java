/*
 * Stand-in for the EasyHttp library (com.hjq:easyhttp), which is not served here. Only the members the
 * app calls: EasyHttp.post(owner).api(api).request(listener) sends a real OkHttp POST (see PostRequest).
 */
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.PostRequest;

public final class EasyHttp {

    private EasyHttp() {
    }

    /** A POST whose callbacks are dropped once the owner (an Activity, a Fragment or null) is destroyed. */
    public static PostRequest post(LifecycleOwner owner) {
        return new PostRequest(owner);
    }
}
