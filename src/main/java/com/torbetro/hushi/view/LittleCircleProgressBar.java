/*
 * Draws a circular progress ring with a percentage in the middle and an optional title below it.
 * Colors, stroke widths, starting progress and title are read once from styled attributes in the
 * constructor. onMeasure records the size, and onDraw squares it, paints a full background ring,
 * then a progress arc from the top, then the two centered texts. setProgress redraws from the UI
 * thread, while setProgressNotInUiThread also attaches a rotation to a view the caller passes in.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.torbetro.hushi.R;

public class LittleCircleProgressBar extends View {
    private Context mContext;

    /**
     * title
     */
    private String title;

    /**
     * 圆环宽度
     */
    private int progressStrokeWidth = 1;

    /**
     * 圆弧宽度
     */
    private int marxArcStorkeWidth = 1;

    /**
     * 已完成进度的颜色
     */
    private final int finishedColorRes;

    /**
     * 未完成进度的颜色
     */
    private final int unfinishedColorRes;

    private final int prgNumberColorRes;
    private final int titleTxtColorRes;

    /**
     * 最大进度
     */
    private int maxProgress = 100;

    /**
     * 当前进度
     */
    private int progress = 0;

    private float mWidth;
    private float mHeight;

    /**
     * 是否显示为灰色
     */
    private boolean isGray = false;

    RectF oval = new RectF();
    RectF oval3 = new RectF();
    RectF oval4 = new RectF();
    Paint paint = new Paint();

    public void setIsGray(boolean isGray) {
        this.isGray = isGray;
    }

    public boolean isGray() {
        return isGray;
    }

    public int getProgressStrokeWidth() {
        return progressStrokeWidth;
    }

    public void setProgressStrokeWidth(int progressStrokeWidth) {
        this.progressStrokeWidth = progressStrokeWidth;
    }

    public int getMarxArcStorkeWidth() {
        return marxArcStorkeWidth;
    }

    public void setMarxArcStorkeWidth(int marxArcStorkeWidth) {
        this.marxArcStorkeWidth = marxArcStorkeWidth;
    }

    public LittleCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by position, so indices 0 to 7 must match the order declared in the
        // LittleCircleProgressBar styleable; the color defaults of -1 are later treated as "not
        // set".
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LittleCircleProgressBar);

        finishedColorRes = attributes.getColor(0, -1);
        unfinishedColorRes = attributes.getColor(1, -1);
        prgNumberColorRes = attributes.getColor(2, -1);
        titleTxtColorRes = attributes.getColor(3, Color.BLACK);

        progressStrokeWidth = (int) attributes.getDimension(4, 5);
        marxArcStorkeWidth = (int) attributes.getDimension(5, 5);

        progress = attributes.getInt(6, 0);
        title = attributes.getString(7);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight =  getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // These two lines reduce both sides to the smaller one, so a 200x120 view becomes 120x120;
        // the ring stays circular and is anchored at the top-left.
        mWidth = mWidth > mHeight ? mHeight : mWidth;
        mHeight = mWidth > mHeight ? mHeight : mWidth;

        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(241, 241, 241));  //设置底色

        canvas.drawColor(Color.TRANSPARENT);//背景

        paint.setStrokeWidth(progressStrokeWidth);   //圆环宽度
        paint.setStyle(Paint.Style.STROKE);

        // The oval is inset by half the arc stroke (integer division, so a width of 5 gives an
        // inset of 2), because a stroke is centered on its path and would otherwise be clipped at
        // the view edges.
        oval.left = marxArcStorkeWidth/2;
        oval.top = marxArcStorkeWidth/2;
        oval.right = mWidth - marxArcStorkeWidth/2;
        oval.bottom = mHeight - marxArcStorkeWidth/2;

        //背景
        canvas.drawArc(oval, -90, 360, false, paint);

        //设置进度
        if (isGray) {
            paint.setColor(Color.rgb(241, 241, 241));
        } else {
            // If either color attribute is missing, a fixed pink is used; otherwise progress is
            // compared with 100 directly, not with maxProgress, to choose the unfinished or
            // finished color.
            if (unfinishedColorRes == -1|| finishedColorRes == -1){
                paint.setColor(Color.parseColor("#F0C4C4"));
            }else{
                if (progress < 100) {
                    paint.setColor(unfinishedColorRes);
                } else {
                    paint.setColor(finishedColorRes);
                }
            }
        }

        paint.setStrokeWidth(marxArcStorkeWidth);
        // The sweep is progress over maxProgress times 360, starting at -90 (twelve o'clock); for
        // example, 25 of 100 sweeps 90 degrees clockwise to three o'clock.
        canvas.drawArc(oval, -90, 360f * ((float) progress / (float) maxProgress), false, paint);

        paint.setStrokeWidth(1);

        String prog_text =  progress + "%" ;
        float prgTextHeight =  (float) ((mHeight) / (3));
        float prgTitleHeight =  (float) ((mHeight) / (6));

        if (isGray) {
            paint.setColor(Color.rgb(186, 193, 202));
        } else {
            paint.setColor(Color.rgb(0, 0, 0));
        }
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(prgNumberColorRes);
        // The text size is derived from the square side: for 120 px, prgTextHeight is 40 and the
        // size is 40*2/2.5 = 32 px.
        paint.setTextSize(prgTextHeight*2/2.5f);

        int prgTextWidth = (int) paint.measureText(prog_text, 0, prog_text.length());
        // Half the measured text width is subtracted from the middle to center it horizontally;
        // the y value is the text baseline, so the number sits just above the vertical center.
        canvas.drawText(prog_text, mWidth / 2.0f - prgTextWidth / 2.0f, mHeight / 2.0f, paint);

        // The title is smaller (for 120 px, 20*2/2.8 is about 14.3 px) and its baseline is three
        // quarters of the way down.
        paint.setTextSize(prgTitleHeight*2/2.8f);
        paint.setColor(titleTxtColorRes);
        // title comes from an optional attribute and may be null, so an empty title is drawn
        // when it is unset.
        String titleText = title == null ? "" : title;
        float prgTitleWidth = paint.measureText(titleText, 0, titleText.length());

        canvas.drawText(titleText, mWidth / 2.0f - prgTitleWidth / 2.0f, mHeight*3/4.0f, paint);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * Stores the value unclamped and schedules a redraw; invalidate must run on the UI thread.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** 非主线程更新主要用于动画效果 **/
    public void setProgressNotInUiThread(int progress, View view) {
        this.progress = progress;
        view.setAnimation(pointRotationAnima(0 , (int) (360f / maxProgress * progress)));
        postInvalidate();
    }

    /**
     * 生成点开始旋转幅度
     */
    private  Animation pointRotationAnima(float fromDegrees, float toDegrees) {
        // The rotation ends at toDegrees plus this fixed 306 and pivots on the view's center. A 1
        // ms duration with fillAfter holds the view at that end angle, so it effectively jumps
        // there.
        int initDegress = 306 ;
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees+initDegress,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        animation.setDuration(1);
        animation.setRepeatCount(1); //重复1遍
        animation.setFillAfter(true);
        return animation;
    }
}
