/*
 * Provides a list footer that shows exactly one of three inflated sections (ready to load more,
 * loading, no more data) to match its State. Every constructor calls init, which inflates the
 * layout and applies the starting state PREPARE_TO_LOAD_MORE. setState stores the state and
 * switches visibility. setmState only stores the field, so the shown section changes only through
 * setState.
 */
package com.torbetro.hushi.tab3_study;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.torbetro.hushi.R;

public class SampleFooter extends RelativeLayout {
    private View ll_prepare_to_load_more;
    private View ll_loading;
    private View ll_no_more_data;
    /**
     * Each value maps to one section of the inflated layout, which setState makes the only visible
     * one.
     */
    enum State {
        PREPARE_TO_LOAD_MORE,
        LOADING,
        NO_MORE_DATA;
    }

    private State mState = State.PREPARE_TO_LOAD_MORE;
    public SampleFooter(Context context) {
        super(context);
        init(context);
    }


    public SampleFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public SampleFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context){
        View root= inflate(context, R.layout.common_load_more_button,this);
        this.ll_prepare_to_load_more=root.findViewById(R.id.ll_prepare_to_load_more);
        this.ll_loading=root.findViewById(R.id.ll_loading);
        this.ll_no_more_data=root.findViewById(R.id.ll_no_more_data);
        // Applies the default state so exactly one section is visible right after inflation.
        setState(mState);
    }

    /**
     * Shows the section matching the given state and hides the other two; a null state is stored
     * but leaves visibility unchanged.
     */
    public void setState(State state){
        this.mState=state;
        if(mState == State.PREPARE_TO_LOAD_MORE){
            ll_prepare_to_load_more.setVisibility(VISIBLE);
            ll_loading.setVisibility(GONE);
            ll_no_more_data.setVisibility(GONE);
        }else if(mState == State.LOADING){
            ll_prepare_to_load_more.setVisibility(GONE);
            ll_loading.setVisibility(VISIBLE);
            ll_no_more_data.setVisibility(GONE);
        }else if(mState == State.NO_MORE_DATA){
            ll_prepare_to_load_more.setVisibility(GONE);
            ll_loading.setVisibility(GONE);
            ll_no_more_data.setVisibility(VISIBLE);
        }
    }

    public State getmState() {
        return mState;
    }

    /**
     * Updates only the stored value; the visible section stays as it was until setState is called.
     */
    public void setmState(State mState) {
        this.mState = mState;
    }
}
