/*
 * Obtains a high-accuracy location fix, uploads it and stores it. onCreate builds a location
 * client, configures it through initOption and registers this service as its listener.
 * onStartCommand starts locating. A non-null fix in onLocationChanged asks the service to stop,
 * uploads the point when a user is logged in, and saves it through LocationDbManager. onDestroy
 * releases the client, so it depends on onCreate having created it.
 */
package com.torbetro.hushi.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.util.LocationDbManager;
import com.example.dpmodule_amap332.AMapUtils;

public class LocationService extends Service implements AMapLocationListener {
    private static final String TAG = "LocationService";

    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private Context mContext;

    private LocationDbManager locationDbManager;


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        //创建本地数据缓存
        locationDbManager = new LocationDbManager(mContext);


        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationClient.setLocationListener(this);
        // initOption must fill locationOption before setLocationOption, or the client would
        // receive an unconfigured option.
        initOption();
        locationClient.setLocationOption(locationOption);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        locationClient.startLocation();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            Message msg = new Message();
            msg.obj = aMapLocation;
            msg.what = 1;
            // stopSelf only requests shutdown, so the upload and database save below still run in
            // this same callback.
            stopSelf();
            sendMessageToServer(msg);
            //将位置存入数据库
            locationDbManager.saveLocation(aMapLocation);
        } else {
            Message msg = new Message();
            msg.what = 3;
        }
    }

    private void initOption() {              //初始化定位参数
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置返回地址信息
        locationOption.setNeedAddress(true);
        //设置优先返回GPS定位结果
        locationOption.setGpsFirst(true);
        //关闭缓存机制
        locationOption.setLocationCacheEnable(false);
        // Fixes are requested every 2000 ms, but the first non-null fix already triggers stopSelf.
        locationOption.setInterval(2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling both fields after releasing the client leaves later code a null to check instead
        // of a destroyed client.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    private void sendMessageToServer(Message msg) {
        AMapLocation location = (AMapLocation) msg.obj;
        Log.i(TAG, "sendMessageToServer: " + AMapUtils.getLocationStr(location));

        // The upload is keyed by the logged-in user's id, so it is skipped when nobody is logged
        // in; the log line above is still written.
        if (User.hasLogin(mContext)) {
            AMapUtils.upLoadCenterPoint(mContext, AMapUtils.getLatLonPoint(location), User.getInstance().id);
        }

    }
}
