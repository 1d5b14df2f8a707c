/*
 * Shows short messages, mostly as a tip dialog rather than a system toast. Every showShort and
 * showLong overload, given text or a string resource id, ends in snakeBarToast, so all of them
 * show the same 2000 ms auto-dismissing dialog with a close icon. A dialog appears only when the
 * context unwraps to an Activity that is not finishing. showToast2 is the one path that uses a
 * real Toast, with a custom layout centred on screen.
 */
package com.torbetro.hushi.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetro.hushi.R;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;

import java.lang.ref.WeakReference;

public class ToastUtil {

    static Toast mToast;
    /**
     * Holds the builder from the most recent snakeBarToast call; each call replaces it.
     */
    private static DialogFactory.TipDialogBuilder dialogBuilder;

    /**
     * A new Toast and view are built on every call, and the text goes into tv_toast_text of the
     * inflated layout.
     */
    public static void showToast2(Context context, String showStr) {
        Toast toast = new Toast(context);
        View view = View
                .inflate(context, R.layout.activity_personal_toast_jifen, null);
        TextView tv_toast_text = (TextView) view
                .findViewById(R.id.tv_toast_text);
        tv_toast_text.setText(showStr);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Toast
     *
     * @param msgId String资源文件id
     */
    public static void showShort(Context context, int msgId) {
        snakeBarToast(context, context.getResources().getString(msgId));
    }

    /**
     * Toast
     *
     * @param msg 提示内容
     */
    public static void showShort(Context context, String msg) {
        snakeBarToast(context, msg);

    }

    /**
     * @param msg 提示内容
     */
    public static void showLong(Context context, String msg) {
        snakeBarToast(context, msg);
    }

    /**
     * Toast
     *
     * @param msgId String资源文件id
     */
    public static void showLong(Context context, int msgId) {

        snakeBarToast(context, context.getResources().getString(msgId));
    }


    public static void snakeBarToast(Context mContext, String content) {
        // A null context, or a chain with no Activity, leaves no window to attach the dialog to,
        // so the call returns.
        if (getParentActivity(mContext) == null) {
            return;
        }
        if (!getParentActivity(mContext).isFinishing()) {//Activity不为空就弹窗
            // The weak reference is read back at once while the parameter still holds the context,
            // so get() returns mContext.
            WeakReference<Context> mContextWeakReference = new WeakReference<Context>(mContext);
            dialogBuilder = (DialogFactory.TipDialogBuilder) new DialogFactory.TipDialogBuilder(mContextWeakReference.get())
                    .message(content)
                    .showCloseIcon(true)
                    .autoDismissTime(2000L).build();
            dialogBuilder.create().show();
        }
    }

    public static void snakeBarToast(Context mContext, String content, DialogInterface.OnDismissListener onDismissListener) {
        if (getParentActivity(mContext) == null) {
            return;
        }
        if (!getParentActivity(mContext).isFinishing()) {//Activity不为空就弹窗
            WeakReference<Context> mContextWeakReference = new WeakReference<Context>(mContext);
            dialogBuilder = (DialogFactory.TipDialogBuilder) new DialogFactory.TipDialogBuilder(mContextWeakReference.get())
                    .message(content)
                    .showCloseIcon(true)
                    .autoDismissTime(2000L).build();
            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
            // A null listener is skipped, so this overload then acts like the two-argument one.
            if (onDismissListener != null) {
                alertDialog.setOnDismissListener(onDismissListener);
            }
        }
    }

    /**
     * Walks down ContextWrapper base contexts until it meets an Activity; an application context
     * ends its chain at a non-wrapper base and yields null.
     */
    private static Activity getParentActivity(Context cont) {

        if (cont == null) {
            return null;
        } else if (cont instanceof Activity) {
            return (Activity) cont;
        } else if (cont instanceof ContextWrapper) {
            return getParentActivity(((ContextWrapper) cont).getBaseContext());
        } else {
            return null;
        }
    }

}
