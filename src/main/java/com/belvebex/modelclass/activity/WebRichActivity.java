/*
 * Shows rich text fetched from the server for the key passed to start(). One request returns both
 * the title and the HTML, which are rendered in the same layout WebActivity uses. A failed request
 * shows the server's message and leaves the page blank.
 */
package com.belvebex.modelclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvebex.modelclass.R;
import com.belvebex.modelclass.base.BaseActivity;
import com.belvebex.modelclass.http.api.RichTextApi;
import com.belvebex.modelclass.http.model.HttpData;
import com.belvebex.modelclass.utils.StatusBarUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 富文本：按 key 加载协议、帮助等内容
 */
public class WebRichActivity extends BaseActivity {
    private TextView tvWebTitle;
    private WebView webView;
    private String mKey = "";

    public static void start(Context context, String key) {
        Intent intent = new Intent(context, WebRichActivity.class);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        // Reuses WebActivity's layout, so the same view ids are looked up below.
        return R.layout.activity_web;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle extras) {
        // A missing key becomes an empty string and is still sent.
        mKey = extras.getString("key", "");
    }

    @Override
    protected void assignViews() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_web_top));
        tvWebTitle = findViewById(R.id.tv_web_title);
        webView = findViewById(R.id.web_view);
    }

    @Override
    protected void registerListeners() {
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void doAction() {
        EasyHttp.post(this)
                .api(new RichTextApi().setKey(mKey))
                .request(new HttpCallback<HttpData<RichTextApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<RichTextApi.Bean> result) {
                        if (result.getCode() == 1 && result.getData() != null) {
                            tvWebTitle.setText(result.getData().getTitle());
                            // The content is HTML markup, not a url; no base url is given, so
                            // relative links in it have nothing to resolve against.
                            webView.loadDataWithBaseURL(null, result.getData().getContent(), "text/html", "utf-8", null);
                        } else {
                            ToastUtils.showShort(result.getMessage());
                        }
                    }
                });
    }
}
