/*
 * Static helpers for the ad image view: one reports whether the app is not in landscape, the other
 * scales an ad image to fit a share of the screen and applies that size on the UI thread.
 */
package com.torbetro.hushi.activity.cc_ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torbetro.hushi.activity.MApplication;

public class PlayerUtil {

    /**
     * Any orientation other than landscape, including undefined, counts as portrait.
     */
    public static boolean isPortrait() {
        return MApplication.getContext().getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void resizeAdView(final Activity activity, WindowManager windowManager,
                                    final ImageView iv, final int drawableW,
                                    final int drawableH) {
        // A zero drawable size would divide by zero in the ratios below, so the view is left
        // unchanged.
        if (drawableW == 0 || drawableH == 0) {
            return;
        }
        int finalViewWidth = windowManager.getDefaultDisplay().getWidth();
        int finalViewHeight = windowManager.getDefaultDisplay().getHeight();
        if (isPortrait()) {
            finalViewHeight = (int) (finalViewHeight * 2.0 / 5);// 竖屏占屏高度的2/5
        } else {
            finalViewWidth = (int) (finalViewWidth * 6.0 / 10);// 横屏占宽高的3/5
            finalViewHeight = (int) (finalViewHeight * 6.0 / 10);
        }

        float radio1 = (float) finalViewWidth / (float) drawableW;
        float radio2 = (float) finalViewHeight / (float) drawableH;
        // The smaller scale factor wins so the image fits both bounds; e.g. a 640x360 image on a
        // 1080x1920 portrait screen gets a 1080x768 box with ratios 1.6875 and 2.13, so the height
        // becomes 607 and the width stays 1080.
        if (radio1 > radio2) {
            finalViewWidth = (int) (drawableW * radio2);//保持原图比例缩放后的广告图宽度
        } else {
            finalViewHeight = (int) (drawableH * radio1);//保持原图比例缩放后的广告图高度
        }

        final RelativeLayout.LayoutParams ivAdLayoutParams =
                new RelativeLayout.LayoutParams(finalViewWidth, finalViewHeight);
        ivAdLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Layout params must be set on the UI thread, so this method can be called from another
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv.setLayoutParams(ivAdLayoutParams);
            }
        });
    }

}
