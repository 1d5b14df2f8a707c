/*
 * Keeps at most one ProgressDialog app-wide, in a static field. Every showProgress overload ends
 * in the four-argument one. That method first dismisses any previous dialog, then finds the
 * Activity behind the given context. It shows a new dialog only if that activity exists and is not
 * finishing. dismissProgressDialog closes the dialog and clears the field.
 */
package com.torbetro.hushi.alertDialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

/**
 * 全局唯一的加载进度框：再次显示时先关闭上一个；Activity不存在或正在关闭时不显示。
 */
public class LoadingDialog {

    private static final String DEFAULT_MESSAGE = "加载中...";

    private static ProgressDialog progressDialog;

    public static void showProgress(Context context) {
        showProgress(context, false, null);
    }

    /**
     * @param cancelable 能否用返回键取消
     */
    public static void showProgress(Context context, boolean cancelable) {
        // Passes false for canceledOnTouchOutside and a null message, so the default text is
        // shown.
        showProgress(context, false, null, cancelable);
    }

    /**
     * @param cancelable 能否用返回键取消，不传时可取消
     */
    public static void showProgress(Context context, String message, boolean... cancelable) {
        showProgress(context, false, message, cancelable);
    }

    /**
     * @param canceledOnTouchOutside 点击框外能否取消
     * @param cancelable             能否用返回键取消，不传时可取消
     */
    public static void showProgress(Context context, boolean canceledOnTouchOutside, String message,
                                    boolean... cancelable) {
        dismissProgressDialog();
        Activity activity = getActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(TextUtils.isEmpty(message) ? DEFAULT_MESSAGE : message);
        // An empty cancelable array means cancelable; otherwise only the first value counts. So
        // showProgress(ctx, "x") can be cancelled with back, but showProgress(ctx, "x", false)
        // cannot.
        progressDialog.setCancelable(cancelable.length == 0 || cancelable[0]);
        progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                // 所在窗口已经销毁
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }

    private static Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found; a context with no Activity
        // behind it yields null, and nothing is shown.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
