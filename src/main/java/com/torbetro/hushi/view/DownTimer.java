/*
 * Measures running time as earlier spans plus the current one, so pausing freezes the count and
 * resuming starts a new span. A single Runnable, posted on the main thread, recomputes the
 * remaining time from the clock on every tick and reschedules itself until it reaches zero. pause,
 * cancel and start all remove the pending tick first, so one chain of ticks runs at a time.
 */
package com.torbetro.hushi.view;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts an exam's time down on the main thread. While running it reports the remaining time every
 * interval and calls onFinish once when it reaches zero. Paused spans do not count. A total of 0
 * or less means no limit: nothing is reported, only the passed time is measured.
 */
public class DownTimer {

    /**
     * Bound to the main looper, so ticks and listener calls run on the main thread whichever
     * thread starts the timer.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays 0 until setTotalTime, which means no limit.
     */
    private long mTotalTime;
    private long mIntervalTime = 1000L;
    private TimeListener mTimeListener;

    /** Time passed in earlier running spans, in ms. */
    private long mPassedBefore;
    /** Start of the current running span, or -1 while not running. */
    private long mRunningSince = -1;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Remaining time comes from the clock each tick, so a late tick does not add drift.
            long remain = mTotalTime - getPassedTime();
            if (remain <= 0) {
                // Cancelling first freezes getPassedTime at the finish, before the listener runs.
                cancel();
                if (mTimeListener != null) {
                    mTimeListener.onFinish();
                }
            } else {
                if (mTimeListener != null) {
                    mTimeListener.onInterval(remain);
                }
                // The delay never passes zero: with 2500ms total and 1000ms interval, ticks come
                // at 0, 1000 and 2000, then after 500ms the last one finds 0 left and finishes.
                mHandler.postDelayed(this, Math.min(mIntervalTime, remain));
            }
        }
    };

    public DownTimer() {
    }

    /**
     * @param totalTime in ms
     */
    public void setTotalTime(int totalTime) {
        mTotalTime = totalTime;
    }

    /**
     * @param intervalTime in ms between two onInterval calls
     */
    public void setIntervalTime(long intervalTime) {
        mIntervalTime = intervalTime;
    }

    public void setTimerLiener(TimeListener timeListener) {
        mTimeListener = timeListener;
    }

    /**
     * Starts from zero passed time; the first onInterval comes at once.
     */
    public void start() {
        // A pending tick is removed so a restart does not leave two chains running.
        mHandler.removeCallbacks(mTick);
        mPassedBefore = 0;
        run();
    }

    public void pause() {
        // Only acts while running, so a second pause changes nothing.
        if (mRunningSince >= 0) {
            mPassedBefore = getPassedTime();
            mRunningSince = -1;
            mHandler.removeCallbacks(mTick);
        }
    }

    public void resume() {
        if (mRunningSince < 0) {
            run();
        }
    }

    /**
     * Stops the timer; getPassedTime keeps the time passed until now.
     */
    public void cancel() {
        pause();
    }

    public void destroy() {
        cancel();
        mTimeListener = null;
    }

    /**
     * @return running time in ms since start, without paused spans
     */
    public long getPassedTime() {
        if (mRunningSince < 0) {
            return mPassedBefore;
        }
        // uptimeMillis does not advance while the device is in deep sleep, so such time is not
        // counted.
        return mPassedBefore + SystemClock.uptimeMillis() - mRunningSince;
    }

    private void run() {
        // A new span begins now; mPassedBefore keeps the time of earlier spans.
        mRunningSince = SystemClock.uptimeMillis();
        if (mTotalTime > 0) {
            mTick.run();
        }
    }

    public interface TimeListener {
        void onFinish();

        /**
         * @param remainTime in ms
         */
        void onInterval(long remainTime);
    }
}
