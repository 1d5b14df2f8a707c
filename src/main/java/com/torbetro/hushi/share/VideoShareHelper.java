/*
 * Gates a video on the user having shared it. checkIfShared first looks in a static set of video
 * ids already confirmed in this process. Otherwise, for users who are not logged in or whose
 * is_student is "0", it asks the server. Result code 3006 opens a tip dialog whose share button
 * leads to requestShareInfo, which fetches share data and opens the one-key share screen; on share
 * completion, markSharedId tells the server and records the id in the set. Other logged-in users
 * are reported as shared with no request. Each outcome reaches a SingleBeanResultObserver as
 * result(true), result(false) on cancel, or error().
 */
package com.torbetro.hushi.share;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.user_info_collect.analyzer.DeviceAnalyzer;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import solnovan.CustomPlatformActionListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import sharesdk.onekeyshare.OnekeyShare;

/**
 * Description 视频分享业务类 <br/>
 */
public class VideoShareHelper {

    private VideoShareHelper() {
    }

    /**
     * Creates the single instance lazily under the class lock, but clears markedIds on every call,
     * so any id marked earlier is forgotten and the next checkIfShared goes back to the server.
     */
    public static VideoShareHelper getInstance() {
        synchronized (VideoShareHelper.class) {
            if (mInstance == null) {
                synchronized (VideoShareHelper.class) {
                    mInstance = new VideoShareHelper();
                }
            }
        }
        markedIds.clear();
        return mInstance;
    }

    private static VideoShareHelper mInstance;

    /**
     * Video ids the server confirmed as shared (result 0 in markSharedId). Static, so it is shared
     * across instances and lives until the next getInstance clears it.
     */
    private static Set<String> markedIds = new HashSet<>();

    /**
     * 显示一键分享
     */
    public static void showShare(Context context, ShareInfo sharedInfo, PlatformActionListener
            oneKeyShareCallBack) {
        // Passes a null platform, so showShare leaves the platform unset on OnekeyShare.
        showShare(null, context, sharedInfo, oneKeyShareCallBack);
    }

    /**
     * 自定义分享
     */
    public static void showShare(String platform, Context context, ShareInfo sharedInfo,
                                 PlatformActionListener oneKeyShareCallBack) {
        // Builds a fresh OnekeyShare per call and copies sharedInfo fields as they are; callers
        // that want presets for blank fields must pass an object already run through
        // getDefaultInstance.
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(sharedInfo.getSharetitle());
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(sharedInfo.getLinkurl());
        // text是分享文本，所有平台都需要这个字段
        oks.setText(sharedInfo.getShareinfo());
        // The share image is the logo link, not an uploaded file.
        oks.setImageUrl(sharedInfo.getLinklogo());
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(sharedInfo.getLinkurl());
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("优学课堂棒棒的");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(sharedInfo.getSharetitle());
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(sharedInfo.getLinkurl());

        // The listener receives the complete, error or cancel outcome of the share started below.
        oks.setCallback(oneKeyShareCallBack);

        // 启动分享GUI
        oks.show(context);
    }

    /**
     * True only if markSharedId has recorded vid since the last getInstance call; with an empty
     * set the result is false.
     */
    private boolean IsIdInMarkedList(String vid) {
        for (int i = 0; i < markedIds.size(); i++) {
            if (markedIds.contains(vid)) {
                return true;
            }
        }
        return false;

    }

