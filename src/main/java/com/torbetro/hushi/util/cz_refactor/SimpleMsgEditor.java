/*
 * Shows one edit dialog and reports its outcome through the callback. The text typed so far is
 * kept in a one-element array, which the dialog's text callback updates and the save button reads.
 */
package com.torbetro.hushi.util.cz_refactor;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Edits one text in the app's edit dialog (DialogFactory.EditDialogBuilder): the field starts
 * with the given text, "取消" reports onCancel and "保存" reports onSave with the edited text.
 * The context must be an Activity.
 */
public class SimpleMsgEditor {

    public interface MyCallBack {
        void onCancel();

        void onSave(String newMsg);
    }

    public static void show(Context context, String msg, final MyCallBack callBack) {
        // A one-element array lets the anonymous listeners change the value, since captured locals
        // must be final. A null message starts as empty text.
        final String[] editedMsg = {msg == null ? "" : msg};
        new DialogFactory.EditDialogBuilder(context)
                .title("编辑")
                .txt(editedMsg[0])
                .txtCallBack(new DialogFactory.TxtCallBack() {
                    @Override
                    public void text(String txt) {
                        editedMsg[0] = txt;
                    }
                })
                .negativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // callBack must not be null, because both buttons call it without a check.
                        callBack.onCancel();
                    }
                })
                .positiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reports the last text the txtCallBack gave, or the starting text if it
                        // never fired.
                        callBack.onSave(editedMsg[0]);
                    }
                })
                .create();
    }
}
