/*
 * Shows one web page in a WebView, taking the screen title from the "title" extra and the address
 * from the "url" extra, with JavaScript on.
 */
package com.melsatro.yugai.pingxingweike;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页展示：标题取 extra "title"，地址取 extra "url"。
 */
public class WebActivity extends BaseActivity {

    WebView mWebView;

    @Override
    int getLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText(getIntent().getStringExtra("title"));
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history, and only at its first page does it close the
        // activity.
        if (mWebView.canGoBack())
            mWebView.goBack();
        else
            super.onBackPressed();
    }
}
