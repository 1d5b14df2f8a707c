/*
 * A process-wide facade over a ScreenUtils delegate. It sets static settings for debug logging,
 * domain and app key, and init stores the application context and starts the delegate and
 * statistics. Most other calls forward to the delegate. Push clicks go through
 * dealWithNotifyMessage, which reads a JSON extra from the intent. A custom link in that JSON
 * opens the H5 activity, styled from the bean. Otherwise an activity token, with the bean's user
 * name and mobile, opens the page through the delegate.
 */
package com.pelnovik.hezisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelnovik.hezisdk.web.H5;
import com.pelnovik.hezisdk.bean.HzSDKBean;
import com.pelnovik.hezisdk.listener.HzSDKAppLinksListener;
import com.pelnovik.hezisdk.utils.HzSDKFileUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLinksHelper;
import unnamed.BannerItem;
import unnamed.DisplayUtils;
import unnamed.DomainConfig;
import unnamed.HzSDKStatistics;
import unnamed.LogUtils2;
import unnamed.ScreenUtils;

public class HzSDK {
    /**
     * Both constants hold the same string. dealWithNotifyMessage matches the action against
     * HZSDK_EXTRAS_MSG and reads the extra under HZSDK_EXTRAS_MSG_OPEN, so the action and the
     * extra key are the same value.
     */
    public final static String HZSDK_EXTRAS_MSG_OPEN = "com.huodonghezi.GeTui.MESSAGE_OPEN";
    public final static String HZSDK_EXTRAS_MSG = "com.huodonghezi.GeTui.MESSAGE_OPEN";
    /**
     * Set only by init, to the application context. Until then configAppkey skips writing the key
     * to a file.
     */
    private Context context;
    private ScreenUtils hzSDKApiAchieve;
    /**
     * Created eagerly at class load. The private constructor already creates the delegate, so
     * later null checks only matter if it is cleared.
     */
    private static final HzSDK instance = new HzSDK();
    private HzSDKStatistics hzSDKStatistics;

    private HzSDK() {
        hzSDKApiAchieve = new ScreenUtils();
    }

    public static HzSDK getInstance() {
        return instance;
    }

    /**
     * 开启debugLog
     */
    public HzSDK openDebug(boolean isDebug) {
        LogUtils2.debugEnabled = isDebug;
        return this;
    }

    public HzSDK configDomain(String doMain) {
        if (!TextUtils.isEmpty(doMain)) {
            // A null or empty domain is ignored and the previous domain stays in effect.
            DomainConfig.domain = doMain;
        }
        return this;
    }

    /**
     * SDK 初始化
     */
    public void init(Context context) {
        init(context, null, null, false);
    }

    /**
     * SDK 初始化
     */
    public void init(Context context, boolean useTest) {
        init(context, null, null, useTest);
    }

    /**
     * SDK 初始化
     */
    public void init(Context context, String clientId, String appKey, boolean useTest) {
        // The application context is stored rather than the caller's context, so the singleton
        // does not hold an Activity.
        this.context = context.getApplicationContext();
        if (hzSDKApiAchieve == null) {
            hzSDKApiAchieve = new ScreenUtils();
        }
        // useTest overwrites any domain set earlier through configDomain. A configDomain call made
        // after init replaces it again.
        if (useTest) {
            DomainConfig.domain = "http://test.sdk.example";
        }
        hzSDKApiAchieve.init(context, clientId, appKey);
        // Statistics receive the static ScreenUtils.appKey as well as the appKey argument.
        HzSDKStatistics.getInstance(context).init(ScreenUtils.appKey, appKey);
    }

    /**
     * 准备开始访问接口
     */
    public void trigger(Activity context, HzSDKBean hzSDKBean) {
        // Same as triggerWithViewGroup with no container and index 0.
        triggerWithViewGroup(context, null, 0, hzSDKBean);
    }

    /**
     * 配置推送的 registerID 与推送平台
     */
    public void configWithPushRegisterIdAndPlatform(String registerID, int pushPlatform) {
        // An empty or null registration id is dropped and the delegate is not told.
        if(!TextUtils.isEmpty(registerID)){
            hzSDKApiAchieve.setPushRegisterId(registerID, pushPlatform);
        }
    }

