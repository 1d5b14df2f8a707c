/*
 * Loads a ClassInfoNode tree from the network or from CacheManager and hands it to a ParseListener
 * as a map of FinalClassInfoNode values. getData requests HttpConfig.Type, converts a good
 * response with TransferUtil and delivers the map, then caches the node and re-saves the home page
 * profession choice once caching finishes. A failed request, a JSON error, a non-zero code or a
 * null node instead reads the cached map through getCacheData, which reports onSuccess or onError.
 * getDataFromLocal runs the other way round: cache first, network only when the cache is empty.
 */
package com.torbetro.hushi.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.ClassInfoNode;
import com.torbetro.hushi.professional_classification.FinalClassInfoNode;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.share.ParseListener;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**获取新spinner的数据的工具类
 *
 */

public class NiceSpinnerDataUtil {
    private static final String TAG = "NiceSpinnerDataUtil";
    private static CacheManager cacheManager;

    /**通过网络获取数据，并进行数据转化封装，将封装后的数据用接口形式调用
     * @param context 上下文
     * @param parseListener 接口数据
     */
    public static void getData(final Context context, final ParseListener<Map<String, FinalClassInfoNode>> parseListener){
        // Without a network the user only sees a toast: the listener is not called at all, not
        // even onError, and the cache is not read.
        if(!NetWorkStatusUtil.isNetworkAvailable(context)){
            Toast.makeText(context,"请先链接网络",Toast.LENGTH_SHORT).show();
        }else{
            // Each call builds its own request and takes a CacheManager from the context; the
            // callbacks below capture this local reference.
            final CacheManager cacheManager = CacheManager.getInstance(context);
            String url = HttpConfig.Type;
            RequestParams params = new RequestParams();
            // The request carries a single query parameter, token, whose value comes from
            // MD5Encoder.getMD5().
            params.addQueryStringParameter("token", MD5Encoder.getMD5());
            HttpUtils_2 httpUtils = new HttpUtils_2();
            httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String json = responseInfo.result;
                    KLog.json("新spinner数据-->",json);
                    // An empty body ends the callback silently: no listener method runs and no
                    // cache fallback happens.
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(json);
                            // The body must hold a "result" field that reads as a whole number,
                            // plus a "data" field; a missing field raises JSONException, which
                            // takes the cache path below.
                            int result = Integer.parseInt(jsonObject.getString("result"));
                            String dataJson = jsonObject.getString("data");
                            KLog.e("结果码:" + result);
                            // Only code 0 is handled. Any other code falls back to the cache.
                            switch (result) {
                                case 0://请求成功
                                    ClassInfoNode classInfoNode = JSON.parseObject(dataJson, ClassInfoNode.class);
                                    //进行数据转换
                                    Map<String, FinalClassInfoNode> map = TransferUtil.transfer(classInfoNode);

                                    //保存数据，并回调接口的成功方法执行各种业务逻辑
                                    if(classInfoNode!=null){

                                        // Fresh data is delivered before it is cached, so the
                                        // listener does not wait for the cache write.
                                        if(parseListener !=null){
                                            parseListener.onSuccess(map);
                                        }
                                        //存储当前获取的最新的数据。
                                        cacheManager.putClassNodeInfo(classInfoNode, new CacheManager.SingleBeanResultObserver() {
                                            @Override
                                            public void result(Object o) {
                                                //缓存更新后，重新保存首页的职业选择
                                                new ProfessionChooseHandlerOnHomePage(context).save(0,0,null);
                                            }
                                        });
                                    }else{ //传回的json数据classInfoNode为null
                                        if(parseListener !=null){
                                            // Every cache fallback is skipped when no listener was
                                            // given, because the cached result would have nowhere
                                            // to go.
                                            getCacheData(cacheManager,parseListener);
                                        }
                                    }
                                    break;
                                default:
                                    if(parseListener !=null){
                                        getCacheData(cacheManager,parseListener);
                                    }
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if(parseListener !=null){
                                getCacheData(cacheManager,parseListener);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    KLog.e("请求类型失败");
                    if(parseListener !=null){
                        // Transport failures take the same cache fallback as bad responses.
                        getCacheData(cacheManager, parseListener);
                    }
                }
            });
        }
    }

    /**
     * 从网络请求数据失败后，来读取缓存中的数据
     */
    private static void getCacheData(CacheManager cacheManager, final ParseListener<Map<String, FinalClassInfoNode>> parseListener) {
        // Reports onSuccess with the cached map when one exists, and onError when the cache
        // returns null; the listener must be non-null, which is why every caller checks it first.
        cacheManager.getClassNodeInfoMap(new CacheManager.SingleBeanResultObserver<Map<String, FinalClassInfoNode>>() {
            @Override
            public void result(Map<String, FinalClassInfoNode> data) {
                if(data!=null){
                    parseListener.onSuccess(data);
                }else{
                    parseListener.onError();
                }
            }
        });
    }

    /**从缓存中获取新的spinner的数据，
     * 如果数据是空的话就走getData方法从网上去获取数据
     */
    public static void getDataFromLocal(final Context context, final ParseListener<Map<String, FinalClassInfoNode>> parseListener){
        final CacheManager cacheManager = CacheManager.getInstance(context);
        // Example: with an empty cache this calls getData, and if that request then fails,
        // getCacheData reads the same empty cache and the listener ends with onError. With no
        // network, only the toast appears.
        cacheManager.getClassNodeInfoMap(new CacheManager.SingleBeanResultObserver<Map<String, FinalClassInfoNode>>() {
            @Override
            public void result(Map<String, FinalClassInfoNode> data) {
            if(data!=null){
                parseListener.onSuccess(data);
            }else{
                getData(context,parseListener);
            }
            }
        });
    }
}
