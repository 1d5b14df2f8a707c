/*
 * Delivers download status messages on the handler's thread: each message carries a MessageBean,
 * and handleMessage passes it first to the global listener, when one is set, then to the listener
 * attached to the task's DownloadInfo. notifyListener picks the callbacks from the task's state
 * code and always sends progress before finish or error.
 */
package com.baijiahulian.downloader.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baijiahulian.downloader.listener.DownloadListener;

public class DownloadHandler extends Handler{

    /**
     * The global listener is told about every task before the task's own listener; when it is
     * null, only per-task listeners are called.
     */
    private DownloadListener downloadListener;

    @Override
    public void handleMessage(Message msg) {
        MessageBean messageBean = (MessageBean) msg.obj;
        if (messageBean != null) {
            DownloadInfo info = messageBean.info;
            String message = messageBean.message;
            Exception exception = messageBean.exception;
            // 全局回调
            if (downloadListener != null)
                notifyListener(downloadListener, info, message, exception);
            // 任务回调
            DownloadListener listener = info.getListener();
            if (listener != null)
                notifyListener(listener, info, message, exception);
        } else
            Log.e("UIHandler", "messageBean is null");
    }

    private void notifyListener(DownloadListener listener, DownloadInfo info, String message, Exception exception) {
        // State 4 sends progress then finish; state 5 sends progress then error with the bean's
        // message and exception; states 0 to 3 send progress only; any other code triggers no
        // callback at all.
        switch (info.getState()) {
            case 4:
                listener.onProgress(info);
                listener.onFinish(info);
                break;
            case 0:
            case 1:
            case 2:
            case 3:
                listener.onProgress(info);
                break;
            case 5:
                listener.onProgress(info);
                listener.onError(info, message, exception);
                break;
        }
    }

    public static class MessageBean {
        public DownloadInfo info;
        public String message;
        public Exception exception;
    }
}
