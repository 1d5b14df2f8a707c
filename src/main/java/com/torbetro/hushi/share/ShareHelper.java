/*
 * Fetches share settings from the server and drives the share panel. Each get…ShareInfo method
 * sends an uncached GET with a token, plus an id where one is given, and parses the JSON reply
 * into ShareInfo or PaperShareInfo. On HTTP failure the listener gets a default instance through
 * onSuccess, so these methods never call onError. showShare fills an OnekeyShare panel from a
 * ShareInfo. After completion, error or cancel, it calls showWeiXinGongZhongHao and, when a cat is
 * given, starts UploadInfoService with action "3" to report the outcome. The static flag
 * checkWeiXinPicExsists is shared by every caller and is read each time a share callback fires.
 */
package com.torbetro.hushi.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.service.UploadInfoService;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享辅助类
 *
 */

public class ShareHelper {
    /**
     * Created on first use. The private constructor leaves getInstance as the only way to get an
     * instance.
     */
    private static ShareHelper mInstance;
    /**
     * When true, showWeiXinGongZhongHao builds its dialog only if the saved image is missing.
     * Dismissing that dialog sets it back to true.
     */
    private static boolean checkWeiXinPicExsists = true;

    private ShareHelper() {
    }

    public static ShareHelper getInstance() {
        // The whole check-and-create runs under the class lock, so concurrent first calls produce
        // one instance; the inner block just re-enters the same lock.
        synchronized (ShareHelper.class) {
            if (mInstance == null) {
                synchronized (ShareHelper.class) {
                    mInstance = new ShareHelper();
                }
            }
        }
        return mInstance;
    }

    public void setCheckWeiXinPicExsists(boolean checkWeiXinPicExsists) {
        // The field is static, so this affects every later share callback, not just this instance.
        this.checkWeiXinPicExsists = checkWeiXinPicExsists;
    }

