/*
 * Counts elapsed whole seconds on an Android Handler and reports each new total to an optional
 * TimeCallBack. The public methods only send messages, so start, pause and reset take effect on
 * the handler's thread in the order they were sent. A start message posts recordTimeTask one
 * second later. The task adds one, calls the callback and sends a start message again, which keeps
 * the loop going until a pause or reset message removes the queued tick and any pending start.
 * onDestroy clears whatever is left in the queue.
 */
package com.torbetro.hushi.view;

import android.os.Handler;
import android.os.Message;

import com.torbetro.hushi.util.cz_refactor.IDestroy;

public class TimeCounter implements IDestroy{

    private final int MSG_TYPE_RECORD_START = 0;
    private final int MSG_TYPE_RECORD_PAUSE = 1;
    private final int MSG_TYPE_RECORD_RESET = 2;

    private int passedTime;

    /**
     * 计时器形成的handler
     */
    private Handler recordTimeHandler;

    private TimeCallBack timeCallBack;

    public TimeCounter() {

        // The no-argument Handler binds to the looper of the thread running this constructor, so a
        // TimeCounter must be built on a thread with a looper, and passedTime changes only on that
        // thread.
        recordTimeHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_TYPE_RECORD_START:
                        recordTimeHandler.postDelayed(recordTimeTask, 1000);
                        break;
                    case MSG_TYPE_RECORD_PAUSE:
                        // Removing MSG_TYPE_RECORD_START stops a restart that is still queued, and
                        // removing the posted tick stops it from firing once more.
                        recordTimeHandler.removeCallbacks(recordTimeTask);
                        recordTimeHandler.removeMessages(MSG_TYPE_RECORD_START);
                        break;
                    case MSG_TYPE_RECORD_RESET:
                        passedTime = 0;
                        recordTimeHandler.removeCallbacks(recordTimeTask);
                        // Message type 0 is MSG_TYPE_RECORD_START, so a queued restart is dropped
                        // just as in the pause case, and passedTime is also cleared.
                        recordTimeHandler.removeMessages(0);
                        break;
                }
            }
        };

        passedTime = 0;
    }

    public void startCount() {
        startCount(true);
    }

    /**
     * @param reset 是否要重置
     */
    public void startCount(boolean reset) {
        // With reset false the count resumes from passedTime; for example, after a pause at 7 the
        // next tick reports 8.
        if (reset) {
            passedTime = 0;
        }
        recordTimeHandler.sendEmptyMessage(MSG_TYPE_RECORD_START);
    }

    public void stopCount() {
        recordTimeHandler.sendEmptyMessage(MSG_TYPE_RECORD_PAUSE);
    }

    /**
     * 结束
     */
    public void endCount() {
        recordTimeHandler.sendEmptyMessage(MSG_TYPE_RECORD_RESET);
    }

    Runnable recordTimeTask = new Runnable() {
        public void run() {
            passedTime += 1;
            if (timeCallBack != null) {
                timeCallBack.onTime(passedTime);
            }
            recordTimeHandler.sendEmptyMessage(0);
        }
    };

    /**
     * 设置计时回调
     *
     * @param timeCallBack
     */
    public void setTimeCallBack(TimeCallBack timeCallBack) {
        this.timeCallBack = timeCallBack;
    }

    public int getPassedTime() {
        return passedTime;
    }

    public interface TimeCallBack {
        void onTime(int timeValue);
    }

    @Override
    public void onDestroy() {
        recordTimeHandler.removeCallbacksAndMessages(null);
    }
}
