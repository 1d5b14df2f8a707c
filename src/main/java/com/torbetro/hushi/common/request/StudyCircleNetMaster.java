/*
 * Wraps the study-circle network calls of one screen: deleting posts and replies, checking and
 * setting a nickname, following, unfollowing and liking posts, replying to replies, and publishing
 * questions with pictures and money or score rewards. Each call builds a DataRequester with a
 * token from MD5Encoder and usually the current User id, shows a LoadingDialog where needed, and
 * reports back through a CacheManager.SingleBeanResultObserver with either a value or error().
 * Publishing takes two steps. The caller first runs checkPublishConditions, which signals
 * readiness only by calling its observer with 200, and then calls publishAsk, which uploads
 * through publishState. The isRequestFinished flag is shared by these steps so that a second
 * publish is refused while one is in flight.
 */
package com.torbetro.hushi.common.request;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.activity.wallet.RechargeActivity;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.bean.RemainAccountBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.tab5_my.AddPayPassActivity;
import com.torbetro.hushi.tab5_my.activity.MyCreditUseHelpActivityNewByCZ;
import com.torbetro.hushi.tab5_my.fragment.PayPasswordNetMaster;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.FileUtilByWZQ;
import com.torbetro.hushi.util.ImageCommonUtil;
import com.torbetro.hushi.util.ImageCompressUtil;
import com.torbetro.hushi.util.LocationDbManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.NumUtil;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.jungly.gridpasswordview.GridPasswordView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All toasts, dialogs and intents go through mContext, and several methods cast it to Activity. It
 * must therefore be an Activity whenever skip with isCloseSelf, skipForResult, publishAsk or the
 * set-password path is used.
 */
public class StudyCircleNetMaster {
    /**
     * False from the moment publishAsk starts until publishState's callback finishes, on success
     * or failure. checkPublishConditions reads it to reject a publish while another is still
     * running.
     */
    private boolean isRequestFinished;
    /**
     * Supplies the address string sent with every published question.
     */
    private final LocationDbManager locationDbManager;
    /**
     * Sends the PUBLISH_SUCCESS broadcast after a question is published.
     */
    private final LocalBroadcastManager localBroadcastManager;
    /**
     * Checks the pay password typed into the password dialog before a paid question may go ahead.
     */
    private final PayPasswordNetMaster payPasswordNetMaster;
    /**
     * Kept as a field rather than a local so the verification callback, which is created before
     * the dialog is assigned, can dismiss it once the password is accepted.
     */
    private AlertDialog payPasswordDialog;

    /**
     * Context for toasts, dialogs, intents and the helpers above. It is also the Activity used to
     * start and finish screens.
     */
    private Context mContext;

