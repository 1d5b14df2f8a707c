/*
 * Fetches shop content from several GET endpoints and turns each JSON reply into a list of beans
 * for the caller. Each method first checks connectivity, then builds a request with
 * DataRequester.Builder carrying the token from MD5Encoder.getMD5() and either a tid/cid pair or
 * an sid, plus a page number for the paged lists. Every callback reads the integer "result". A
 * value of 0 means the "data" text is converted by JSONUtils.json2Beans into ShopBannerBean,
 * TeacherGoodLessonBean or BookTestPaperBean items and passed to result(). Any other code, a
 * JSONException or a transport failure ends in error(). The banner request uses the typed
 * SingleBeanResultObserver, while the paged lists use the untyped ResultObserver.
 */
package com.torbetro.hushi.common.request;

import android.content.Context;
import android.util.Log;

import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.bean.ShopBannerBean;
import com.torbetro.hushi.bean.TeacherGoodLessonBean;
import com.torbetro.hushi.bean.home_profrssional.BookTestPaperBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.JSONUtils;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopNetMaster {
    private static final String TAG="ShopNetMaster";
    /**
     * Context for the connectivity check, snackbars and closing the loading dialog.
     */
    private Context mContext;

    public ShopNetMaster(Context mContext) {
        this.mContext = mContext;
    }

    //请求商城轮播图数据：
    public void getShop_Banner(String tid,String cid,final CacheManager.SingleBeanResultObserver<List<ShopBannerBean>> resultObserver){
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext,"请开启网络!");
        } else {
            Log.i(TAG, "requestStateList: 获取商城轮播图数据");
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.GET_SHOPPING_MALL_HEAD_IMAGE_URL)
                    .addParams("tid",tid)
                    .addParams("cid",cid)
                    .addParams("token", MD5Encoder.getMD5())
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // responseInfo.result is the raw body text. An empty body makes the
                            // JSONObject constructor throw JSONException, which leads to error()
                            // in the catch below.
                            String originalJson = responseInfo.result;
                            Log.i(TAG, "商城轮播图=onSuccess: ");
                            KLog.json(originalJson);
                            // Closes any LoadingDialog the caller opened as soon as a response
                            // arrives, before parsing starts.
                            LoadingDialog.dismissProgressDialog();
                            try {
                                JSONObject object = new JSONObject(originalJson);
                                // A reply without an integer "result" throws here and goes to the
                                // catch, so the observer gets error() rather than a partial list.
                                int state = object.getInt("result");
                                if (state==0){
                                    String messge = object.getString("data");
                                    // getString yields the "data" value as text, and json2Beans
                                    // maps it to ShopBannerBean items. For example,
                                    // {"result":0,...} reaches result(list), while {"result":1}
                                    // reaches error() without reading "data".
                                    List<ShopBannerBean> shopbannerbean = JSONUtils.json2Beans(messge, ShopBannerBean.class);
                                    if (resultObserver != null) {
                                        // The list is delivered only when an observer was given;
                                        // with a null observer the parsed data is dropped.
                                        resultObserver.result(shopbannerbean);
                                    }
                                }else {
                                    if (resultObserver != null) {
                                        resultObserver.error();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (resultObserver != null) {
                                    resultObserver.error();
                                }
                            } finally {
                                LoadingDialog.dismissProgressDialog();
                            }
                        }
                        @Override
                        public void onFailure(HttpException e, String s) {
                            ToastUtil.snakeBarToast(mContext,"读取商城轮播图失败");
                            Log.i(TAG, "onFailure: " + s);
                            LoadingDialog.dismissProgressDialog();
                            if (resultObserver != null) {
                            resultObserver.error();
                        }
                        }
                    });
        }
    }

    //请求名师好课数据：
    public void getGood_Lesson(String tid,String cid,int currentPage,final CacheManager.ResultObserver resultObserver){
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext,"请开启网络!");
        } else {
            Log.i(TAG, "requestStateList: 获取名师好课数据");
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.GET_GOOD_LESSON_LIST_URL)
                    .addParams("tid",tid)
                    .addParams("cid",cid)
                    .addParams("token", MD5Encoder.getMD5())
                    .addParams("p",String.valueOf(currentPage))
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String originalJson = responseInfo.result;
                            Log.i(TAG, "名师好课=onSuccess: ");
                            KLog.json(originalJson);
                            // Closes a dialog the caller may have opened; this callback has no
                            // finally block, so this is the only place it is closed here.
                            LoadingDialog.dismissProgressDialog();
                            try {
                                JSONObject object = new JSONObject(originalJson);
                                int state = object.getInt("result");
                                // Any code other than 0 reports error() first and then shows a
                                // snackbar, so the observer is told before the user sees the
                                // message.
                                if (state==0){
                                    String messge = object.getString("data");
                                    List<TeacherGoodLessonBean> teachergoodlessonbean = JSONUtils.json2Beans(messge, TeacherGoodLessonBean.class);
                                    if (resultObserver != null) {
                                        resultObserver.result(teachergoodlessonbean);
                                    }
                                }else {
                                    if (resultObserver != null) {
                                        resultObserver.error();
                                    }
                                    ToastUtil.snakeBarToast(mContext,"读取商城名师好课数据失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (resultObserver != null) {
                                    resultObserver.error();
                                }
                            }
                        }
                        @Override
                        public void onFailure(HttpException e, String s) {
                            e.printStackTrace();
                            Log.i(TAG, "onFailure: ");
                            if (resultObserver != null) {
                                resultObserver.error();
                            }
                        }
                    });
        }
    }

    //获取视频关联商品名师好课：
    public void getVideoLinkedGood_Lesson(String sid,int currentPage, final CacheManager.ResultObserver resultObserver){
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext,"请开启网络!");
        } else {
            Log.i(TAG, "requestStateList: 获取名师好课数据");
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.GET_VIDEO_LINKED_GOOD_LESSON_LIST_URL)
                    .addParams("sid",sid)
                    .addParams("token", MD5Encoder.getMD5())
                    .addParams("p",String.valueOf(currentPage))
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String originalJson = responseInfo.result;
                            Log.i(TAG, "名师好课=onSuccess: ");
                            KLog.json(originalJson);
                            LoadingDialog.dismissProgressDialog();
                            try {
                                JSONObject object = new JSONObject(originalJson);
                                int state = object.getInt("result");
                                // As in getGood_Lesson, 0 yields the parsed TeacherGoodLessonBean
                                // list, and any other code yields error() followed by a snackbar.
                                if (state==0){
                                    String messge = object.getString("data");
                                    List<TeacherGoodLessonBean> teachergoodlessonbean = JSONUtils.json2Beans(messge, TeacherGoodLessonBean.class);
                                    if (resultObserver != null) {
                                        resultObserver.result(teachergoodlessonbean);
                                    }
                                }else {
                                    if (resultObserver != null) {
                                        resultObserver.error();
                                    }
                                    ToastUtil.snakeBarToast(mContext,"读取商城名师好课数据失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (resultObserver != null) {
                                    resultObserver.error();
                                }
                            }
                        }
                        @Override
                        public void onFailure(HttpException e, String s) {
                            e.printStackTrace();
                            Log.i(TAG, "onFailure: ");
                            if (resultObserver != null) {
                                resultObserver.error();
                            }
                        }
                    });
        }
    }

    //获取商城图书试卷列表：
    public void getBooks_List(String tid,String cid,int currentPage,final CacheManager.ResultObserver resultObserver){
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext,"请开启网络!");
        } else {
            Log.i(TAG, "requestStateList: 获取商城图书试卷数据");
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.GET_BOOKS_LIST_URL)
                    .addParams("tid",tid)
                    .addParams("cid",cid)
                    .addParams("p",String.valueOf(currentPage))
                    .addParams("token", MD5Encoder.getMD5())
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String originalJson = responseInfo.result;
                            Log.i(TAG, "商城图书试卷=onSuccess: ");
                            KLog.json(originalJson);
                            // The outcome reaches the caller only through the observer; no
                            // snackbar is shown on any path of this callback.
                            try {
                                JSONObject object = new JSONObject(originalJson);
                                int state = object.getInt("result");
                                // For example, {"result":0,...} leads to result(list), while
                                // {"result":1} leads to error() without reading "data".
                                if (state==0){
                                    String messge = object.getString("data");
                                    List<BookTestPaperBean> booksbean = JSONUtils.json2Beans(messge, BookTestPaperBean.class);
                                    if (resultObserver != null) {
                                        resultObserver.result(booksbean);
                                    }
                                }else {
                                    if (resultObserver != null) {
                                        resultObserver.error();
                                    }
                                }
                            } catch (JSONException e) {
                                // A missing "result", a missing "data" or a body that is not a
                                // JSON object all end here with error().
                                e.printStackTrace();
                                if (resultObserver != null) {
                                    resultObserver.error();
                                }
                            }
                        }
                        @Override
                        public void onFailure(HttpException e, String s) {
                            e.printStackTrace();
                            Log.i(TAG, "onFailure: ");
                            if (resultObserver != null) {
                                resultObserver.error();
                            }
                        }
                    });
        }
    }

    //获取视频关联商品图书试卷列表：
    public void getVideoLinkedBooks_List(String sid,int currentPage,final CacheManager.ResultObserver resultObserver){
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext,"请开启网络!");
        } else {
            Log.i(TAG, "requestStateList: 获取商城图书试卷数据");
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.GET_VIDEO_LINKED_BOOKS_LIST_URL)
                    .addParams("sid",sid)
                    .addParams("p",String.valueOf(currentPage))
                    .addParams("token", MD5Encoder.getMD5())
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String originalJson = responseInfo.result;
                            Log.i(TAG, "商城图书试卷=onSuccess: ");
                            KLog.json(originalJson);
                            try {
                                JSONObject object = new JSONObject(originalJson);
                                int state = object.getInt("result");
                                // A code of 0 converts "data" into BookTestPaperBean items; any
                                // other code goes straight to error().
                                if (state==0){
                                    String messge = object.getString("data");
                                    List<BookTestPaperBean> booksbean = JSONUtils.json2Beans(messge, BookTestPaperBean.class);
                                    if (resultObserver != null) {
                                        resultObserver.result(booksbean);
                                    }
                                }else {
                                    if (resultObserver != null) {
                                        resultObserver.error();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (resultObserver != null) {
                                    resultObserver.error();
                                }
                            }
                        }
                        @Override
                        public void onFailure(HttpException e, String s) {
                            // A transport failure prints the stack trace and reports error(); the
                            // message s is not logged here.
                            e.printStackTrace();
                            Log.i(TAG, "onFailure: ");
                            if (resultObserver != null) {
                                resultObserver.error();
                            }
                        }
                    });
        }
    }
}
