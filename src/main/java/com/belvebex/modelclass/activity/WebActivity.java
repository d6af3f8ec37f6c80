/*
 * Shows the page at the url passed to start() in a WebView, and the page's own title fills the top
 * bar.
 */
package com.belvebex.modelclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvebex.modelclass.R;
import com.belvebex.modelclass.base.BaseActivity;
import com.belvebex.modelclass.utils.StatusBarUtil;

/**
 * 网页：加载传入的链接
 */
public class WebActivity extends BaseActivity {
    private WebView webView;
    private TextView tvWebTitle;
    private String mUrl = "";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle extras) {
        mUrl = extras.getString("url", "");
    }

    @Override
    protected void assignViews() {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_web_top));
        tvWebTitle = findViewById(R.id.tv_web_title);
        webView = findViewById(R.id.web_view);
        // JavaScript is turned on for every loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of handing off to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Called whenever the page reports a title, so the bar follows navigation within
                // the page too.
                tvWebTitle.setText(title);
            }
        });
    }

    @Override
    protected void registerListeners() {
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void doAction() {
        // A missing extra leaves mUrl empty.
        webView.loadUrl(mUrl);
    }
}
