/*
 * Initializes MMKV storage and utilcode when the process starts, then builds a single OkHttp
 * client whose interceptor may redirect the request host and attaches the stored token to every
 * request. That one client is handed to both EasyHttp and Glide, so API calls and image loads get
 * the same host rewrite and the same header. MMKV is set up before the client is built because the
 * interceptor reads the token from it on each request.
 */
package com.belvebex.modelclass;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.belvebex.modelclass.http.CommonConfiguration;
import com.hjq.http.config.EasyConfig;
import com.tencent.mmkv.MMKV;

import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sets up MMKV, utilcode, EasyHttp and Glide (both on one OkHttp client). The system property
 * "modelclass.server" (read here only, on every request) points the *.appsite.example hosts at another
 * server, e.g. the local backend.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any request, since the interceptor calls MMKV.defaultMMKV() on every
        // call.
        MMKV.initialize(this);
        Utils.init(this);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder();
                    String server = System.getProperty("modelclass.server");
                    if (server != null && !server.isEmpty() && request.url().host().endsWith("appsite.example")) {
                        HttpUrl base = HttpUrl.get(server);
                        builder.url(request.url().newBuilder()
                                .scheme(base.scheme()).host(base.host()).port(base.port()).build());
                    }
                    // The token is read anew for each request, so logging in or out takes effect
                    // without rebuilding the client. When the key is absent, no header is sent.
                    String token = MMKV.defaultMMKV().decodeString("userTokenInfo");
                    if (token != null) {
                        builder.header("token", token);
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        EasyConfig.with(client).setServer(CommonConfiguration.getApiUrl()).into();
        // Replacing Glide's URL loader sends image downloads through the same interceptor as the
        // API calls.
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
