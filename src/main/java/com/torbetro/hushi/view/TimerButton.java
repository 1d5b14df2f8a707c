/*
 * Countdown button for requesting a verification code. run() greys the button out, disables it and
 * starts a java.util.Timer that fires once a second on a background thread. Each tick is handed to
 * the UI thread through MApplication.runOnUiThread, where it shows the remaining seconds, notifies
 * the listener and then decrements. When the count drops below zero, or on cancel, unLock or
 * detach, the timer and task are cancelled and dropped. initState then restores the saved
 * background, re-enables the view and resets remainTime to totalTime. totalTime defaults to 20
 * seconds and can be overridden through a layout attribute.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MApplication;

import java.util.Timer;
import java.util.TimerTask;

public class TimerButton extends TextView {

    public static String TIP_GETCODE = "获取验证码";
    public static String TIP_REGET = "重新获取";

    public static int STATE_INIT = 0;
    public static int STATE_RUNNING = 1;

    private int timerState = STATE_INIT;

    private Timer timer;

    private TimerTask timerTask;

    private int totalTime = 20;// 总共的计时时间，单位秒

    private int remainTime = totalTime;// 剩余的计时时间，单位秒

    private int backgroundInit;

    private OnTimerLisenter mTimerLisenter;// 计时过程中的回调接口，例如：每过一秒，会回调该OnTimerLisenter方法

    public TimerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public TimerButton(Context context) {
        this(context, null);
    }

    public TimerButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public void init(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimerButton);
        // -1 marks the attribute as absent, which keeps totalTime and remainTime at their
        // 20-second default.
        int time_length = ta.getInteger(0, -1);

        // attrs is null when the view is built in code through the one-argument constructor, so
        // this line would throw there. Without a background resource it is 0, which restores no
        // background.
        backgroundInit = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0);

        if (time_length != -1) {
            totalTime = time_length;
            remainTime = totalTime;
        }

        timerState = STATE_INIT;
        setText(TimerButton.TIP_GETCODE);
    }

    /**
     * “发送中”状态：即点击后，倒计时未开始的过渡状态
     */
    public void lock() {
        setText("发送中...");
        setBackgroundResource(android.R.color.darker_gray);
        setEnabled(false);
    }

    /**
     * 重置为初始状态
     */
    public void unLock() {
        cancel();
    }

    public void run() {

        // Calls made while STATE_RUNNING are ignored, so repeated taps cannot schedule a second
        // task; timerState returns to STATE_INIT only when the runnable posted by initState runs.
        if (timerState == STATE_INIT) {

            timerState = STATE_RUNNING;

            setBackgroundResource(android.R.color.darker_gray);

            setEnabled(false);

            // cancel nulls both fields because a cancelled Timer or TimerTask cannot be scheduled
            // again, so each run after a cancel builds fresh ones.
            if (timer == null) {
                timer = new Timer();
            }

            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        MApplication.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // remainTime is shown before it is decremented, so with totalTime
                                // 20 the text counts from 20s down to 0s over 21 ticks, and the
                                // finish callback follows the tick that shows 0s.
                                setText(TIP_REGET + "(" + remainTime + "s)");
                                if (mTimerLisenter != null) {
                                    mTimerLisenter.run(remainTime);
                                }

                                remainTime--;

                                if (remainTime < 0) {
                                    cancel();
                                    initState();
                                    if(mTimerLisenter != null){
                                        mTimerLisenter.onTimeCountFinish();
                                    }
                                }
                            }
                        });

                    }
                };
            }

            // A delay of 0 makes the first tick immediate, and the 1000 ms period repeats it every
            // second.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer thread so it no longer posts updates for a view that has left the
        // window.
        cancel();
        super.onDetachedFromWindow();
    }

    public void cancel() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        initState();
    }

    /**
     * 重置定时控件状态
     */
    public void reset() {
        cancel();
        // If MApplication.runOnUiThread keeps call order, this runnable runs after the one queued
        // by initState, so TIP_GETCODE replaces the TIP_REGET text that initState sets.
        MApplication.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setText(TIP_GETCODE);
                setEnabled(true);
            }
        });
    }

    /**
     * 初始化成初始状态
     */
    private void initState() {
        MApplication.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                timerState = STATE_INIT;
                remainTime = totalTime;
                setBackgroundResource(backgroundInit);
                setEnabled(true);
                setText(TIP_REGET);
            }
        });
    }

    public void setOnTimerLisenter(OnTimerLisenter l) {
        // A null argument is ignored, so an installed listener cannot be removed through this
        // method.
        if (l != null) {
            this.mTimerLisenter = l;
        }
    }

    //  计时过程中的回调接口，例如：每过一秒，会回调该OnTimerLisenter方法
    public interface OnTimerLisenter {

        /**
         * 每一秒钟执行的操作，例如：UI更新操作
         *
         * @param remainTime 剩余时间
         */
        void run(int remainTime);

        /**
         * 计时完毕后，执行的其他操作
         */
        void onTimeCountFinish();
    }

}
