/**
 * Stand-in for the HzSDK marketing SDK's banner (com.pelnovik.hezisdk.views.HzSDKBannerView), which no registry
 * serves: a plain FrameLayout that keeps its settings. There is no ad server, so disPlayWithBean shows no banner and
 * reports bannerDataIsEmpty(this, true) on the main thread to the listener set by then.
 */
package com.pelnovik.hezisdk.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.pelnovik.hezisdk.bean.HzSDKBean;
import com.pelnovik.hezisdk.listener.HzSDkBannerListener;

public class HzSDKBannerView extends FrameLayout {

    private static final String TAG = "HzSDKBannerView";

    private HzSDkBannerListener mBannerListener;
    private boolean mAutoLoop;
    private int mDefaultLoadingBg;
    private int mNomalPointBgColor;
    private int mSelectPointBgColor;
    private int mPointSize;
    private int mPointBottomMargin;
    private int mPointRightMargin;

    public HzSDKBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void disPlayWithBean(HzSDKBean hzSDKBean) {
        Log.i(TAG, "disPlayWithBean: position " + hzSDKBean.getPositionKey() + ", no ad server in this build, no banner");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mBannerListener != null) {
                    mBannerListener.bannerDataIsEmpty(HzSDKBannerView.this, true);
                }
            }
        });
    }

    public void setBannerListener(HzSDkBannerListener bannerListener) {
        mBannerListener = bannerListener;
    }

    public void setAutoLoop(boolean autoLoop) {
        mAutoLoop = autoLoop;
    }

    public void setDefaultLoadingBg(int resId) {
        mDefaultLoadingBg = resId;
    }

    public void setNomalPointBgColor(int color) {
        mNomalPointBgColor = color;
    }

    public void setSelectPointBgColor(int color) {
        mSelectPointBgColor = color;
    }

    public void setPointSize(int size) {
        mPointSize = size;
    }

    public void setPointBottomMargin(int margin) {
        mPointBottomMargin = margin;
    }

    public void setPointRightMargin(int margin) {
        mPointRightMargin = margin;
    }
}
