/*
 * Shows a web page inside the app with a progress bar and a title bar. initView sets up the
 * WebView and the title taken from the intent. initData installs the chrome and view clients first
 * and only then loads the url extra, so the progress and title callbacks already exist for the
 * first load. Both the back key and the back button lead out: the key first walks back through the
 * page history. onDestroy removes the WebView's child views and destroys it.
 */
package com.torbetro.hushi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;

/**
 * 网页：加载extra "url"（http/https），标题先用extra "title"，页面加载后换成网页标题
 */
public class BaseWebViewActivity extends BaseActivity {
    private WebView web_view;
    private ProgressBar prgb;
    private TextView tv_top_title;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_base_webview_send_book);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        prgb = (ProgressBar) findViewById(R.id.prgb);
        // The progress that WebChromeClient reports runs from 0 to 100, so a maximum of 100 lets
        // the value be used as is.
        prgb.setMax(100);
        web_view = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = web_view.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        // The wide viewport, together with overview mode on the next line, lays the page out at
        // its declared width and then zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        String title = getIntent().getStringExtra("title");
        // Without a title extra, the layout's own text stays until the page reports its title.
        if (!TextUtils.isEmpty(title)) {
            tv_top_title.setText(title);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                prgb.setProgress(newProgress);
                // The bar hides only at exactly 100 and shows again when a later load reports a
                // lower value.
                prgb.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                tv_top_title.setText(title);
            }
        });
        // 链接在本页内打开，非http/https的链接不打开
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isWebUrl(url)) {
                    view.loadUrl(url);
                }
                // Returning true for every url means the WebView never navigates by itself. Only
                // the explicit loadUrl above changes the page, so a tel: link, for example, does
                // nothing.
                return true;
            }
        });
        String url = getIntent().getStringExtra("url");
        // A missing url, or one that is not http or https, leaves the page blank without any
        // message.
        if (isWebUrl(url)) {
            web_view.loadUrl(url);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.llBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.llBack) {
            finish();
        }
    }

    /** 返回键先回退网页 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no page history the key falls through to the default back handling, which closes
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
            web_view.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private static boolean isWebUrl(String url) {
        return url != null && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
    }

    @Override
    protected void onDestroy() {
        // Child views are removed and the WebView destroyed before super.onDestroy runs.
        web_view.removeAllViews();
        web_view.destroy();
        super.onDestroy();
    }
}
