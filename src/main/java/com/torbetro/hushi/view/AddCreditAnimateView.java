/*
 * Shows a credit-gain banner that slides up the screen and then hides itself. The view inflates
 * its own layout and starts hidden. Callers fill in the score and type text with set and then call
 * startAnimate. That makes the view visible, runs a two-second upward slide, holds it at the end
 * point for two more seconds and then hides it again.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.util.SystemUtil;

public class AddCreditAnimateView extends FrameLayout{

    private TextView tv_score;
    private TextView tv_type;
    private Context mContext;
    private SystemUtil systemUtil;


    public AddCreditAnimateView(Context context) {
        this(context, null);
    }

    public AddCreditAnimateView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AddCreditAnimateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        systemUtil = new SystemUtil(context);
        // Starts hidden so the banner only appears while startAnimate runs.
        setVisibility(View.GONE);

        View root = LayoutInflater.from(context).inflate(R.layout.layout_add_credit_animate_view, this, true);
        tv_score = (TextView) root.findViewById(R.id.tv_score_added);
        tv_type = (TextView) root.findViewById(R.id.tv_type);
    }

    /**
     * Returns this so the call can chain into startAnimate; a score of 5 shows as "+ 5学分".
     */
    public AddCreditAnimateView set(int score, String type) {
        this.tv_score.setText("+ " + score + "学分");
        this.tv_type.setText(type);
        return this;
    }

    public void startAnimate() {

        int[] screenSize = systemUtil.screenSize();
        setVisibility(View.VISIBLE);

        // The Y offset runs from screenSize[1] - 100 down to 100 pixels from the view's layout
        // position; with screenSize[1] of 1920 it starts 1820 px lower and rises 1720 px.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, screenSize[1] - 100,
                TranslateAnimation.ABSOLUTE, 100);

        translateAnimation.setDuration(2000);
        // Keeps the view at its end offset after the slide, so it stays there during the
        // two-second wait.
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Removing the animation drops the held end offset, so the next
                        // startAnimate starts again from the layout position.
                        clearAnimation();
                        invalidate();
                        setVisibility(View.GONE);
                    }
                }, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        startAnimation(translateAnimation);
    }

}