    /**
     * 通知服务器视频已经分享
     */
    private void markSharedId(Context context, final String vid, final CacheManager
            .SingleBeanResultObserver<Boolean> markResultObserver) {
        //检查网络状态
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            // Offline, only a toast is shown and markResultObserver receives no callback.
            ToastUtil.showShort(context, "请先链接网络");
        } else {//已联网
            DataRequester.Builder builder = new DataRequester.Builder();
            // GET to SHARE_ALREADY_TELL_SERVER carrying the token, this device's id and the video
            // id.
            DataRequester requester = builder.method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.SHARE_ALREADY_TELL_SERVER)
                    .addParams("token", MD5Encoder.getMD5())
                    .addParams("device", DeviceAnalyzer.getDeviceId(context))
                    .addParams("vid", vid)
                    .build().create();
            requester.requestData(new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String jsonString = responseInfo.result;
                    KLog.e(jsonString);
                    try {
                        if (!TextUtils.isEmpty(jsonString)) {
                            JSONObject jObject = null;
                            jObject = new JSONObject(jsonString);
                            // The "result" field is read as a string and parsed to an int. Only
                            // code 0 records the id and reports true, so later checks for this vid
                            // are answered locally without a request.
                            int code = Integer.parseInt(jObject.getString("result"));
                            if (code == 0) {
                                KLog.e("标记视频已分享成功" + vid);
                                markedIds.add(vid);
                                if (markResultObserver != null) {
                                    markResultObserver.result(true);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON reports error() to the observer.
                        KLog.e("标记视频分享异常");
                        e.printStackTrace();
                        if (markResultObserver != null) {
                            markResultObserver.error();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    KLog.e("标记视频分享失败");
                    if (markResultObserver != null) {
                        markResultObserver.error();
                    }
                }
            });
        }
    }

    /**
     * 询问服务器视频是否已经分享
     */
    public void checkIfShared(final Context context, final String vid, final
    CacheManager.SingleBeanResultObserver<Boolean> ifSharedResultObserver) {
        // A local hit answers true immediately and skips both the login check and the network.
        if (IsIdInMarkedList(vid)) {
            // 本地标记的列表中能找到，说明已经分享过，不再请求服务器
            if (ifSharedResultObserver != null) {
                ifSharedResultObserver.result(true);
            }
        } else {
            User user = User.getInstance();
            // The server is asked only when the user is not logged in or is_student is "0"; every
            // other logged-in user falls through to the else branch and gets result(true).
            if (!User.hasLogin(context) || user.is_student.equals("0")) {
                //检查网络状态
                if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
                    ToastUtil.showShort(context, "请先链接网络");
                } else {//已联网
                    DataRequester.Builder builder = new DataRequester.Builder();
                    DataRequester requester = builder.method(HttpRequest.HttpMethod.GET)
                            .url(HttpConfig.SHARE_DONE_QUERY)
                            .addParams("token", MD5Encoder.getMD5())
                            .addParams("device", DeviceAnalyzer.getDeviceId(context))
                            .addParams("vid", vid)
                            .build().create();
                    requester.requestData(new RequestCallBack<String>() {

                        @SuppressWarnings("StatementWithEmptyBody")
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String jsonString = responseInfo.result;

                            KLog.json("checkifshare id = " + vid, jsonString);
                            try {
                                if (!TextUtils.isEmpty(jsonString)) {
                                    JSONObject jObject = null;
                                    jObject = new JSONObject(jsonString);
                                    int code = Integer.parseInt(jObject.getString("result"));
                                    KLog.e("结果码:" + code);
                                    // 3006 means the video must be shared first; any other parsed
                                    // code is taken as already shared and answers true.
                                    switch (code) {
                                        case 3006:
                                            // Cancel only closes the dialog and the observer gets
                                            // no callback. Share dismisses it and hands the same
                                            // observer to requestShareInfo, so the answer arrives
                                            // later through the share callbacks.
                                            new DialogFactory.TipDialogBuilder(context)
                                                    .message("分享之后才能观看本视频哦！")
                                                    .negativeButton("取消", null)
                                                    .positiveButton("分享", new
                                                            DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface
                                                                                            dialog, int which) {
                                                                    dialog.dismiss();
                                                                    requestShareInfo(vid,
                                                                            context, ifSharedResultObserver);
                                                                }
                                                            }).create();
                                            break;
                                        default:
                                            if (ifSharedResultObserver != null) {
                                                ifSharedResultObserver.result(true);
                                            }
                                            break;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Malformed JSON in the reply reports error().
                                if (ifSharedResultObserver != null) {
                                    ifSharedResultObserver.error();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // Network failure shows a long toast and reports error().
                            ToastUtil.showLong(context, "请求视频是否已分享失败");
                            KLog.e("请求视频是否已分享失败");
                            if (ifSharedResultObserver != null) {
                                ifSharedResultObserver.error();
                            }
                        }
                    });
                }
            } else {
                if (ifSharedResultObserver != null) {
                    ifSharedResultObserver.result(true);
                }
            }
        }
    }

    /**
     * Guards against starting a second share-info request while one is running; the request's
     * end (onSuccess or onError) resets it.
     */
    private boolean isRequestShareInfo = false;

    /**
     * Fetches share info for the video, fills blank fields with presets, and opens the share
     * screen. Completion triggers markSharedId, which reports true only once the server returns 0;
     * a share error reports error(), and a cancel reports result(false).
     */
    private void requestShareInfo(final String needToCheckIfSharedId, final Context context,
                                  final CacheManager.SingleBeanResultObserver<Boolean>
                                          ifSharedResultObserver) {
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
        } else {
            // A second call while a fetch is still pending is silently dropped, so repeated taps
            // on the dialog's share button start only one request.
            if (!isRequestShareInfo) {
                isRequestShareInfo = true;
                ShareHelper.getInstance().getVideoShareInfo(needToCheckIfSharedId, new
                        ParseListener<ShareInfo>() {
                            @Override
                            public void onError() {
                                // A failed fetch just clears the flag; the observer is not
                                // notified, so the caller gets no answer for this attempt.
                                isRequestShareInfo = false;
                            }

                            @Override
                            public void onSuccess(ShareInfo parsedObject) {
                                isRequestShareInfo = false;
                                ShareHelper.showShare(context, parsedObject.getDefaultInstance(),
                                        new CustomPlatformActionListener() {
                                            @Override
                                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                                // Completion does not answer the observer directly;
                                                // it waits for markSharedId's server reply.
                                                markSharedId(context, needToCheckIfSharedId,
                                                        ifSharedResultObserver);
                                            }

                                            @Override
                                            public void onError(Platform platform, int i, Throwable throwable) {
                                                ifSharedResultObserver.error();
                                            }

                                            @Override
                                            public void onCancel(Platform platform, int i) {
                                                ifSharedResultObserver.result(false);
                                            }
                                        }, "2");
                            }
                        });
            }
        }
    }

}
