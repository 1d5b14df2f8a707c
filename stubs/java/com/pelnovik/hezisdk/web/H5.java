/**
 * Stand-in for the HzSDK marketing SDK's web page screen (com.pelnovik.hezisdk.web.H5), which no registry serves:
 * a plain Activity showing a WebView of the intent's "url" extra, if any.
 */
package com.pelnovik.hezisdk.web;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class H5 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
