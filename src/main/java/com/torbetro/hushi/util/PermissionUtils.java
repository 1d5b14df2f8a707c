/*
 * Finds which runtime permissions are still denied and builds a one-button confirmation dialog
 * that runs the caller's next step. Each dialog it creates goes onto a shared static stack, so
 * closeAllDialog can dismiss any that are still showing before a new one is built.
 */
package com.torbetro.hushi.util;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torbetro.hushi.R;
import com.torbetro.hushi.alertDialog.ShowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 权限工具类，用于业务检测权限
 */
public class PermissionUtils {

    private static final String TAG = PermissionUtils.class.getName();
    public static final String tipsToOpenPermissions = "请打开应用被关闭的权限!";
    private static Stack<Dialog> myDialogStack = new Stack<>();

    /**
     * 获取没有被授权的权限
     *
     * @param planToRequestPermissions 计划请求的权限
     * @return 没有被授权的权限列表, permissionsNeedToRequest为null,说明计划请求的权限都已经被授权
     */
    public static List<String> getNotPassedPermissions(Context context, List<String> planToRequestPermissions) {
        // Below API 23 (Android 6.0) permissions are granted at install time, so null is returned,
        // as if everything were granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return null;

        // The list is created only on the first denied permission, so the method returns null
        // rather than an empty list when nothing needs requesting, including when the input list
        // is empty.
        List<String> permissionsNeedToRequest = null;
        for (String plan : planToRequestPermissions) {
            if (ContextCompat.checkSelfPermission(context,
                    plan) == PackageManager.PERMISSION_DENIED) {
                if (permissionsNeedToRequest == null) {
                    permissionsNeedToRequest = new ArrayList<>();
                }
                permissionsNeedToRequest.add(plan);
            }
        }
        System.out.println("missions:" + permissionsNeedToRequest);
        return permissionsNeedToRequest;
    }


    /**
     * 提示是否先确认权限
     * 显示一个弹框,点击同意后执行下一步
     */
    public static Dialog showAgreePermissonDialog(Context context, final IDoNextListener
            doNextListener) {
        closeAllDialog();
        MaterialDialog materialDialog = ShowDialog.createMaterialDialog(context, "权限申请", "接下来的权限提示请点击同意，" +
                        "否则无法往后执行！", "同意", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Clicking the agree button removes this dialog from the stack before
                        // running doNext.
                        myDialogStack.remove(dialog);
                        doNextListener.doNext();
                    }
                }, null,
                R.drawable.warning_tip_icon);
        myDialogStack.push(materialDialog);
        return materialDialog;
    }

    /**
     * 关闭所有弹框
     */
    public static void closeAllDialog() {
        // Dismisses every dialog in the stack that is showing and leaves the stack's contents as
        // they are.
        if (myDialogStack.size() > 0) {
            for (int i = 0; i < myDialogStack.size(); i++) {
                Dialog dialog = myDialogStack.get(i);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }
}
