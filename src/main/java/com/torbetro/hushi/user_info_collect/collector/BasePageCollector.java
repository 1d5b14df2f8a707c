/*
 * Base for collectors that time a stay on a page and POST it with device and user details to the
 * URL a subclass passes in. recordEnterTime stores the start in SharedPreferences; uploadInfo
 * stamps the end, reads both back and sends them with a token, the server-issued device id, the
 * user id when logged in, and a network label. The optional listener runs once whether the upload
 * is skipped, succeeds or fails.
 */
package com.torbetro.hushi.user_info_collect.collector;

import android.content.Context;
import android.util.Log;

import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.user_info_collect.analyzer.DeviceAnalyzer;
import com.torbetro.hushi.user_info_collect.analyzer.NetWorkAnalyzer;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.IDoNextListener;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.SPUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 上传用户访问信息的基类
 */
public abstract class BasePageCollector {

    /**
     * Holds the simple name of the concrete subclass; the shown subclasses overwrite it in their
     * constructors and return it from getName.
     */
    protected String TAG = getClass().getSimpleName();

    private Context mContext;
    private String url;
    private String key_enter;
    private String key_leave;
    /**
     * Network label override; while it is null, uploadInfo asks NetWorkAnalyzer at send time.
     */
    private String net_work;

    //<editor-fold desc="构造">


    private BasePageCollector(Context context) {
        mContext = context;
        // getClass() returns the runtime subclass even here, so each collector class gets its own
        // enter and leave keys, shared by every instance of that class.
        key_enter = getClass().getName() + "_enter";
        key_leave = getClass().getName() + "_leave";
    }

    public BasePageCollector(String url) {
        this(MApplication.getContext());
        this.url = url;
    }
    //</editor-fold desc="构造">

    /**
     * 记录时间进入时间
     */
    public void recordEnterTime() {
        // Stored in whole seconds, so 12345 ms is saved as 12.
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        SPUtil.saveLong(mContext, key_enter, currentTimeSeconds);
    }

    private void recordLeaveTime() {
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        SPUtil.saveLong(mContext, key_leave, currentTimeSeconds);
    }

    public abstract String getName();

    public void setNet_work(String net_work) {
        this.net_work = net_work;
    }

    //<editor-fold desc="信息上传">

    private String getEnterTime() {
        // Falls back to 0 when recordEnterTime was never called for this class, so the upload then
        // carries time_start 0.
        String time_start = "" + SPUtil.getLong(mContext, key_enter, 0);
        return time_start;
    }

    private String getLeaveTime() {
        String time_end = "" + SPUtil.getLong(mContext, key_leave, 0);
        return time_end;
    }

    /**
     * 上传信息
     *
     * @param params 上传的相关信息
     */


    public void uploadInfo(RequestParams params) {
        uploadInfo(params, null);
    }

    public void uploadInfo(RequestParams params,final IDoNextListener iDoNextListener) {

        // Without a network, the leave time is not recorded and nothing is sent, but the listener
        // still runs so the caller can continue.
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            Log.d(TAG, "uploadInfo: 当前无网络");
            if (iDoNextListener != null) {
                iDoNextListener.doNext();
            }
            return;
        }

        //记录时间
        recordLeaveTime();

        //准备引入参数
        params.addBodyParameter("token", MD5Encoder.getMD5());//公共参数
        // The leave time was saved just above, so time_end is now; a page entered at second 100
        // and left at second 160 sends 100 and 160.
        params.addBodyParameter("time_start", getEnterTime());
        params.addBodyParameter("time_end", getLeaveTime());
        String serverReturnDeviceId = DeviceAnalyzer.getServerReturnDeviceId(mContext);
        params.addBodyParameter("device_id", serverReturnDeviceId);
        if (User.hasLogin(mContext))
            params.addBodyParameter("uid", User.getInstance(mContext).getId());

        //网络类型
        String net_work = this.net_work == null ? NetWorkAnalyzer.getNetType(mContext) : this.net_work;

        params.addBodyParameter("network", net_work);

        //数据请求.上传
        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.POST)
                .url(url)
                .setParams(params)
                .build()
                .create()
                .requestData(new CacheManager.SingleBeanResultObserver<Object>() {
                    @Override
                    public void result(Object data) {
                        Log.d(TAG, "上传成功");

                        if (iDoNextListener != null) {
                            iDoNextListener.doNext();
                        }
                    }

                    @Override
                    public void error() {
                        Log.e(TAG, "上传失败");

                        if (iDoNextListener != null) {
                            iDoNextListener.doNext();
                        }
                    }
                });

    }
    //</editor-fold desc="信息上传">
}
