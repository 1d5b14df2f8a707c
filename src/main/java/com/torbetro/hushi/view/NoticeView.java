/*
 * Shows a notice text next to a toggle icon; the text width animates between zero and the view's
 * full measured width while the icon rotates. A private state field starting at CLOSE drives this:
 * setContent opens the notice when it is closed, and a click on the icon runs open or close by
 * that state and then flips it. open and close read the field before it is flipped to choose the
 * width direction. Clicks on the text go to an optional listener.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.nineoldandroids.animation.ValueAnimator;

public class NoticeView extends FrameLayout implements View.OnClickListener{

    private TextView tvContent;
    private ImageView ivXx;
    private int tvContentWidth;
    private enum State{
        OPEN,CLOSE,RUNNING
    };
    private State mState = State.CLOSE;
    public interface ContentClickListener{
        public void onContentClick();
    }
    private ContentClickListener mContentClickListener = null;
    public interface StateChangedListener{
        public void onClosed();
        public void onOpened();
    }
    private StateChangedListener mStateChangedListener = null;
    private Context mContext;
    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, attrs);
    }

    public NoticeView(Context context) {
        this(context, null);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = View.inflate(context, R.layout.layout_for_home_notice, this);
        ivXx = (ImageView) view.findViewById(R.id.iv_xx);
        tvContent = (TextView) view.findViewById(R.id.tv_content);

        ivXx.setOnClickListener(this);
        tvContent.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This is the whole view's measured width, not the text's, and it is the full width the
        // text grows to in animateContentView.
        tvContentWidth = getMeasuredWidth();
    }

    /**
     * When closed, open() runs while the field is still CLOSE, so the text grows from 0 to full
     * width; the state is then set to OPEN even if it already was.
     */
    public void setContent(String content){
        if(mState == State.CLOSE){
            open();
        }
        tvContent.setText(content);
        mState = State.OPEN;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_content:
                if(mContentClickListener != null){
                    mContentClickListener.onContentClick();
                }
                break;
            case R.id.iv_xx:
                animateView(mState);
                break;
            default:
                break;
        }
    }

    /**
     * The parameter shadows the field. The field is flipped only after animateXxView, because
     * open() and close() pass the field to animateContentView and need the old value.
     */
    private void animateView(State mState) {
        animateXxView(mState);
        if(mState == State.OPEN){
            this.mState = State.CLOSE;
        }else if(mState == State.CLOSE){
            this.mState = State.OPEN;
        }
    }

    /**
     * The given state is the one being left: OPEN animates the fraction from 1 to 0 and CLOSE from
     * 0 to 1, over 300 ms. Each frame sets the text width to the fraction times tvContentWidth, so
     * 0.5 of 600 px gives 300 px.
     */
    private void animateContentView(State mState) {
        ValueAnimator animator = null;
        if(mState == State.OPEN){
            animator = ValueAnimator.ofFloat(1, 0);
        }else if(mState == State.CLOSE){
            animator = ValueAnimator.ofFloat(0, 1);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (Float) animation.getAnimatedValue();
                float newWidth = percent * tvContentWidth;
                Log.i("cz", "newWidth:" + newWidth);
                ViewGroup.LayoutParams params = tvContent.getLayoutParams();
                params.width = (int) newWidth;
                tvContent.setLayoutParams(params);
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    private void animateXxView(State mState) {
        if(mState == State.OPEN){
            close();
        }else if(mState == State.CLOSE){
            open();
        }
    }

    public State getState(){
        return mState;
    }

    /**
     * Swaps in the shut icon at once and rotates it with rotate_right_45. onOpened fires when the
     * animation starts, not when it ends. The width direction follows the current field, so
     * calling open() while the state is OPEN shrinks the text.
     */
    public void open(){
        ivXx.setImageResource(R.drawable.shut_msg);
        Animation openAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_right_45);
        openAnim.setFillAfter(true);
        openAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation when it ends drops the kept rotation, so the icon shows
                // the new image unrotated.
                ivXx.clearAnimation();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivXx.startAnimation(openAnim);
        if(mStateChangedListener != null){
            mStateChangedListener.onOpened();
        }
        animateContentView(mState);
    }

    /**
     * Rotates the current icon with rotate_left_45 and switches to the off icon only once that
     * animation ends. onClosed fires immediately, and the width animation again follows the field.
     */
    public void close(){
        Animation closeAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_left_45);
        closeAnim.setFillAfter(false);
        closeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                ivXx.setImageResource(R.drawable.off_msg);
                ivXx.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivXx.startAnimation(closeAnim);
        if(mStateChangedListener != null){
            mStateChangedListener.onClosed();
        }
        animateContentView(mState);
    }

    public void setOnContentClickListener(ContentClickListener mContentClickListener) {
        this.mContentClickListener = mContentClickListener;
    }

    public void setOnStateChangedListener(StateChangedListener mStateChangedListener) {
        this.mStateChangedListener = mStateChangedListener;
    }
}
