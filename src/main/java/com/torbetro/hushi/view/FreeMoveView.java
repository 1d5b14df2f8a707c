/*
 * Lets a floating view be dragged around inside a RelativeLayout parent and still report taps. The
 * constructor takes the screen size from SystemUtil and subtracts the status bar height.
 * onTouchEvent moves the view by rewriting its left and top margins on each move and refuses moves
 * that would cross those bounds. On release it decides whether the gesture was a tap.
 * notityParentWH can replace the bounds afterwards.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.torbetro.hushi.util.SystemUtil;

public class FreeMoveView extends FrameLayout{

    private static final String TAG = "FreeMoveView";
    private float startX = 0;
    private float startY = 0;
    private long endTime = 0;
    private long startTime = 0;
    private boolean isclick;
    private MyClickListener myClickListener;
    private int[] parentWH;
    private int statusBarHeight1;
    private int l;
    private int t;
    private int r;
    private int b;

    public FreeMoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        SystemUtil systemUtil = new SystemUtil(context);
        parentWH = systemUtil.screenSize();

        this.statusBarHeight1 = -1;
        // Looks up the platform status bar height resource; if it is absent, the height stays -1.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId > 0) {
            this.statusBarHeight1 = this.getResources().getDimensionPixelSize(resourceId);
        }
        // The height bound shrinks by the status bar, for example 1920 with a 72 px bar gives
        // 1848.
        parentWH[1]  = parentWH[1] - statusBarHeight1;
    }

    public FreeMoveView(Context context) {
        this(context, null);
    }

    public FreeMoveView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every branch ends by returning true, including refused moves, so the view keeps
        // receiving the rest of each gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                isclick = false;
                startTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // 使用按下时的坐标与当前坐标的差值计算偏移
                float detX = event.getX() - startX;
                float detY = event.getY() - startY;
                // A move is only applied when both axes changed, so a purely horizontal or purely
                // vertical step does not shift the view.
                if (detX != 0 && detY != 0) {

                    //设置l,t,r,b.然后读取parentWH　判断
                    l = (int) (getLeft() + detX);
                    t = (int) (getTop() + detY);
                    r = l + getWidth();
                    b = t + getHeight();

                    Log.i(TAG, "onTouchEvent: l = " + l + ", t = " + t + ", r = " + r + ", b = " + b);
                    // A move whose new box would cross any bound is dropped whole rather than
                    // clamped, so the view stays where it was.
                    if (parentWH != null && (l < 0 || r > parentWH[0] || t < 0 || b > (parentWH[1] - statusBarHeight1)) ) {
                        return true;
                    }
                    // The parent must be a RelativeLayout; any other parent's params make this
                    // cast throw.
                    RelativeLayout.LayoutParams lpFeedback = (RelativeLayout.LayoutParams) getLayoutParams();
                    // 设置LayoutParams里面的属性值，来改变浮动按钮的位置
                    lpFeedback.leftMargin = (int) (getLeft() + detX);
                    lpFeedback.topMargin = (int) (getTop() + detY);
                    // Clearing ALIGN_PARENT_RIGHT lets the left margin place the view instead of
                    // the right-edge rule.
                    lpFeedback.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    // 在设置修改完LayoutParams后别忘了通知一下
                    setLayoutParams(lpFeedback);
                }
                break;
            case MotionEvent.ACTION_UP:
                endTime = System.currentTimeMillis();
                // A release counts as a tap if the press lasted under 100 ms or ended at the exact
                // down coordinates, so a 60 ms press that moved still fires the click.
                if (((endTime - startTime) < 100) || (event.getX() == startX && event.getY() == startY)) {
                    isclick = true;
                    if (myClickListener != null) {
                        myClickListener.onClick(this);
                    }
                } else {
                    isclick = false;
                }
                break;
        }
        return true;
    }

    public void notityParentWH(int[] wh) {
        // Replaces the bounds array as given, so the status bar reduction from the constructor no
        // longer applies to it.
        parentWH = wh;
        Log.i(TAG, "notityParentWH: w = " + wh[0] + ", h = " + wh[1]);
    }

    public void setMyClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public interface MyClickListener {
        void onClick(View view);
    }
}
