/*
 * Fetches the home page data for the selected type and class, passes it to a single-bean observer
 * and keeps a cached copy in CacheManager. Callers set the selection with
 * setHomePageChoosedClassBean before calling getData or getDataByHand, and both methods check
 * connectivity first and fall back to the cache when offline. Online, a GET request is sent and
 * its JSON envelope is read in a task handed to ThreadPoolManager. The observer then gets result()
 * with the parsed bean, or error() on a non-zero result, a JSON failure or an HTTP failure. The
 * two fetch methods differ only in the extra select=0 parameter.
 */
package com.torbetro.hushi.activity.homeProfessional;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.user_info_collect.analyzer.DeviceAnalyzer;
import com.torbetro.hushi.user_info_collect.analyzer.NetWorkAnalyzer;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.ThreadPoolManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageNetMaster {

    private static final String TAG = "HomePageNetMaster";
    private Context context;
    private String cid;
    /**
     * Created per instance from the constructor's context; it serves the offline fallback and
     * stores each bean that was parsed successfully.
     */
    private final CacheManager cacheManager;
    /**
     * Source of the tid and cid sent with each request; it must be non-null whenever a fetch runs
     * online, because the builder reads its type and class beans directly.
     */
    private HomePageChoosedClassBean homePageChoosedClassBean;

    public HomePageNetMaster(Context context) {
        this.context = context;
        cacheManager = new CacheManager(context);
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setHomePageChoosedClassBean(HomePageChoosedClassBean homePageChoosedClassBean) {
        this.homePageChoosedClassBean = homePageChoosedClassBean;
        // A null bean is stored as given but leaves cid unchanged.
        if (homePageChoosedClassBean != null) {
            this.cid = homePageChoosedClassBean.getClassBean().getCid();
        }
    }

    public void getData(final CacheManager.SingleBeanResultObserver<HomePageBigBean> resultObserver) {
        // When offline, only the cached copy is delivered and no network request is made.
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, "请链接网络", Toast.LENGTH_SHORT).show();
            cacheManager.getHomePageBigBean(new CacheManager.SingleBeanResultObserver<HomePageBigBean>() {
                @Override
                public void result(HomePageBigBean data) {
                    // Whatever the cache delivers, result or error, is passed straight to the
                    // caller's observer.
                    resultObserver.result(data);
                }

                @Override
                public void error() {
                    resultObserver.error();
                }
            });
            return;
        }
        Log.i(TAG, "getData: cid = " + cid);
        // Query parameters are the selection's tid and cid, the user id, a stored phone value that
        // defaults to an empty string when never saved, the device id and the current network
        // type.
        DataRequester.Builder builder = new DataRequester.Builder().method(HttpRequest.HttpMethod.GET).url(HttpConfig.HOME_PAGE_NEW_DATA_URL)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("uid", User.getInstance(context).getId())
                .addParams("tid", homePageChoosedClassBean.getTypeBean().getTid())
                .addParams("cid", homePageChoosedClassBean.getClassBean().getCid())
                .addParams("phone", SPUtil.getString(context, "user_order_live_course_phone", ""))
                .addParams("device_id", DeviceAnalyzer.getServerReturnDeviceId(context))
                .addParams("network", NetWorkAnalyzer.getNetType(context));
        builder.build().create().requestData(new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                // Parsing runs as a ThreadPoolManager task, so result() and error() for a reply
                // are called from that task rather than directly from onSuccess.
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "onSuccess: 首页新数据");
                        String json = responseInfo.result;
                        KLog.json(json);
                        try {
                            // A body that is not JSON, or one without the result key, throws
                            // JSONException here, as does a zero result without data, and each of
                            // these ends in error(); {"result":0,"data":{...}} has its data parsed
                            // into a HomePageBigBean.
                            JSONObject jsonObject = new JSONObject(json);
                            int result = jsonObject.getInt("result");
                            // Any result other than 0 is reported through error().
                            if (result == 0) {
                                String dataJson = jsonObject.getString("data");
                                if (resultObserver != null) {
                                    HomePageBigBean homePageBigBean = JSON.parseObject(dataJson, HomePageBigBean.class);
                                    // The observer sees the bean before it is cached, and the
                                    // cache is only written when an observer was given.
                                    resultObserver.result(homePageBigBean);
                                    cacheManager.putHomePageBigBean(homePageBigBean);
                                }
                            } else if (resultObserver != null) {
                                resultObserver.error();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (resultObserver != null) resultObserver.error();
                        }
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure leaves the cache untouched; only the offline path reads it.
                if (resultObserver != null) resultObserver.error();
            }
        });
    }
    /**
     * Same flow as getData, including the offline cache fallback, with select=0 added to the
     * request.
     */
    public void getDataByHand(final CacheManager.SingleBeanResultObserver<HomePageBigBean> resultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, "请链接网络", Toast.LENGTH_SHORT).show();
            cacheManager.getHomePageBigBean(new CacheManager.SingleBeanResultObserver<HomePageBigBean>() {
                @Override
                public void result(HomePageBigBean data) {
                    resultObserver.result(data);
                }

                @Override
                public void error() {
                    resultObserver.error();
                }
            });
            return;
        }
        Log.i(TAG, "getData: cid = " + cid);
        DataRequester.Builder builder = new DataRequester.Builder().method(HttpRequest.HttpMethod.GET).url(HttpConfig.HOME_PAGE_NEW_DATA_URL)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("uid", User.getInstance(context).getId())
                .addParams("tid", homePageChoosedClassBean.getTypeBean().getTid())
                .addParams("cid", homePageChoosedClassBean.getClassBean().getCid())
                .addParams("phone", SPUtil.getString(context, "user_order_live_course_phone", ""))
                .addParams("device_id", DeviceAnalyzer.getServerReturnDeviceId(context))
                .addParams("network", NetWorkAnalyzer.getNetType(context))
                .addParams("select", "0");
        builder.build().create().requestData(new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "onSuccess: 首页新数据");
                        String json = responseInfo.result;
                        KLog.json(json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int result = jsonObject.getInt("result");
                            if (result == 0) {
                                String dataJson = jsonObject.getString("data");
                                if (resultObserver != null) {
                                    HomePageBigBean homePageBigBean = JSON.parseObject(dataJson, HomePageBigBean.class);
                                    resultObserver.result(homePageBigBean);
                                    // Writes through the same putHomePageBigBean call as getData.
                                    cacheManager.putHomePageBigBean(homePageBigBean);
                                }
                            } else if (resultObserver != null) {
                                resultObserver.error();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (resultObserver != null) resultObserver.error();
                        }
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (resultObserver != null) resultObserver.error();
            }
        });
    }
}
