/*
 * Stand-in for EasyHttp's EasyConfig (com.hjq:easyhttp): the global OkHttp client and request server
 * (host) that PostRequest uses.
 */
package com.hjq.http.config;

import okhttp3.OkHttpClient;

public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    private final OkHttpClient mClient;
    private String mServer;

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    /** The host every api is sent to unless it is an IRequestServer itself, e.g. "https://host/". */
    public EasyConfig setServer(String host) {
        mServer = host;
        return this;
    }

    /** Makes this the configuration of every later request. */
    public void into() {
        sConfig = this;
    }

    public static EasyConfig getInstance() {
        if (sConfig == null) {
            throw new IllegalStateException("EasyConfig.with(client).setServer(host).into() was not called");
        }
        return sConfig;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public String getServer() {
        return mServer;
    }
}