    /**
     * 精品课程相关分享接口
     */
    public void getVideoShareInfo(String sid, final ParseListener<ShareInfo> listener) {
        // The query is the token plus sid, and the reply is parsed as plain ShareInfo.
        String url = HttpConfig.SHARE_INFO_URL;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", MD5Encoder.getMD5());
        params.addQueryStringParameter("sid", sid);

        HttpUtils_2 httpUtils = new HttpUtils_2();
        // Turning off caching for GET and POST and clearing existing entries makes each call go to
        // the network, so changed server settings show up on the next share.
        httpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);
        httpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, false);
        httpUtils.sHttpCache.clear();
        httpUtils.send(HttpRequest.HttpMethod.GET,
                url,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonString = responseInfo.result;
                        Log.i("ContentValues", "分享动态配置: ");
                        KLog.json(jsonString);
                        // The listener is optional. Without one, the reply is still logged and
                        // then dropped.
                        if (listener != null)
                            listener.onSuccess(JSON.parseObject(jsonString, ShareInfo.class));
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failed request still reaches onSuccess, carrying ShareInfo's default
                        // instance, so callers get a share payload instead of an error.
                        KLog.e(s);
                        if (listener != null)
                            listener.onSuccess(new ShareInfo().getDefaultInstance());
                    }
                });
    }

    /**
     * 直播课购买成功刷新接口
     */
    public void getLiveCourseOrderSuccessShareInfo(final ParseListener<ShareInfo> listener) {
        // Same endpoint and handling as getVideoShareInfo, but only the token is sent.
        String url = HttpConfig.SHARE_INFO_URL;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", MD5Encoder.getMD5());

        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);
        httpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, false);
        httpUtils.sHttpCache.clear();
        httpUtils.send(HttpRequest.HttpMethod.GET,
                url,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonString = responseInfo.result;
                        Log.i("ContentValues", "分享动态配置: ");
                        KLog.json(jsonString);
                        if (listener != null)
                            listener.onSuccess(JSON.parseObject(jsonString, ShareInfo.class));
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        KLog.e(s);
                        if (listener != null)
                            listener.onSuccess(new ShareInfo().getDefaultInstance());
                    }
                });
    }

    /**
     * 模拟测试分享接口
     */
    public void getPaperResultShareInfo(final ParseListener<PaperShareInfo> listener) {
        // Uses the paper-share URL. The reply is parsed as PaperShareInfo, and the failure
        // fallback is PaperShareInfo's default instance.
        String url = HttpConfig.URL_PAPER_SHARE_NEW_2017_7_5;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", MD5Encoder.getMD5());

        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);
        httpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, false);
        httpUtils.sHttpCache.clear();
        httpUtils.send(HttpRequest.HttpMethod.GET,
                url,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonString = responseInfo.result;
                        Log.i("ContentValues", "分享动态配置: ");
                        KLog.json(jsonString);
                        if (listener != null)
                            listener.onSuccess(JSON.parseObject(jsonString, PaperShareInfo.class));
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        KLog.e(s);
                        if (listener != null)
                            listener.onSuccess(new PaperShareInfo().getDefaultInstance());
                    }
                });
    }

    /**
     * 模拟测试分享接口  新
     */
    public void getPaperResultShareInfoNew(Context mContext, final ParseListener<PaperShareInfo> listener) {
        //先获取缓存中的专业分类
        ProfessionChooseHandlerOnHomePage professionChooseHandlerOnHomePage = new ProfessionChooseHandlerOnHomePage(mContext);

        // The request is built only inside result, after the cached profession choice is
        // delivered. If that observer never fires, the listener never hears back.
        professionChooseHandlerOnHomePage.get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
            @Override
            public void result(HomePageChoosedClassBean data) {
                String url = HttpConfig.URL_PAPER_SHARE_NEW_2017_7_5;
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("token", MD5Encoder.getMD5());
                // tid is read from the delivered bean's type bean with no null checks, so this
                // path relies on a stored choice being present.
                params.addQueryStringParameter("tid", data.getTypeBean().getTid());

                HttpUtils_2 httpUtils = new HttpUtils_2();
                httpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);
                httpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, false);
                httpUtils.sHttpCache.clear();
                httpUtils.send(HttpRequest.HttpMethod.GET,
                        url,
                        params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String jsonString = responseInfo.result;
                                Log.i("ContentValues", "分享动态配置: ");
                                KLog.json(jsonString);
                                if (listener != null)
                                    listener.onSuccess(JSON.parseObject(jsonString, PaperShareInfo.class));
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                KLog.e(s);
                                if (listener != null)
                                    listener.onSuccess(new PaperShareInfo().getDefaultInstance());
                            }
                        });
            }
        });
    }

    /**
     * 得到直播课分享信息
     */
    public void getLiveCourseShareInfo(String lid, final ParseListener<PaperShareInfo> listener) {
        // Live-course variant: lid is sent with the token, and both the reply and the fallback are
        // PaperShareInfo, which matches the listener type.
        String url = HttpConfig.LIVE_COURSE_SHARE_INFO_URL;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", MD5Encoder.getMD5());
        params.addQueryStringParameter("lid", lid);

        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);
        httpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, false);
        httpUtils.sHttpCache.clear();
        httpUtils.send(HttpRequest.HttpMethod.GET,
                url,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonString = responseInfo.result;
                        Log.i("ContentValues", "分享动态配置: ");
                        KLog.json(jsonString);
                        if (listener != null)
                            listener.onSuccess(JSON.parseObject(jsonString, PaperShareInfo.class));
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        KLog.e(s);
                        if (listener != null)
                            listener.onSuccess(new PaperShareInfo().getDefaultInstance());
                    }
                });
    }

    /**
     * Every overload ends in the five-argument form. A null platform leaves the platform unset on
     * the panel, and a null cat turns off outcome reporting to UploadInfoService.
     */
    public static void showShare(Context context, ShareInfo shareInfo, final PlatformActionListener oneKeyShareCallBack) {
        showShare(null, context, shareInfo, oneKeyShareCallBack);
    }

    public static void showShare(Context context, ShareInfo shareInfo, final PlatformActionListener oneKeyShareCallBack, final String cat) {
        showShare(null, context, shareInfo, oneKeyShareCallBack, cat);
    }

    public static void showShare(String platform, final Context context, ShareInfo shareInfo, final PlatformActionListener oneKeyShareCallBack) {
        showShare(platform, context, shareInfo, oneKeyShareCallBack, null);
    }

    public static void showShare(String platform, final Context context, ShareInfo shareInfo, final PlatformActionListener oneKeyShareCallBack, final String cat) {
        // A fresh OnekeyShare is built per call, so no settings carry over from an earlier share.
        OnekeyShare oks = new OnekeyShare();
        //指定分享的平台
        if (platform != null) {
            oks.setPlatform(platform);
        }

        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(shareInfo.getSharetitle());
        // titleUrl是标题的网络链接
        oks.setTitleUrl(shareInfo.getLinkurl());
        // text是分享文本
        oks.setText(shareInfo.getShareinfo());
        // The link logo becomes the shared image. linkurl is reused for the title link, the
        // content URL and the site URL.
        oks.setImageUrl(shareInfo.getLinklogo());
        oks.setUrl(shareInfo.getLinkurl());
        // comment是我对这条分享的评论
        oks.setComment("示例学院棒棒的");
        // site是分享此内容的网站名称
        oks.setSite(shareInfo.getSharetitle());
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(shareInfo.getLinkurl());
        // Each outcome first forwards to the caller's listener, if one is given, and then runs the
        // same follow-up. The only difference is is_ok: "0" on completion, "1" on error or cancel.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (oneKeyShareCallBack != null)
                    oneKeyShareCallBack.onComplete(platform, i, hashMap);
                // Passes the current static flag. After setCheckWeiXinPicExsists(false), the
                // dialog is built even though the image is already saved.
                showWeiXinGongZhongHao(context, checkWeiXinPicExsists);

                if (cat != null) {  //上传是否分享成功
                    // Action "3" makes UploadInfoService use SharePageCollector, which receives
                    // is_ok and cat from these extras.
                    Intent intent = new Intent(context, UploadInfoService.class);
                    intent.setAction("3");
                    intent.putExtra("is_ok", "0");  //0表示分享成功
                    intent.putExtra("cat", cat);
                    context.startService(intent);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (oneKeyShareCallBack != null)
                    oneKeyShareCallBack.onError(platform, i, throwable);
                // An error gets the same follow-up as a completion; only the reported is_ok
                // differs below.
                showWeiXinGongZhongHao(context, checkWeiXinPicExsists);


                if (cat != null) {  //上传是否分享成功
                    Intent intent = new Intent(context, UploadInfoService.class);
                    intent.setAction("3");
                    intent.putExtra("is_ok", "1");  //1表示分享失败
                    intent.putExtra("cat", cat);
                    context.startService(intent);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (oneKeyShareCallBack != null)
                    oneKeyShareCallBack.onCancel(platform, i);
                // A cancel is reported exactly like an error, with is_ok "1".
                showWeiXinGongZhongHao(context, checkWeiXinPicExsists);

                if (cat != null) {  //上传是否分享成功
                    Intent intent = new Intent(context, UploadInfoService.class);
                    intent.setAction("3");
                    intent.putExtra("is_ok", "1");  //1表示分享失败
                    intent.putExtra("cat", cat);
                    context.startService(intent);
                }
            }
        });

        // 启动分享GUI
        oks.show(context);
    }


    /**
     * 判断是否安装微信
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans every installed package for the hard-coded package name and returns true on the
        // first exact match. A null list counts as not installed.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 启动微信
     */
    public static void openWeixin(Context context) {
        Intent intent = new Intent();
        // An explicit component together with MAIN and LAUNCHER opens that app's launcher screen.
        // NEW_TASK lets a non-activity Context start it. If the package is absent, startActivity
        // throws ActivityNotFoundException, which is not caught here.
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        context.startActivity(intent);
    }

    /**
     * 显示关注微信公众号弹框
     */
    public static void showWeiXinGongZhongHao(final Context context, boolean checkIfexsits) {
        final HttpUtils_2 httpUtils = new HttpUtils_2(1000 * 10);
        httpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);
        httpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, false);
        httpUtils.sHttpCache.clear();

        // The image lives at the external storage root, then the package name, then
        // img_download/weixin_example.png. Its parent folders are created first so the download
        // has a directory to write into.
        final File weixin_gongzhonghao_save_pathFile = new File(Environment.getExternalStorageDirectory() + "/" + context.getPackageName() + "/img_download/weixin_example.png");
        File parentFile = weixin_gongzhonghao_save_pathFile.getParentFile();
        if (!parentFile.exists())
            parentFile.mkdirs();
        // With checkIfexsits false, the dialog is built every time. With true, it is built only
        // when the file is missing. Example: flag true and file already saved, so nothing is
        // built.
        if (!checkIfexsits || !weixin_gongzhonghao_save_pathFile.exists()) {
            AlertDialog dialog = new DialogFactory.ImageDialogBuilder(context)
                    .url(HttpConfig.server("http://app.training.example") + "/data/upload/300.png")
                    .widthScale(0.3f)
                    .message2TxtColorRes(R.color.red)
                    .negativeButton("下次关注", null)
                    .positiveButton("下载关关注", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismissing before the download starts also fires the dismiss
                            // listener, which resets the shared flag.
                            dialog.dismiss();

                            // Saves the image to the fixed path. On success openWeixin is called;
                            // a failure is only logged.
                            httpUtils.download(HttpConfig.server("http://app.training.example") + "/data/upload/300.png",
                                    weixin_gongzhonghao_save_pathFile.getAbsolutePath(),
                                    true,
                                    new RequestCallBack<File>() {
                                        @Override
                                        public void onSuccess(ResponseInfo<File> responseInfo) {
                                            Log.d("ContentValues", "onSuccess: 微信公众号下载成功");
                                            openWeixin(context);
                                        }

                                        @Override
                                        public void onFailure(HttpException e, String s) {
                                            Log.d("ContentValues", "onFailure: 微信公众号下载失败");
                                        }
                                    });
                        }
                    })
                    .positiveButtonBold(true)
                    .build()
                    .create();
            // Any dismissal sets the shared flag back to true, so later share callbacks skip the
            // dialog once the image file exists.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    checkWeiXinPicExsists = true;
                }
            });

        }
    }


}