    /**
     * @param clazz       跳转的类
     */
    protected void skip(String key, String value, Class<?> clazz, boolean isCloseSelf) {
        // Starts clazz with at most one string extra and optionally closes the current screen
        // afterwards.
        Intent intent = new Intent();
        intent.setClass(this.mContext, clazz);
        // A null or empty key adds no extra at all, and value is then ignored.
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, value);
        }
        mContext.startActivity(intent);

        // Finishing happens after startActivity, so the new screen is already launched. The cast
        // throws ClassCastException if mContext is not an Activity.
        if (isCloseSelf) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * @param key         键
     * @param value       值
     * @param clazz       要跳转的activity
     * @param requestCode 请求码
     */
    protected void skipForResult(String key, String value, Class<?> clazz, int requestCode) {
        // Builds the intent the same way as skip, but the result comes back to the Activity's
        // onActivityResult under requestCode. checkPublishConditions uses code 23 when it opens
        // the set-pay-password screen.
        Intent intent = new Intent();
        intent.setClass(this.mContext, clazz);
        if (!TextUtils.isEmpty(key)) {
            intent.putExtra(key, value);
        }
        ((Activity) this.mContext).startActivityForResult(intent, requestCode);
    }


    /**
     * Creates the helpers once per instance, all bound to the same context.
     */
    public StudyCircleNetMaster(Context mContext) {
        this.mContext = mContext;
        // Starts true so the first publish is not blocked by the in-flight check.
        this.isRequestFinished = true;
        locationDbManager = new LocationDbManager(mContext);
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        payPasswordNetMaster = new PayPasswordNetMaster(mContext);
    }

    private static final String TAG = "StudyCircleNetMaster";

    /**
     * 删除我的动态
     *
     * @param cid
     * @param resultObserver
     */

    public void delMyPub(String cid, final CacheManager.SingleBeanResultObserver<Boolean> resultObserver) {
        // Without a network the method only shows a toast and returns. The observer is not called
        // at all in that case.
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            // The progress dialog shown here is closed in every callback path below.
            LoadingDialog.showProgress(mContext, "删除中...", new boolean[]{true});
            // GET request carrying token, uid and cid. The server's integer result field decides
            // the outcome.
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.STUDY_CIRCLE_STATE_DEL)
                    .addParams("token", MD5Encoder.getMD5())
                    .addParams("uid", User.getInstance().getId())
                    .addParams("cid", cid)
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String originalJson = responseInfo.result;
                            Log.i(TAG, "onSuccess: ");
                            KLog.json(originalJson);
                            // Dismissed before parsing and again in the finally block, so the
                            // dialog closes whichever branch runs.
                            LoadingDialog.dismissProgressDialog();
                            try {
                                JSONObject obj = new JSONObject(originalJson);
                                // getInt throws JSONException when result is missing or not
                                // numeric, and the catch below turns that into error().
                                int result = obj.getInt("result");
                                // Only result 0 reaches the observer, with true. Codes 2111 and
                                // 2211 show their own toasts, and any other code shows an
                                // unknown-error toast. None of these three branches calls result
                                // or error, so the caller gets no callback in those cases.
                                if (result == 0) {
                                    ToastUtil.snakeBarToast(mContext, "删除成功");
                                    if (resultObserver != null) {
                                        resultObserver.result(true);
                                    }
                                } else if (result == 2111) {
                                    ToastUtil.snakeBarToast(mContext, "没有权限");
                                } else if (result == 2211) {
                                    ToastUtil.snakeBarToast(mContext, "删除失败");
                                } else {
                                    ToastUtil.snakeBarToast(mContext, "未知异常");
                                }
                            } catch (JSONException e) {
                                ToastUtil.snakeBarToast(mContext, "删除异常");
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
                            // Network or HTTP failure shows a toast, closes the dialog and reports
                            // error().
                            ToastUtil.snakeBarToast(mContext, "删除失败");
                            Log.i(TAG, "onFailure: ");
                            LoadingDialog.dismissProgressDialog();
                            if (resultObserver != null) {
                                resultObserver.error();
                            }
                        }
                    });
        }
    }

    public void checkNickName(final CacheManager.SingleBeanResultObserver<Integer> resultObserver) {
        // Runs without a network check or progress dialog. The parsed result code is handed to the
        // observer unchanged, and its meaning is left to the caller.
        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.CHECK_USER_NICENAME)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("uid", User.getInstance().getId())
                .create().requestData(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonString = responseInfo.result;
                KLog.json("验证是否输入了昵称json:", jsonString);
                // An empty body calls neither result nor error, so the observer hears nothing.
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        JSONObject obj = new JSONObject(jsonString);
                        String result = obj.getString("result");
                        // result is read with getString and then parsed. A JSON number 1 and a
                        // JSON string "1" both yield 1, because org.json coerces numbers to
                        // strings.
                        int isInputNickName = Integer.parseInt(result);
                        if (resultObserver != null) {
                            resultObserver.result(isInputNickName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (resultObserver != null) {
                            resultObserver.error();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Transport failures are reported only through error(), with no toast.
                if (resultObserver != null) {
                    resultObserver.error();
                }
            }
        });
    }

    public void submitNickName(CharSequence nickName, final CacheManager.SingleBeanResultObserver<Integer> resultObserver) {
        // As in delMyPub, a missing network produces only a toast and no observer call.
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            LoadingDialog.showProgress(mContext, "昵称提交中...", new boolean[]{true});
            // GET request sending the nickname as nice_name. String.valueOf turns a null
            // CharSequence into the text "null" rather than failing.
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.SET_USER_NICENAME)
                    .addParams("token", MD5Encoder.getMD5())
                    .addParams("uid", User.getInstance().getId())
                    .addParams("nice_name", String.valueOf(nickName))
                    .create().requestData(new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Dismissed before the empty-body check, because an empty body skips the try
                    // block and its finally. This way the dialog still closes in that case.
                    LoadingDialog.dismissProgressDialog();
                    String jsonString = responseInfo.result;
                    KLog.json("昵称提交json:", jsonString);
                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            JSONObject obj = new JSONObject(jsonString);
                            String result = obj.getString("result");
                            // The raw result code is passed on, and the observer decides what it
                            // means.
                            int isSuccess = Integer.parseInt(result);
                            if (resultObserver != null) {
                                resultObserver.result(isSuccess);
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
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // On a transport failure the dialog is closed before the observer is told, so
                    // the observer may show its own UI.
                    LoadingDialog.dismissProgressDialog();
                    if (resultObserver != null) {
                        resultObserver.error();
                    }
                }
            });
        }
    }

    /**
     * 删除我的回复
     *
     * @param rid
     */
    public void delMyReply(String rid, final CacheManager.SingleBeanResultObserver<Integer> resultObserver) {
        // Network check identical to the other write calls: toast only, no callback.
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            LoadingDialog.showProgress(mContext, "删除中...", new boolean[]{true});
            Log.i(TAG, "requestStateList: 删除回复");
            // Unlike delMyPub, the response path shows no toast and forwards the raw result code,
            // so the caller decides what each code means.
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.STUDY_CIRCLE_REPLY_DEL)
                    .addParams("token", MD5Encoder.getMD5())
                    .addParams("uid", User.getInstance().getId())
                    .addParams("rid", rid)
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String originalJson = responseInfo.result;
                            Log.i(TAG, "onSuccess: ");
                            KLog.json(originalJson);
                            // Closed before parsing and again in finally, so both the success and
                            // parse-error paths leave no dialog open.
                            LoadingDialog.dismissProgressDialog();
                            try {
                                JSONObject obj = new JSONObject(originalJson);
                                int result = obj.getInt("result");
                                if (resultObserver != null) {
                                    resultObserver.result(result);
                                }
                            } catch (JSONException e) {
                                // Malformed JSON or a missing result field is reported as error().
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
                            // Transport failure shows a delete-failed toast and reports error().
                            ToastUtil.snakeBarToast(mContext, "删除失败");
                            Log.i(TAG, "onFailure: ");
                            LoadingDialog.dismissProgressDialog();
                            if (resultObserver != null) {
                                resultObserver.error();
                            }
                        }
                    });
        }
    }

    /***
     * 关注帖子
     */

    public void mFocusPost(String aid, final CacheManager.SingleBeanResultObserver<Integer> resultObserver) {
        // Without a network only a toast is shown and the observer is not called.
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            LoadingDialog.showProgress(mContext, "关注帖子中...", new boolean[]{true});
            Log.i(TAG, "requestStateList: 关注帖子");
            // GET request with aid, token and uid. The response handling matches delMyReply and
            // forwards the parsed result code untouched.
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.STUDYCIRCLE_FOCUS_POST_URL)
                    .addParams("aid", aid)
                    .addParams("token", MD5Encoder.getMD5())
                    .addParams("uid", User.getInstance().getId())
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String originalJson = responseInfo.result;
                            Log.i(TAG, "onSuccess: ");
                            KLog.json(originalJson);
                            LoadingDialog.dismissProgressDialog();
                            try {
                                JSONObject obj = new JSONObject(originalJson);
                                int result = obj.getInt("result");
                                if (resultObserver != null) {
                                    resultObserver.result(result);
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
                            // A transport failure gets its own follow-failed toast, then error().
                            ToastUtil.snakeBarToast(mContext, "关注帖子失败");
                            Log.i(TAG, "onFailure: ");
                            LoadingDialog.dismissProgressDialog();
                            if (resultObserver != null) {
                                resultObserver.error();
                            }
                        }
                    });
        }
    }

    /***
     * 取消帖子
     */
    public void mCancelPost(String aid, final CacheManager.SingleBeanResultObserver<Integer> resultObserver) {
        // Same network guard as mFocusPost: toast only, no callback.
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            LoadingDialog.showProgress(mContext, "取消帖子中...", new boolean[]{true});
            Log.i(TAG, "requestStateList: 取消帖子");
            // Mirrors mFocusPost against the cancel URL, with the same aid, token and uid
            // parameters and the same result forwarding.
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.STUDYCIRCLE_CANCEL_POST_URL)
                    .addParams("aid", aid)
                    .addParams("token", MD5Encoder.getMD5())
                    .addParams("uid", User.getInstance().getId())
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String originalJson = responseInfo.result;
                            Log.i(TAG, "onSuccess: ");
                            KLog.json(originalJson);
                            LoadingDialog.dismissProgressDialog();
                            try {
                                JSONObject obj = new JSONObject(originalJson);
                                int result = obj.getInt("result");
                                if (resultObserver != null) {
                                    resultObserver.result(result);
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
                            // The failure toast differs from mFocusPost, but the observer contract
                            // is the same: error() on any transport failure.
                            ToastUtil.snakeBarToast(mContext, "取消帖子失败");
                            Log.i(TAG, "onFailure: ");
                            LoadingDialog.dismissProgressDialog();
                            if (resultObserver != null) {
                                resultObserver.error();
                            }
                        }
                    });
        }
    }

    /**
     * 点赞
     *
     * @param id
     */
    public void mFabulous(String id, final CacheManager.SingleBeanResultObserver<Integer> resultObserver) {
        // Without a network only a toast is shown and the observer is not called.
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.snakeBarToast(mContext, "请开启网络!");
        } else {
            LoadingDialog.showProgress(mContext, "点赞中...", new boolean[]{true});
            Log.i(TAG, "requestStateList: 点赞");
            // Sends only the target id and the token, with no uid, and forwards the parsed result
            // code.
            new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.FABULOUS_URL)
                    .addParams("id", id)
                    .addParams("token", MD5Encoder.getMD5())
                    .create()
                    .requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String originalJson = responseInfo.result;
                            Log.i(TAG, "onSuccess: ");
                            KLog.json(originalJson);
                            LoadingDialog.dismissProgressDialog();
                            try {
                                JSONObject obj = new JSONObject(originalJson);
                                int result = obj.getInt("result");
                                if (resultObserver != null) {
                                    resultObserver.result(result);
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
                            // A transport failure shows a like-failed toast, closes the dialog and
                            // reports error().
                            ToastUtil.snakeBarToast(mContext, "点赞失败");
                            Log.i(TAG, "onFailure: ");
                            LoadingDialog.dismissProgressDialog();
                            if (resultObserver != null) {
                                resultObserver.error();
                            }
                        }
                    });
        }
    }

    /***
     * 回复的回复
     */
    public void mReply_To_Reply(String replyinfo, String aid, String to_uid, String parentid, final CacheManager.SingleBeanResultObserver<Integer> resultObserver) {
        // POST sending the current user id under the key userid (not uid as elsewhere), the reply
        // text, aid, to_uid, parentid and the token. There is no network check or progress dialog
        // here, yet both callbacks still call LoadingDialog.dismissProgressDialog.
        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.POST)
                .url(HttpConfig.STUDYCIRCLE_ANSWER_REPLYER_URL)
                .addParams("userid", User.getInstance().getId())
                .addParams("replyinfo", replyinfo)
                .addParams("aid", aid)
                .addParams("to_uid", to_uid)
                .addParams("parentid", parentid)
                .addParams("token", MD5Encoder.getMD5())
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String originalJson = responseInfo.result;
                        Log.i(TAG, "onSuccess: ");
                        KLog.json(originalJson);
                        // The parsed result code is forwarded as is, and a parse failure becomes
                        // error().
                        try {
                            JSONObject obj = new JSONObject(originalJson);
                            int result = obj.getInt("result");
                            if (resultObserver != null) {
                                resultObserver.result(result);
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
                        // A transport failure shows a reply-failed toast and reports error().
                        ToastUtil.snakeBarToast(mContext, "回复失败");
                        Log.i(TAG, "onFailure: ");
                        LoadingDialog.dismissProgressDialog();
                        if (resultObserver != null) {
                            resultObserver.error();
                        }
                    }
                });
    }

    /**
     * 发布提问
     *
     * @param askType         提问类型:0.普通问答 1.悬赏问答 2.积分问答
     * @param from            问题来源
     * @param redBagCount     悬赏金额(元)或积分数量(个)
     * @param publishContent  发布内容
     * @param picturePath     问题图片的路径集合
     * @param resultObserver  对结果的监听
     */
    public void publishAsk(final int askType, String from, final String redBagCount, String publishContent,
                           List<String> picturePath, final CacheManager.SingleBeanResultObserver<Boolean> resultObserver) {
        // Marks a publish as in flight before any work, so checkPublishConditions rejects a second
        // attempt. Only publishState's callbacks set the flag back.
        isRequestFinished = false;
        LoadingDialog.showProgress(mContext, "发布中...", new boolean[]{true});
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", MD5Encoder.getMD5());
        params.addBodyParameter("userid", User.getInstance().getId());
        // type carries askType, and the amount goes into a field that depends on the type. Type 0
        // sends money as "0", type 1 sends money as redBagCount, and type 2 sends score as
        // redBagCount. Any other type sends neither field.
        params.addBodyParameter("type", String.valueOf(askType));
        params.addBodyParameter("info", publishContent);
        params.addBodyParameter("from", from);
        if(askType == 0){
            params.addBodyParameter("money", "0");
        }
        if(askType == 1){
            params.addBodyParameter("money", redBagCount);
        }
        // The location name from LocationDbManager is sent for every question type.
        params.addBodyParameter("address",locationDbManager.getLocationName());
        Log.i(TAG, "publishAsk: 发布动态地址"+locationDbManager.getLocationName());
        if(askType == 2){
            params.addBodyParameter("score", redBagCount);
        }
        // A null list publishes the text alone. An empty list behaves the same, because the loop
        // does not run.
        if (picturePath != null){
            for (int i = 0; i < picturePath.size(); i++) {
                // Each picture is decoded, scaled to fit the screen and written back over the same
                // file before it is attached. The file on disk is therefore replaced by its scaled
                // version, and the work runs on the calling thread.
                File fileItem = new File(picturePath.get(i));
                Bitmap bitmapByFile = ImageCommonUtil.getBitmapByFile(fileItem);
                Bitmap bitmapAfterZoom = ImageCompressUtil.zoomBitmapFitScreen((Activity) mContext, bitmapByFile);
                FileUtilByWZQ.write(ImageCommonUtil.bitmap2byte(bitmapAfterZoom), fileItem);
                // Parts are indexed from zero. Three paths become uploadfile[0], uploadfile[1] and
                // uploadfile[2], each sent with the multipart/form-data type.
                params.addBodyParameter("uploadfile[" + i + "]", fileItem, "multipart/form-data");
            }
        }
        // The upload, the handling of the response and the reset of isRequestFinished all happen
        // in publishState.
        publishState(askType, params, HttpConfig.STUDY_CIRCLE_STATE_PUBLISH, redBagCount, resultObserver);
    }




    /**
     * 发表提问
     *
     * @param askType    提问类型:0.普通问答 1.悬赏问答 2.积分问答
     * @param params     请求参数
     * @param uploadPath 请求路径
     * @param redBagCount 提问的金额
     */
    private void publishState(final int askType, RequestParams params, String uploadPath, final String redBagCount, final CacheManager.SingleBeanResultObserver<Boolean> resultObserver) {
        // Posts the prepared multipart params to uploadPath and turns the server's result code
        // into dialogs and observer calls. resultObserver is called here without a null check, so
        // callers must pass a non-null observer.
        Log.i(TAG, "publishState: 准备发布动态");
        new DataRequester.Builder()
                .setParams(params)
                .method(HttpRequest.HttpMethod.POST)
                .url(uploadPath)
                .build().create().requestData(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String json = responseInfo.result;
                    Log.i(TAG, "onSuccess: " + json);
                    JSONObject jsonObject = new JSONObject(json);
                    int result = jsonObject.getInt("result");
                    // Code 0 is success. A free question (askType 0) broadcasts PUBLISH_SUCCESS
                    // and reports true at once. A paid question first shows the remaining balance
                    // or score and the amount spent, and broadcasts and reports true only when the
                    // confirm button is pressed.
                    if (result == 0) {
                        ToastUtil.snakeBarToast(mContext, "发布成功!");
                        if (askType == 0) {
                            localBroadcastManager.sendBroadcast(new Intent("PUBLISH_SUCCESS"));
                            resultObserver.result(true);
                        } else {
                            // data is parsed with fastjson into RemainAccountBean. balance is used
                            // for money questions and score for score questions.
                            RemainAccountBean remainAccountBean = JSON.parseObject(jsonObject.getString("data"), RemainAccountBean.class);
                            String msg1;
                            if (askType == 1){
                                msg1="账户可用余额" + NumUtil.return2InString(Double.valueOf(remainAccountBean.balance)) + "元";
                            }else{
                                msg1="账户可用积分" + remainAccountBean.score + "个";
                            }
                            // Example: askType 1 with redBagCount "5" gives the cost line 本次消费5元,
                            // and askType 2 with "20" gives 本次消耗20积分.
                            String s = askType == 1?"本次消费" + redBagCount + "元":"本次消耗" + redBagCount + "积分";
                            new DialogFactory.TipDialogBuilder(mContext)
                                    .message(msg1)
                                    .message2(s)
                                    .positiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The broadcast and the observer call wait for this
                                            // button, so until it is pressed the caller has not
                                            // been told the publish succeeded.
                                            dialog.dismiss();
                                            localBroadcastManager.sendBroadcast(new Intent("PUBLISH_SUCCESS"));
                                            resultObserver.result(true);
                                        }
                                    }).create(false);
                        }
                    } else if (result == 1) {
                        // Code 1 reports false after a failure toast.
                        ToastUtil.snakeBarToast(mContext, "发布失败!");
                        resultObserver.result(false);
                    } else if (result == 1011) {
                        // Code 1011 carries the current balance as a number in data. The dialog
                        // shows it beside the requested amount and offers RechargeActivity. The
                        // observer is not called on this path.
                        String msg = "账户可用余额:".concat(NumUtil.return2InString(jsonObject.getDouble("data")));
                         new DialogFactory.TipDialogBuilder(mContext)
                                 .message(msg)
                                 .message2("本次需消费".concat(redBagCount).concat("元"))
                                 .showCloseIcon(true)
                                 .positiveButton("充值", new DialogInterface.OnClickListener() {
                                     @Override
                                     public void onClick(DialogInterface dialog, int which) {
                                         dialog.dismiss();
                                         mContext.startActivity(new Intent(mContext,RechargeActivity.class));
                                     }
                                 })
                                 .create();
                    } else if (result == 1012) {
                        // Code 1012 carries the current score as an integer in data and offers the
                        // credit-help screen. The observer is not called on this path either.
                        String msg = "账户可用积分:".concat(String.valueOf(jsonObject.getInt("data")));
                        new DialogFactory.TipDialogBuilder(mContext)
                                .message(msg)
                                .message2("可用积分不足")
                                .showCloseIcon(true)
                                .positiveButton("查看积分获取规则", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        mContext.startActivity(new Intent(mContext,MyCreditUseHelpActivityNewByCZ.class));
                                    }
                                })
                                .create();
                    } else {
                        // Any other code shows an unknown-parameter toast and reports false.
                        ToastUtil.snakeBarToast(mContext, "未知参数!");
                        resultObserver.result(false);
                    }

                } catch (Exception e) {
                    // Any exception while parsing or building the dialogs, such as a missing or
                    // mistyped data field, is reported as result(false) rather than error().
                    e.printStackTrace();
                    ToastUtil.snakeBarToast(mContext, "发布失败!");
                    resultObserver.result(false);
                } finally {
                    // Runs on every onSuccess path, so the flag is reset and the loading dialog
                    // closed even while a tip dialog is still waiting for the user.
                    isRequestFinished = true;
                    LoadingDialog.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure goes to error(), while parse failures go to result(false),
                // so the observer can tell the two apart.
                e.printStackTrace();
                Log.i(TAG, "onFailure: ");
                ToastUtil.snakeBarToast(mContext, "发布失败!");
                resultObserver.error();
                LoadingDialog.dismissProgressDialog();
                // Resetting the flag here lets the user retry after a network failure.
                isRequestFinished = true;
            }
        });
    }

    /**
     * Validates a publish request and, when it may go ahead, calls resultObserver.result(200).
     * Every path returns false, so the return value never signals success, and the observer is the
     * only channel. Codes 100 and 101 report an amount below the minimum for money and score
     * questions. Paid questions must also pass the pay-password dialog before 200 is sent.
     */
    public boolean checkPublishConditions(final int askType, final String redBagCount, final String publishContent
            , final CacheManager.SingleBeanResultObserver<Integer> resultObserver) {
        // The pay password is read from the User singleton. When that is empty, the value saved
        // under payPassword in SPUtil is used instead.
        String payPassword = User.getInstance().pay_pwd;
        if (payPassword.isEmpty()){
            payPassword = SPUtil.getString(mContext,"payPassword","");
        }
        if(payPassword==null||payPassword.isEmpty()) {
                // Without a pay password only free questions can proceed. Any paid type is stopped
                // with a dialog that opens AddPayPassActivity for result, with request code 23 and
                // the extra openFlag=1.
                if (askType != 0) {
                    new DialogFactory.TipDialogBuilder(mContext)
                            .message("检测到您尚未设置支付密码,无法发布红包提问!")
                            .negativeButton("取消",null)
                            .positiveButton("前去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    skipForResult("openFlag","1",AddPayPassActivity.class,23);
                                }
                            })
                            .create();

                    return false;
                } else {
                    // Free question with no pay password: the same in-flight and empty-content
                    // checks as the branch below, then 200.
                    if (!isRequestFinished) {
                        ToastUtil.snakeBarToast(mContext, "动态正在发布中,请等待!");
                        return false;
                    } else if (publishContent.isEmpty()) {
                        ToastUtil.snakeBarToast(mContext, "请输入问题描述!");
                        return false;
                    } else {
                        resultObserver.result(200);
                        return false;
                    }
                }
            } else if (!isRequestFinished) {
                    // From here on a pay password exists. The in-flight check comes before content
                    // validation, so a second tap during an upload only shows the wait toast.
                    ToastUtil.snakeBarToast(mContext, "动态正在发布中,请等待!");
                    return false;
            } else if (publishContent.isEmpty()) {
                    ToastUtil.snakeBarToast(mContext, "请输入问题描述!");
                    return false;
            } else if (askType != 0){
                    // Amount checks for paid types run in order: empty first, then negative via
                    // parseDouble. Example: askType 2 with "-1" parses to -1.0 and stops at the
                    // negative-score toast.
                    if (redBagCount.isEmpty()) {
                        if (askType == 1) {
                            ToastUtil.snakeBarToast(mContext, "请输入打赏金额!");
                        } else if (askType == 2) {
                            ToastUtil.snakeBarToast(mContext, "请输入积分个数!");
                        }
                        return false;
                    } else if (Double.parseDouble(redBagCount) < 0) {
                        if (askType == 1) {
                            ToastUtil.snakeBarToast(mContext, "打赏金额不能为负数!");
                        } else if (askType == 2) {
                            ToastUtil.snakeBarToast(mContext, "积分数量不能为负数!");
                        }
                        return false;
                    } else {
                        if (askType == 1) {
                            // The money minimum is one cent. "0.005" is below 0.01, so the toast
                            // shows and the observer receives 100 while the method returns.
                            if (Double.parseDouble(redBagCount) < 0.01) {
                                ToastUtil.snakeBarToast(mContext, "打赏金额至少得1分钱!");
                                resultObserver.result(100);
                                return false;
                            }
                        } else if (askType == 2) {
                            int scoreCount;
                            try {
                                // The score must be a whole number. "2.5" passes the parseDouble
                                // checks above but fails parseInt here and stops with a toast. "0"
                                // parses and is caught by the check below with code 101.
                                scoreCount = Integer.parseInt(redBagCount);
                            } catch (NumberFormatException e) {
                                ToastUtil.snakeBarToast(mContext, "积分数量必须为整数!");
                                return false;
                            }
                            if (scoreCount < 1) {
                                ToastUtil.snakeBarToast(mContext, "打赏积分数量至少得为1个!");
                                resultObserver.result(101);
                                return false;
                            }
                        }
                        // Every valid paid question reaches the pay-password dialog.
                        // PayPasswordNetMaster checks the entry as soon as all digits are typed.
                        final DialogFactory.PasswordInputDialogBuilder payPasswordDialogBuilder = new DialogFactory.PasswordInputDialogBuilder(mContext);
                        payPasswordDialog = payPasswordDialogBuilder.passwordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                            @Override
                            public void onTextChanged(String psw) {
                            }

                            @Override
                            public void onInputFinish(String psw) {
                                // A verification result of 0 means the password matched, and any
                                // other value counts as wrong.
                                payPasswordNetMaster.checkedPayPassword(psw, new CacheManager.SingleBeanResultObserver<Integer>() {
                                    @Override
                                    public void result(Integer data) {
                                        // 验证成功
                                        if (data == 0) {
                                            payPasswordDialog.dismiss();
                                            // Money questions above 1 need an extra confirmation.
                                            // "1.5" shows the confirm dialog and sends 200 only
                                            // after the publish button is pressed. "1", or any
                                            // score question, sends 200 at once.
                                            if (Double.parseDouble(redBagCount) > 1 && askType == 1){
                                                new DialogFactory.TipDialogBuilder(mContext)
                                                        .message("您真土豪，您确认发布吗?")
                                                        .showCloseIcon(true)
                                                        .positiveButton("发布", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                resultObserver.result(200);
                                                            }
                                                        })
                                                        .create();

                                            }else{
                                                resultObserver.result(200);
                                            }
                                            // 验证失败
                                        } else {
                                            ToastUtil.snakeBarToast(mContext, "密码错误!");
                                            // A wrong password clears the entry so it can be typed
                                            // again and reveals the forgot-password button, while
                                            // the dialog stays open.
                                            payPasswordDialogBuilder.et_gpv.clearPassword();
                                            payPasswordDialogBuilder.btn_forget_password.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    @Override
                                    public void error() {
                                        // When the verification request itself fails, the entry is
                                        // not cleared, but the forgot-password button still
                                        // appears.
                                        ToastUtil.snakeBarToast(mContext, "密码错误!");
                                        payPasswordDialogBuilder.btn_forget_password.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        })
                                .message("请输入支付密码")
                                .showCloseIcon(true)
                                .build()
                                .create();
                        // The method returns while the password dialog is still open, and the
                        // outcome arrives later through the observer.
                        return false;
                    }
                } else {
                    // A free question with a pay password set goes straight to 200.
                    resultObserver.result(200);
                    return false;
            }
    }
}
