/*
 * Shows a web page inside a WebView, taking its address from the "url" intent extra, with a
 * progress bar and a top title that follows the page title. initView builds the views and WebView
 * settings, and initData attaches the clients and loads the page, so initData depends on web_view
 * and url already being set. For one exact address a share icon appears in the top bar; tapping it
 * opens a share dialog through ShareHelper. The share results arrive in oneKeyShareCallBack and
 * are relayed through sharedResultHandler, which shows a toast. A successful share also sends a
 * local broadcast and closes the screen.
 */
package com.torbetro.hushi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.share.ShareHelper;

import solnovan.HzSDK_ShareInfo;

import java.util.HashMap;

public class SendBookActivity extends BaseActivity implements View.OnClickListener {
    private ProgressBar prgb;
    private WebView web_view;
    private TextView tv_top_title;
    private RelativeLayout tv_save_wrapper;
    private ImageView tv_top_save_img;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Link placed in the share content built in onClick; it has no bearing on what the WebView
     * loads.
     */
    private String shareUrl="http://www.vendor.example/ztyd/yiyuanqianggou/";
    private String url;
    /**
     * Message codes posted from oneKeyShareCallBack to sharedResultHandler as msg.what; any other
     * value falls through the switch with no effect.
     */
    private final int SHARED_SUCCESS = 0;
    private final int SHARED_ERROR = 1;
    private final int SHARED_CANCEL = 2;
    /**
     * Created with no Looper argument while the activity is being constructed, so it is bound to
     * the main thread's Looper. Share callbacks post here so the toasts, the broadcast and finish
     * all run on that thread, whatever thread the share library reports from.
     */
    private Handler sharedResultHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SHARED_SUCCESS:
                    Toast.makeText(SendBookActivity.this, "恭喜您，分享成功！", Toast.LENGTH_SHORT).show();
                    // Only receivers registered with the same LocalBroadcastManager in this
                    // process see this action; localBroadcastManager is assigned in initView.
                    Intent intentType = new Intent("SHARE_SUCCESS_OPEN_FORM");
                    localBroadcastManager.sendBroadcast(intentType);
                    // The screen closes only on success; error and cancel leave the page open so
                    // the user can share again.
                    finish();
                    break;
                case SHARED_ERROR:
                    Toast.makeText(SendBookActivity.this, "分享异常，请重新分享！", Toast.LENGTH_SHORT).show();
                    break;
                case SHARED_CANCEL:
                    Toast.makeText(SendBookActivity.this, "您已经取消了分享，请重新分享！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Each callback only logs and posts its matching code to sharedResultHandler, so none of them
     * touches a view directly.
     */
    private PlatformActionListener oneKeyShareCallBack = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.i(TAG, "onComplete: platform:" + platform.getName());
            sharedResultHandler.obtainMessage(SHARED_SUCCESS).sendToTarget();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.e(TAG, "onError: ");
            sharedResultHandler.obtainMessage(SHARED_ERROR).sendToTarget();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.i(TAG, "onCancel: ");
            sharedResultHandler.obtainMessage(SHARED_CANCEL).sendToTarget();
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_webview_send_book);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        url=getIntent().getStringExtra("url");

        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_save_wrapper = (RelativeLayout) findViewById(R.id.tv_save_wrapper);
        tv_top_save_img = (ImageView) findViewById(R.id.tv_top_save_img);
        // The share icon and its click listener are attached only when the extra equals one exact
        // address, so onClick can only fire on that page; the null check covers a missing extra.
        if (url!=null&&url.equals("http://www.vendor.example/ztyd/appqgfx/")){
            tv_top_save_img.setVisibility(View.VISIBLE);
            tv_top_save_img.setImageResource(R.drawable.share);
            tv_save_wrapper.setOnClickListener(this);
        }
        tv_top_title.setText("示例课堂");
        prgb = (ProgressBar) findViewById(R.id.prgb);
        // A max of 100 matches the 0 to 100 range that onProgressChanged reports.
        prgb.setMax(100);
        //声明WebSettings子类
        web_view = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = web_view.getSettings();

        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript

        webSettings.setDefaultTextEncodingName("UTF-8");

        //支持javascript
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Wide viewport lets the page's viewport meta tag set the layout width instead of the
        // view's own width.
        webSettings.setUseWideViewPort(true);
        //自适应屏幕

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Built-in zoom is switched on below, but this hides its on-screen buttons and leaves only
        // pinch zoom.
        webSettings.setDisplayZoomControls(false);
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        //支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        findViewById(R.id.llBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                prgb.setProgress(newProgress);
                // Once a load reaches 100 the bar is hidden, and nothing here makes it visible
                // again, so later navigations inside the page show no progress.
                if (newProgress == 100) {
                    prgb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Replaces the fixed title set in initView with each loaded page's own title.
                tv_top_title.setText(title);
            }
        });

        //处理访问页面拦截的过程，可以控制打开网页方式，获取网页内容，隐私数据保护等操作
        web_view.setWebViewClient(new WebViewClient() {
            // Returning true always stops the WebView's own navigation. http and https links are
            // reloaded in this same view by hand, while any other scheme is dropped with no
            // action.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isWebUrl(url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        // When the extra is missing or is not http/https, no first load happens and the WebView
        // stays empty.
        if (isWebUrl(url)) {
            web_view.loadUrl(url);
        }
    }

    private static boolean isWebUrl(String target) {
        return target != null && (URLUtil.isHttpUrl(target) || URLUtil.isHttpsUrl(target));
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before initView ran. removeAllViews detaches child
        // views before destroy releases the WebView, and both happen ahead of super.onDestroy.
        if (web_view != null) {
            web_view.removeAllViews();
            web_view.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_save_wrapper:
                // Builds the share content from an image link, shareUrl, a title and a
                // description, and passes oneKeyShareCallBack so the outcome comes back through
                // sharedResultHandler.
                ShareHelper.getInstance().showShare(SendBookActivity.this,new HzSDK_ShareInfo(
                        "http://app.vendor.example/logo.jpg",
                        shareUrl,
                        "黄金考点 限时1元免邮",
                        "惊爆活动，全套通关考点+名师精讲视频，1元抢购！").getDefaultInstance(),oneKeyShareCallBack);
                break;
        }

    }
}
