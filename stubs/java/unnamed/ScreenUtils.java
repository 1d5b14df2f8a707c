/**
 * Stand-in for the HzSDK marketing SDK's internal request/display engine (unnamed.ScreenUtils), which the tree's
 * com.pelnovik.hezisdk.HzSDK calls and no registry serves. There is no marketing server here: trigger and
 * openActivityWithToken log the request and show nothing, banner lists are empty, share call-backs are logged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.pelnovik.hezisdk.bean.HzSDKBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScreenUtils {

    private static final String TAG = "HzSDK";

    public static String appKey;

    public int backIcon;
    public int barBackground;
    public int rightIcon;
    public int barTitleColor;

    public void init(Context context, String clientId, String appKey) {
        if (!TextUtils.isEmpty(appKey)) {
            ScreenUtils.appKey = appKey;
        }
        Log.i(TAG, "init: no marketing server in this build");
    }

    public void setPushRegisterId(String registerId, int pushPlatform) {
        Log.i(TAG, "setPushRegisterId: " + registerId + ", platform " + pushPlatform);
    }

    public void trigger(Activity activity, HzSDKBean hzSDKBean, ViewGroup viewGroup, int index) {
        Log.i(TAG, "trigger: event " + hzSDKBean.getEvent() + ", position " + hzSDKBean.getPositionKey()
                + ", no marketing server in this build, nothing shown");
    }

    public void stopShow() {
    }

    public void openActivityWithToken(Context context, HzSDKBean hzSDKBean) {
        Log.i(TAG, "openActivityWithToken: event " + hzSDKBean.getEvent()
                + ", no marketing server in this build, nothing opened");
    }

    public List<BannerItem> getBannerData(Context context, HzSDKBean hzSDKBean) {
        return new ArrayList<BannerItem>();
    }

    public String getBannerList(Context context) {
        return "[]";
    }

    public void requestShareCallBack(Context context, String shareUrl, String sdkTag) {
        Log.i(TAG, "requestShareCallBack: " + shareUrl + ", " + sdkTag + ", no marketing server in this build");
    }

    public String getAppkey(Context context, HashMap<String, String> params) {
        return appKey;
    }
}
