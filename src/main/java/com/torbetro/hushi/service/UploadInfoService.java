/*
 * Uploads user activity records chosen by the start intent's action string. Actions "0" to "3"
 * select the shop, video, schedule or share page collector. The matching extras are copied into
 * RequestParams body fields, and the collector's uploadInfo gets a callback. When the upload
 * finishes, that callback calls stopSelf(startId). Because stopSelf(startId) only stops the
 * service if no newer start has arrived, an upload still pending from a later start keeps it
 * alive.
 */
package com.torbetro.hushi.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.torbetro.hushi.user_info_collect.collector.SchedulePageCollector;
import com.torbetro.hushi.user_info_collect.collector.SharePageCollector;
import com.torbetro.hushi.user_info_collect.collector.ShopMallPageCollector;
import com.torbetro.hushi.user_info_collect.collector.VideoPageCollector;
import com.torbetro.hushi.util.IDoNextListener;
import com.lidroid.xutils.http.RequestParams;

/**
 * 收集用户信息并提交
 */

public class UploadInfoService extends Service {
    private static final String TAG = "UploadInfoService";
    private Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips every upload and just returns the default start mode.
        if (intent == null) return super.onStartCommand(intent, flags, startId);
        String action = intent.getAction();

        // An action outside "0" to "3" starts no upload, so nothing calls stopSelf for that start.
        switch (action) {
            case "1" :  //视频
                RequestParams params1 = new RequestParams();
                // The int extra is sent as text. A missing video_type is sent as "-1".
                params1.addBodyParameter("video_type", String.valueOf(intent.getIntExtra("video_type", -1)));
                params1.addBodyParameter("video_id", intent.getStringExtra("video_id"));

                VideoPageCollector.getInstance().uploadInfo(params1, new IDoNextListener() {
                    @Override
                    public void doNext() {
                        // Stops the service once the upload of this start is done.
                        stopSelf(startId);
                    }
                });
                break;
            case "0" :  //商店
                RequestParams params0 = new RequestParams();
                // Both shop fields are passed as the raw string extras, so an absent extra is
                // passed through as null.
                params0.addBodyParameter("shop_type", intent.getStringExtra("shop_type"));
                params0.addBodyParameter("shop_id", intent.getStringExtra("shop_id"));

                ShopMallPageCollector.getInstance().uploadInfo(params0, new IDoNextListener() {
                    @Override
                    public void doNext() {
                        stopSelf(startId);
                    }
                });
                break;
            case "2" :  //时间安排
                RequestParams params2 = new RequestParams();

                // The schedule upload sends no body fields of its own; the collector decides what
                // it adds.
                SchedulePageCollector.getInstance().uploadInfo(params2, new IDoNextListener() {
                    @Override
                    public void doNext() {
                        stopSelf(startId);
                    }
                });
                break;
            case "3" :  //分享
                RequestParams params3 = new RequestParams();
                // ShareHelper sends is_ok "0" after a completed share and "1" after an error or a
                // cancel, together with the caller's cat.
                params3.addBodyParameter("is_ok", intent.getStringExtra("is_ok"));
                params3.addBodyParameter("cat", intent.getStringExtra("cat"));
                SharePageCollector.getInstance().uploadInfo(params3, new IDoNextListener() {
                    @Override
                    public void doNext() {
                        stopSelf(startId);
                    }
                });
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
