/*
 * Shows a countdown of seconds left on a text view and reports each tick and the end of the count
 * to a listener. A TimeCounter drives it. start and stop forward to the counter, the counter calls
 * back onTime with the seconds passed, and onDestroy forwards to the counter's own onDestroy.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.util.cz_refactor.IDestroy;

public class CounterButton extends TextView implements IDestroy, TimeCounter.TimeCallBack{

    private TimeCounter timeCounter;
    private int totalTime = 5;
    private OnTimerLisenter mTimerLisenter;

    public CounterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CounterButton(Context context) {
        this(context, null);
    }

    public CounterButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public void init(Context context, AttributeSet attrs) {
        //读取xml属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CounterButton);
        // Attribute index 0 of the CounterButton styleable; -1 marks it as absent, so the default
        // of 5 seconds stays.
        int timeFromXmlDefine = typedArray.getInteger(0, -1);
        if (timeFromXmlDefine != -1) {
            totalTime = timeFromXmlDefine;
        }
        setText(totalTime + "s|跳过");

        timeCounter = new TimeCounter();
        timeCounter.setTimeCallBack(this);

    }

    public void start() {
        timeCounter.startCount();
    }

    public void stop() {
        timeCounter.stopCount();
    }

    @Override
    public void onDestroy() {
        timeCounter.onDestroy();
    }

    @Override
    public void onTime(int passedSeconds) {
        // Remaining time is totalTime minus passedSeconds; with totalTime 5 and 2 seconds passed,
        // the listener gets 3 and the label reads "3s|跳过".
        if (mTimerLisenter != null) {
            mTimerLisenter.run(totalTime - passedSeconds);
        }
        setText(totalTime - passedSeconds + "s|跳过");
        // Only an exact match ends the count, so at 5 of 5 the label already shows 0 when endCount
        // and onTimeCountFinish run.
        if (passedSeconds == totalTime) {
            timeCounter.endCount();
            if (mTimerLisenter != null) {
                mTimerLisenter.onTimeCountFinish();
            }
        }
    }

    public void setOnTimerLisenter(OnTimerLisenter listener) {
        // A null listener is ignored, so once a listener is set it can be replaced but not
        // cleared.
        if (listener != null) {
            this.mTimerLisenter = listener;
        }
    }

    public interface OnTimerLisenter {
        void run(int time);
        void onTimeCountFinish();
    }


}
