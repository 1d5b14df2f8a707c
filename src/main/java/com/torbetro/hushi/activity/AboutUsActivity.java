/*
 * Shows the about page: a bundled HTML asset in a transparent, JavaScript-enabled WebView, plus
 * native rows that open the company-profile and contact screens. Scripts in the page call back
 * into Java through the object registered as androidObj. Its two methods either open a route
 * screen toward a fixed coordinate or open an online chat page through SystemUtil. initData writes
 * to the title view that initView looks up, so it depends on initView having run first.
 */
package com.torbetro.hushi.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.torbetro.hushi.R;
import com.torbetro.hushi.amap.route.RouteActivity;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.tab5_my.CoUsActivity;
import com.torbetro.hushi.tab5_my.CompanyProfileAcitivity;
import com.torbetro.hushi.util.SystemUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AboutUsActivity";

    private TextView topTitleView;//标题

    private SystemUtil systemUtil;
    private List<String> planToRequestPermissions = Arrays.asList(Manifest.permission.CALL_PHONE);
    private List<String> notPassedPermissions = new ArrayList<>();
    private static final int REQUEST_PERMISSION_ALL_NEEDED = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout has to be set before any findViewById call, otherwise the lookups below
        // return null.
        setContentView(R.layout.activity_about_us);
        topTitleView = (TextView) findViewById(R.id.tv_top_title);
        WebView mWebView = (WebView) findViewById(R.id.web_view);
        // JavaScript and the bridge are installed before loadUrl, so the page's scripts can reach
        // androidObj as soon as they run.
        initWebView(mWebView);
        mWebView.loadUrl("file:///android_asset/aboutUs.html");
    }

    @Override
    protected void initData() {
        super.initData();
        topTitleView.setText("关于我们");
    }

    /**
     * 初始化webview
     */
    private void initWebView(WebView mWebView) {
        if (mWebView != null) {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // A fully transparent background lets the activity's own layout show through the page.
            mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
            //注册一个JS调用JAVA的对象
            mWebView.addJavascriptInterface(new JavaScriptObject(this), "androidObj");
        }
    }

    /**
     * js 调用地图的 对象
     */
    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context c) {
            mContxt = c;
        }

        //打开地图
        @JavascriptInterface
        public void location() {
            //传入当前的坐标信息（要标注的坐标）
            Intent intent = new Intent(AboutUsActivity.this, RouteActivity.class);
            // The route target is a fixed point carried as the end_point extra; no start point is
            // supplied from here.
            LatLonPoint latLonPoi = new LatLonPoint(40.030804, 116.346158);
            intent.putExtra("end_point", latLonPoi);
            startActivity(intent);
        }
        //打开在线咨询页面
        @JavascriptInterface
        public void call() {
            // SystemUtil is created lazily on the first chat request and reused for later ones.
            if (systemUtil == null) {
                systemUtil = new SystemUtil(AboutUsActivity.this);
            }
            String chatUrl = "http://p.qiao.baidu.com/im/index?siteid=YOUR_SITE_ID&ucid=YOUR_UC_ID&cp=&cr=&cw=#close-back2";
            systemUtil.goToLink(chatUrl);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.rl_course_form:
                skip(CompanyProfileAcitivity.class, false);
                break;
            case R.id.rl_co_us:
                //联系我们
                skip(CoUsActivity.class, false);
                break;
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // These three ids are exactly the cases onClick handles; any other view routed there falls
        // through the switch untouched.
        findViewById(R.id.llBack).setOnClickListener(this);
        findViewById(R.id.rl_course_form).setOnClickListener(this);
        findViewById(R.id.rl_co_us).setOnClickListener(this);
    }

}