    /**
     * 处理推送通知的点击消息
     */
    public boolean dealWithNotifyMessage(Context context, Intent intent, HzSDKBean hzSDKBean) {
        // The context is required. A null intent, an empty action, an unrecognised action or
        // missing extras all give false.
        if (context == null) throw new NullPointerException("context is null");
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // The JPush "notification opened" broadcast carries its payload under the JPush
                // extra key.
                if (action.equals("cn.jpush.android.intent.NOTIFICATION_OPENED")) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null)
                        return dealWithMsg(context, bundle.getString("cn.jpush.android.EXTRA"), hzSDKBean);
                } else if (action.equals(HzSDK.HZSDK_EXTRAS_MSG)) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null)
                        return dealWithMsg(context, bundle.getString(HzSDK.HZSDK_EXTRAS_MSG_OPEN), hzSDKBean);
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when a page was opened.
     */
    private boolean dealWithMsg(Context context, String messageString, HzSDKBean hzSDKBean) {
        if (!TextUtils.isEmpty(messageString)) {
            try {
                JSONObject json = new JSONObject(messageString);
                String activity_token = json.optString("hzsdk_activity_token");
                String customeLink = json.optString("hzsdk_iscustome_link");
                // A custom link takes precedence over the activity token.
                if (!TextUtils.isEmpty(customeLink)) {
                    if (hzSDKBean != null) {
                        // Zero means the bean left this value unset, so only non-zero values
                        // override the delegate's styling. These values persist on the shared
                        // delegate for later pages.
                        if (hzSDKBean.getHzBackIcon() != 0) {
                            hzSDKApiAchieve.backIcon = hzSDKBean.getHzBackIcon();
                        }
                        if (hzSDKBean.getHzBarBackground() != 0) {
                            hzSDKApiAchieve.barBackground = hzSDKBean.getHzBarBackground();
                        }

                        if (hzSDKBean.getHzRightIcon() != 0) {
                            hzSDKApiAchieve.rightIcon = hzSDKBean.getHzRightIcon();
                        }

                        if (hzSDKBean.getHzBarTitleColor() != 0) {
                            hzSDKApiAchieve.barTitleColor = hzSDKBean.getHzBarTitleColor();
                        }
                    }
                    Intent intent = new Intent(context, H5.class);
                    // The push index from DisplayUtils is added only while the HzSDKStatistics
                    // running flag is false.
                    if (!HzSDKStatistics.running.get()) {
                        int displaySize = DisplayUtils.getPushIndex(context);
                        intent.putExtra("hzsdk_push_index", displaySize);
                    }
                    intent.putExtra("url", customeLink);
                    // NEW_TASK is needed because the context may be an Application, not an
                    // Activity. CLEAR_TOP removes activities above an existing H5 in that task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    return true;
                } else if (!TextUtils.isEmpty(activity_token) && hzSDKBean != null && !TextUtils.isEmpty(hzSDKBean.getUserName()) && !TextUtils.isEmpty(hzSDKBean.getMobile())) {
                    // The caller's bean is changed: its event becomes the token before it is
                    // passed on.
                    hzSDKBean.setEvent(activity_token);
                    hzSDKApiAchieve.openActivityWithToken(context, hzSDKBean);
                    return true;
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the method returns false.
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 带viewgroup 开始访问接口
     */
    public void triggerWithViewGroup(Activity context, ViewGroup viewGroup, int index, HzSDKBean hzSDKBean) {
        if (hzSDKBean == null) throw new NullPointerException("HzSDKBean is null");
        // A null container is allowed. Any other container must be a FrameLayout or a
        // RelativeLayout.
        if (viewGroup != null && !(viewGroup instanceof FrameLayout || viewGroup instanceof RelativeLayout)) {
            throw new IllegalArgumentException("ViewGroup must be FrameLayout or RelativeLayout");
        }
        if (hzSDKApiAchieve != null) {
            hzSDKApiAchieve.trigger(context, hzSDKBean, viewGroup, index);
        }
    }

    /**
     * 停止展示
     */
    public void stopShow() {
        if (hzSDKApiAchieve != null) {
            hzSDKApiAchieve.stopShow();
        }
    }

    /**
     * get banner data
     */
    public List<BannerItem> getBannerData(Context context, HzSDKBean hzSDKBean) {
        // Returns null when no delegate exists, not an empty list.
        return hzSDKApiAchieve != null ? hzSDKApiAchieve.getBannerData(context, hzSDKBean) : null;
    }

    /**
     * Lifecycle hooks are accepted but do nothing.
     */
    public void onActivityResume(Context context) {
    }

    public void onActivityPause(Context context) {
    }

    /**
     * SDK版本
     */
    public String getSDKVersion() {
        return "2.2.1";
    }

    /**
     * 设置 App links 的回调
     */
    public void setHzSDKDeepLinksListener(HzSDKAppLinksListener listener) {
        AppLinksHelper.setListener(listener);
    }

    /**
     * 根据 HzSDKBean 打开对应的活动页
     */
    public void openActivityWithToken(Context context, HzSDKBean hzSDKBean) {
        // Only a null bean is rejected here; the event is not checked.
        if (hzSDKBean == null)
            throw new NullPointerException("hzSDKBean or event must not null");
        hzSDKApiAchieve.openActivityWithToken(context, hzSDKBean);
    }

    /**
     * 请求实现sharecallback
     */
    public void requestShareCallBack(Context context, String shareUrl, String sdkTag) {
        hzSDKApiAchieve.requestShareCallBack(context, shareUrl, sdkTag);
    }

    /**
     * get banner list data
     */
    public String getBannerList(Context context) {
        return hzSDKApiAchieve.getBannerList(context);
    }

    /**
     * 获取 appkey
     */
    public String getAppkey(Context context, HashMap<String, String> hashMap) {
        return hzSDKApiAchieve.getAppkey(context, hashMap);
    }

    /**
     * 配置 appkey 并写入本地文件
     */
    public void configAppkey(String mAppkey) {
        // An empty key is ignored. A non-empty key updates the static appKey even before init, but
        // the file is written only after init has stored a context.
        if (!TextUtils.isEmpty(mAppkey)) {
            ScreenUtils.appKey = mAppkey;
            if (context != null) {
                HzSDKFileUtils hzSDKFileUtils = new HzSDKFileUtils(context);
                hzSDKFileUtils.writeFile(hzSDKFileUtils.getStorageDir().getAbsolutePath(), "", mAppkey, false);
            }
        }
    }
}
