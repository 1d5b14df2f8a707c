/*
 * Registers the device with the server and caches the device id it returns in SharedPreferences
 * under device_id. deviceSave posts a token, the device code and the model number, and it stores
 * the id only from a successful reply.
 */
package com.torbetro.hushi.user_info_collect.collector;

import android.content.Context;
import android.util.Log;

import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.user_info_collect.analyzer.DeviceAnalyzer;
import com.torbetro.hushi.user_info_collect.result.DeviceSaveResultBean;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.SPUtil;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 用户信息收集器.记录共用
 */
public class UserInfoCollector {

    private final static String TAG = "UserInfoCollector";


    /**
     * 设备型号上传
     */
    public static void deviceSave(final Context context) {

        //如果已经有device_id (缓存一次就好)
        String device_id = SPUtil.getString(context, "device_id", "");

        // Any non-empty cached id ends the call at once, so the request goes out only while no id
        // is stored; clearing that preference leads to a new registration on the next call.
        if (!device_id.isEmpty()) {
            Log.d(TAG, "已经缓存过的device_id = : " + device_id);
            return;
        }

        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.POST)
                .url(HttpConfig.URL_DEVICE_SAVE)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("device_code", DeviceAnalyzer.getDeviceId(context))
                .addParams("model_number", DeviceAnalyzer.getDeviceType())
                .create()
                .requestData(new CacheManager.SingleBeanResultObserver<DeviceSaveResultBean>() {
                    @Override
                    public void result(DeviceSaveResultBean data) {
                        Log.d(TAG, "设备型号上传成功");
                        SPUtil.saveString(context, "device_id", data.getDevice_id());
                    }

                    @Override
                    public void error() {
                        // Nothing is cached on failure, so the next call tries the registration
                        // again.
                        Log.e(TAG, "设备型号上传失败");
                    }
                });
    }
}
