/*
 * Builds and shows MaterialDialog dialogs from a few arguments. The two message-dialog methods
 * share builder, which adds each part only when it is given. The title is added if not empty, the
 * content if not null, and the positive button if its text is not empty. A negative button with
 * the fixed cancel text is added only when a negative callback exists. The list and input dialogs
 * build their own Builder.
 */
package com.torbetro.hushi.alertDialog;

import android.content.Context;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * MaterialDialog 的创建并显示
 */
public class ShowDialog {

    private static final String NEGATIVE_TEXT = "取消";

    /**
     * 提示框：有 onNegative 时显示取消按钮
     */
    public static MaterialDialog createMaterialDialog(Context context, String title, String content,
                                                      String positiveText,
                                                      MaterialDialog.SingleButtonCallback onPositive,
                                                      MaterialDialog.SingleButtonCallback onNegative) {
        // Returns the shown dialog so the caller can dismiss it later.
        return builder(context, title, content, positiveText, onPositive, onNegative).show();
    }

    /**
     * 带图标的提示框
     */
    public static MaterialDialog createMaterialDialog(Context context, String title, String content,
                                                      String positiveText,
                                                      MaterialDialog.SingleButtonCallback onPositive,
                                                      MaterialDialog.SingleButtonCallback onNegative,
                                                      int iconRes) {
        // iconRes is applied after builder, so every other option matches the plain message
        // dialog.
        return builder(context, title, content, positiveText, onPositive, onNegative)
                .iconRes(iconRes)
                .show();
    }

    /**
     * 列表框：itemsRes 为字符串数组资源
     */
    public static void createListMaterialDialog(Context context, String title, int itemsRes,
                                                String negativeText,
                                                MaterialDialog.ListCallback listCallback,
                                                MaterialDialog.SingleButtonCallback onNegative) {
        // Unlike builder, the negative text here comes from the caller and is set whether or not
        // onNegative is given.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .items(itemsRes)
                .itemsCallback(listCallback)
                .negativeText(negativeText);
        if (!TextUtils.isEmpty(title)) {
            builder.title(title);
        }
        if (onNegative != null) {
            builder.onNegative(onNegative);
        }
        builder.show();
    }

    /**
     * 输入框：点确定后把输入内容交给 inputCallback
     */
    public static void createEdittMaterialDialog(Context context, String title, String prefill,
                                                 MaterialDialog.InputCallback inputCallback) {
        // The title is set unconditionally here and both buttons are always added. The input hint
        // is null, so only prefill fills the field.
        new MaterialDialog.Builder(context)
                .title(title)
                .input(null, prefill, inputCallback)
                .positiveText("确定")
                .negativeText(NEGATIVE_TEXT)
                .show();
    }

    private static MaterialDialog.Builder builder(Context context, String title, String content,
                                                  String positiveText,
                                                  MaterialDialog.SingleButtonCallback onPositive,
                                                  MaterialDialog.SingleButtonCallback onNegative) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.title(title);
        }
        if (content != null) {
            builder.content(content);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.positiveText(positiveText);
            // A callback without positiveText is dropped, because it is only attached inside this
            // check. For example, positiveText "" with a callback gives a dialog with no positive
            // button.
            if (onPositive != null) {
                builder.onPositive(onPositive);
            }
        }
        if (onNegative != null) {
            builder.negativeText(NEGATIVE_TEXT).onNegative(onNegative);
        }
        return builder;
    }
}
