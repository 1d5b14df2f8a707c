/*
 * Guide screen that shows a carousel of banners supplied by an HzSDK bean, plus a button that
 * leaves the guide for MainActivity. When a banner page asks to share, the listener builds a deep
 * link and opens the share panel. The share result comes back through
 * CustomPlatformActionListener, which posts a message to sharedResultHandler. That handler shows a
 * toast and, on success, reports the callback URL and the deep link to HzSDK. The deepLink field
 * is the state shared between these steps: it is written when sharing starts and read when the
 * share completes.
 */
package com.torbetro.hushi.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.share.ShareHelper;
import com.torbetro.hushi.util.SPUtil;
import com.pelnovik.hezisdk.HzSDK;
import com.pelnovik.hezisdk.bean.HzSDKAppLinksBuilder;
import com.pelnovik.hezisdk.bean.HzSDKBean;
import com.pelnovik.hezisdk.listener.HzSDKListener;
import com.pelnovik.hezisdk.listener.HzSDkBannerListener;
import com.pelnovik.hezisdk.views.HzSDKBannerView;
import com.socks.library.KLog;

import solnovan.CustomPlatformActionListener;
import solnovan.HzSDK_ShareInfo;

import java.util.HashMap;

@Deprecated
public class BannerGuideActivity extends BaseActivity implements View.OnClickListener {

    private Button guide_button;
    private HzSDKBannerView bannerView;

    /**
     * Screen density taken from the system resources once, when the activity object is created,
     * and used by dp2px.
     */
    float den = Resources.getSystem().getDisplayMetrics().density;

    /**
     * 分享标记,用来操作分享完成事件
     */
   private final int SHARED_SUCCESS=0x000;
   private final int SHARED_ERROR=0x001;
   private final int SHARED_CANCEL=0x002;


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_guide_banner);
        setUpView();
        addListener();

    }

    private void addListener() {
        guide_button.setOnClickListener(this);
    }

    @Override
    protected int getStatusBarTintResource() {
        return R.color.guide_bg;
    }

    private void setUpView() {
        guide_button = (Button) findViewById(R.id.guide_button);
        bannerView = (HzSDKBannerView) findViewById(R.id.banner);
        HzSDKBean hzSDKBean = hd_hzModule.getHzSDKBean_Point("436a925bc3");
        // The share listener is set on the bean before disPlayWithBean receives it, so the
        // listener is already in place when the banner loads.
        hzSDKBean.setHzSDKListener(customsharelistener);
        // 设置默认占位图
        bannerView.setDefaultLoadingBg(R.drawable.guide_default);
        // 设置轮播图小圆点距离底部的距离
        bannerView.setPointBottomMargin(dp2px(90));
        // 设置轮播图小圆点距离右边的距离
        bannerView.setPointRightMargin(dp2px(10));
        // 设置上方小圆点的大小
        bannerView.setPointSize(dp2px(10));
        // 设置小圆点未选中的时候显示的颜色
        bannerView.setNomalPointBgColor(Color.GRAY);
        // 设置小圆点选中时显示的颜色
        bannerView.setSelectPointBgColor(context.getResources().getColor(R.color.guide_point_color));
        // 将从工具那边取来的bean添加到banner中开始加载数据
        bannerView.disPlayWithBean(hzSDKBean);
        // 设置是否支持循环
        bannerView.setAutoLoop(false);
        // 设置轮播图点击事件监听
        bannerView.setBannerListener(
                new HzSDkBannerListener() {
                    // 返回true,点击事件由此处消费
                    @Override public boolean onBannerClick(View v, int position, String target) {
                        return true;
                    }

                    // 数据为空标记
                    @Override public void bannerDataIsEmpty(View parent, boolean isEmpty) {
                        // The banner stays visible in both cases; only an empty result also swaps
                        // in the default guide image as the background.
                        if (isEmpty) {
                            KLog.e("banner数据为空标记：" + isEmpty);
                            parent.setVisibility(View.VISIBLE);
                            bannerView.setBackground(context.getResources()
                                    .getDrawable(R.drawable.guide_default));
                        } else {
                            KLog.e("banner数据不为空标记：" + isEmpty);
                            parent.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The click id is not checked here, and guide_button is the only view registered. The
        // click clears is_app_open, opens MainActivity and finishes, so pressing back does not
        // return to the guide.
        SPUtil.saveBoolean(this, "is_app_open", false);
        skip(MainActivity.class, false);
        finish();
    }

    private int dp2px(int dp) {
        // Adds 0.5 and then rounds, so 10 dp at density 3.0 gives round(30.5) = 31 px, and at
        // density 2.0 gives round(20.5) = 21 px.
        return Math.round(den * (float) dp + 0.5f);
    }



    /**
     *    发现模块分享监听接口
     */
    HzSDKListener customsharelistener = new HzSDKListener() {

        @Override public boolean onWebViewOpen(Context context, String url) {
            return true; //默认返回true
        }

        @Override public void onWebViewFinish() {
        }

        @Override public void onWebViewShareClick(Context context, final String linkUrl, final String title, final String content, final String imgUrl, final String callBackUrl) {
            // The callback URL is stored on the share listener so that onComplete can attach it to
            // the success message.
            oneKeyShareCallBack.setCallbackurl(callBackUrl);
            // Must run before HzSDK_ShareInfo is built on the next line, because it writes the
            // deepLink field that the share info reads.
            mHzSDKDeepLinkS(linkUrl, callBackUrl);
            ShareHelper.getInstance().showShare(BannerGuideActivity.this
                    , new HzSDK_ShareInfo(imgUrl, deepLink, title, content).getDefaultInstance(), oneKeyShareCallBack);
        }

    };

    /**
     *   分享回调接口
     */
    CustomPlatformActionListener oneKeyShareCallBack = new CustomPlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.i(TAG, "onComplete: platform:" + platform.getName());
            // Success carries the callback URL as the message object; error and cancel send no
            // payload.
            sharedResultHandler.obtainMessage(SHARED_SUCCESS, getCallbackurl()).sendToTarget();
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

    /**
     * 处理分享界面分享完成后操作，网络请求
     */
    Handler sharedResultHandler = new Handler(){
        // Created with no looper argument, so it binds to the looper of the thread that constructs
        // the activity. The toasts and the callback request run there, whatever thread reports the
        // result.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SHARED_SUCCESS:
                    Toast.makeText(context, "恭喜您，分享成功！", Toast.LENGTH_SHORT).show();
                    String callbackurl=(String)msg.obj;

                    // Reads the deepLink field last written by mHzSDKDeepLinkS.
                    HzSDK.getInstance().requestShareCallBack(context, callbackurl,deepLink);

                    break;
                case SHARED_ERROR:
                    Toast.makeText(context, "分享异常，请重新分享！", Toast.LENGTH_SHORT).show();

                    break;
                case SHARED_CANCEL:
                    Toast.makeText(context, "您已经取消了分享，请重新分享！", Toast.LENGTH_SHORT).show();

                    break;
            }
        }
    };

    private void mHzSDKDeepLinkS(String url, String orginlink) {
        HzSDKAppLinksBuilder hzSDKAppLinksBuilder = new HzSDKAppLinksBuilder();
        deepLink = hzSDKAppLinksBuilder.build(context).configScheme("hzsdk://")
                .addCustomeParams("channle", "qq") //渠道
                .addCustomeParams("page", "homePage") //跳转页面
                .buildUrl(url);
        Log.e("deepLink===>",deepLink);
    }

    private String deepLink;
}
