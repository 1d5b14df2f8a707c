package com.torbetro.hushi.util.cz_refactor;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.PatchInfoBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.SystemUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apk更新管理类
 * 统一处理apk更新的请求以及界面逻辑
 */

public class UpdateMaster {
    private static final String TAG = "CCFileSecuriter";

    /**
     * Eagerly built single instance, so systemUtil is shared by every caller and replaced on each
     * tryToUpdate.
     */
    private static UpdateMaster instance = new UpdateMaster();
    private SystemUtil systemUtil;

    private UpdateMaster() {
        isEncrypting = false;
        isDcryping = false;
    }

    public static UpdateMaster getInstance() {
        return instance;
    }

    public static boolean isEncrypting;
    public static boolean isDcryping;

    /**
     * Must run before goAppMarket or openApp can use the download-link fallback, because
     * systemUtil stays null until here; each call rebuilds it from the latest context.
     */
    public void tryToUpdate(Context context) {
        systemUtil = new SystemUtil(context);
        requestAppVersionInfo(context);
    }

    /**
     * A GET with no parameters. All the work happens in the asynchronous callback, and a network
     * failure is only logged, so no dialog appears.
     */
    private void requestAppVersionInfo(final Context context) {
        RequestParams params = new RequestParams();

        Log.i(TAG, "requestStateList: 请求版本信息");
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(HttpRequest.HttpMethod.GET, HttpConfig.GET_APP_VERSION_INFO, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String originalJson = responseInfo.result;
                    Log.i(TAG, "onSuccess: ");
                    KLog.json(originalJson);

                    // Each getString or getInt throws JSONException when its key is missing or of
                    // the wrong type, and the outer catch only logs it, so no dialog is shown;
                    // title's value is discarded, but a missing title still aborts here.
                    JSONObject jsonObject = new JSONObject(originalJson);
                    jsonObject.getString("title");
                    final String downloadLinkUrl = jsonObject.getString("patchurl");
                    String contents = jsonObject.getString("contents");
                    String versionName = jsonObject.getString("versionName");
                    final int serverVersionCode = jsonObject.getInt("versionCode");
                    Log.e(TAG, "serverVersionCode: " + serverVersionCode);

                    // 0 selects the postponable flow, and any other value selects the forced
                    // branch.
                    int force = jsonObject.getInt("force");

                    PackageManager pm = context.getPackageManager();
                    try {
                        // Looks up the installed package by this fixed name; NameNotFoundException
                        // goes to the inner catch, which only logs it.
                        PackageInfo info = pm.getPackageInfo("com.torbetro.hushi", 0);
                        // Only a strictly newer server code prompts, and an equal or lower one
                        // does nothing.
                        if (serverVersionCode > info.versionCode) {


                            if (force == 0) {
                                // 非强制更新

                                // 进入主界面时是否提示更新的标记
                                boolean forceTipWhenEnterMainActivity = SPUtil.getBoolean(context, "forceTipWhenEnterMainActivity", true);
                                int lastTipVersionCode = SPUtil.getInt(context, "lastTipVersionCode", -1);

                                // Prompts while the flag is still at its default true, or when the
                                // server offers a version newer than the one last postponed.
                                // Example: after "later" on 12 the flag is false and
                                // lastTipVersionCode is 12, so server code 12 stays silent while
                                // 13 prompts again.
                                if (forceTipWhenEnterMainActivity || serverVersionCode > lastTipVersionCode) {
                                    // The update action is wired to negativeButton and the
                                    // postpone action to positiveButton, which is shown grey by
                                    // positiveButtonTxtColor.
                                    new DialogFactory.TipDialogBuilder(context)
                                            .message("更新提示")
                                            .message2("最新版本:" + versionName
                                                    + "\n\n" + contents)
                                            .messageTxtGravity(Gravity.LEFT)
                                            .message2TxtGravity(Gravity.LEFT)
                                            .negativeButton("立即更新", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    goAppMarket(context, downloadLinkUrl);
                                                }
                                            })
                                            .positiveButton("以后再说", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // Both writes together mute this version. Clearing
                                                    // the flag alone would still prompt for any code
                                                    // above -1, the lastTipVersionCode default.
                                                    SPUtil.saveBoolean(context, "forceTipWhenEnterMainActivity", false);
                                                    SPUtil.saveInt(context, "lastTipVersionCode", serverVersionCode);
                                                }
                                            }).positiveButtonTxtColor(R.color.gray)
                                            .build().create(false);
                                }
                            } else {
                                // 强制更新
                                new DialogFactory.TipDialogBuilder(context)
                                        .message("更新提示")
                                        .message2("最新版本:" + versionName
                                                + "\n\n" + contents)
                                        .messageTxtGravity(Gravity.LEFT)
                                        .message2TxtGravity(Gravity.LEFT)
                                        .negativeButton("立即更新", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Dismisses the dialog, then opens the store. The
                                                // forced dialog has no postpone button and writes no
                                                // preferences.
                                                dialog.dismiss();
                                                goAppMarket(context, downloadLinkUrl);
                                            }
                                        }).build().create(false);
                            }
                        }


                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i(TAG, "onFailure: ");
            }
        });
    }

    /**
     * 跳转应用市场
     */
    public void goAppMarket(Context context, String downloadUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else if (systemUtil != null && downloadUrl != null && !downloadUrl.isEmpty()) {
            systemUtil.goToLink(downloadUrl);
        }
    }

    /**
     * Same as the two-argument form but for any package; openApp uses it for apps that are not
     * installed or have no launcher activity.
     */
    public void goAppMarket(Context context, String packageName, String downloadUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else if (systemUtil != null && downloadUrl != null && !downloadUrl.isEmpty()) {
            systemUtil.goToLink(downloadUrl);
        }
    }

    /**
     * 打开外部已安装的App
     *
     * @param context     上下文
     * @param packagename 包名
     * @param downloadUrl 下载地址
     */
    public void openApp(Context context, String packagename, String downloadUrl) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // catching it leaves packageinfo null, which routes to the store.
        PackageInfo packageinfo = null;
        try {
            packageinfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            // 未安装相应的App，跳转应用市场去下载
            goAppMarket(context, packagename, downloadUrl);
        } else {
            // Queries launcher activities limited to that package, then starts the chosen one by
            // explicit component.
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(packageinfo.packageName);

            List<ResolveInfo> resolveinfoList = context.getPackageManager()
                    .queryIntentActivities(resolveIntent, 0);

            // With several launcher entries the first in query order is used, and an empty list
            // falls back to the store as if the app were not installed.
            ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.get(0);
            if (resolveinfo != null) {
                String packageName = resolveinfo.activityInfo.packageName;
                String className = resolveinfo.activityInfo.name;

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(packageName, className);

                intent.setComponent(cn);
                context.startActivity(intent);
            } else {
                // 已安装相应的App，但找不到可启动的首页
                goAppMarket(context, packagename, downloadUrl);
            }
        }
    }


    /**
     * Sends token, channel and targetVersionCode through DataRequester. Only a response with
     * result 0 is used: its data string is mapped to PatchInfoBean by fastjson and passed to
     * observer.result.
     */
    public void getPatchInfo(String channel, int targetVersionCode, final CacheManager.SingleBeanResultObserver<PatchInfoBean> observer) {
        String url = HttpConfig.server("https://service.example") + "/index.php?g=people&m=common&a=patchinfo_baitong_get";

        new DataRequester.Builder()
                .url(url)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("channel", channel)
                .addParams("targetVersionCode", targetVersionCode + "")
                .build()
                .create().requestData(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                KLog.json(responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Any non-zero result ends here, with neither result nor error called on the
                    // observer.
                    int result = jsonObject.getInt("result");
                    if (0 == result) {
                        String data = jsonObject.getString("data");
                        PatchInfoBean patchInfoBean = JSON.parseObject(data, PatchInfoBean.class);
                        if (observer != null) observer.result(patchInfoBean);
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing result or data key reports error, as does a
                    // request failure; a null observer is skipped in every path.
                    e.printStackTrace();
                    if (observer != null) observer.error();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                if (observer != null) observer.error();
            }
        });
    }
}
