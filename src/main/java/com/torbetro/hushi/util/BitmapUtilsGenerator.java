/*
 * Holds one lazily created xUtils BitmapUtils shared by all callers, set to RGB_565 bitmaps with a
 * default placeholder and failure drawable. The variants reset those drawables on the same
 * instance before returning it.
 */
package com.torbetro.hushi.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.torbetro.hushi.R;
import com.lidroid.xutils.BitmapUtils;

public class BitmapUtilsGenerator {


    private BitmapUtilsGenerator() {

    }

    private static BitmapUtils mInstance1;

    public static BitmapUtils getInstance(Context mContext) {

        // Double-checked creation; the first caller's context builds the instance, and later
        // contexts are ignored.
        if (mInstance1 == null) {
            synchronized (BitmapUtilsGenerator.class) {
                if (mInstance1 == null) {

                    mInstance1 = new BitmapUtils(mContext);
                    mInstance1.configDefaultLoadingImage(R.drawable.news_pic_default);
                    mInstance1.configDefaultLoadFailedImage(R.drawable.news_pic_default);
                    mInstance1.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
                }
            }

        }

        return mInstance1;
    }

    public static BitmapUtils getInstance(Context mContext, int placeImageRes) {

        BitmapUtils instance = getInstance(mContext);
        // These calls change the shared instance, so this drawable stays in effect for every later
        // user until another call sets it; getInstanceForGeneralPic does not reset it.
        mInstance1.configDefaultLoadingImage(placeImageRes);
        mInstance1.configDefaultLoadFailedImage(placeImageRes);
        mInstance1.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        return instance;
    }

    /**
     * 获得用于普通图片加载对象
     *
     * @param mContext
     * @return
     */
    public static BitmapUtils getInstanceForGeneralPic(Context mContext) {

        return getInstance(mContext);

    }


    public static BitmapUtils getInstanceForUserPic(Context mContext) {

        return getInstance(mContext, R.drawable.icon_head_default_not_login);

    }


}
