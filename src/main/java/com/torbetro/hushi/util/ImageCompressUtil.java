/*
 * Shrinks pictures in two ways. getPicThumbnail resamples a file into a smaller JPEG file, and
 * zoomBitmapFitScreen rescales an in-memory bitmap to the screen width. Neither keeps any state
 * between calls.
 */
package com.torbetro.hushi.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shrinking pictures before they are shown or uploaded.
 */
public class ImageCompressUtil {

    /**
     * Longest side of a thumbnail made by getPicThumbnail, in pixels.
     */
    private static final int THUMBNAIL_MAX_SIDE = 1280;

    /**
     * Decodes the picture at srcPath scaled down (by a power of two) until its longest side is at
     * most 1280 pixels, and writes it as JPEG at quality 80 to destPath.
     */
    public static void getPicThumbnail(String srcPath, String destPath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, so no pixels are allocated for a large
        // original.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        // Doubles the sample size until the longest side fits. For 4000x3000: 4000/1 = 4000,
        // 4000/2 = 2000, 4000/4 = 1000, so sampleSize is 4 and the result is about 1000x750. An
        // unreadable file leaves the bounds at -1, so the loop does not run and the later null
        // decode throws.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > THUMBNAIL_MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        // false truncates any existing file at destPath. The finally block closes the stream even
        // if compress throws.
        OutputStream out = new FileOutputStream(destPath, false);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
    }

    /**
     * The bitmap scaled to the screen's width, keeping its aspect ratio, when it is wider than
     * the screen; otherwise the bitmap itself.
     */
    public static Bitmap zoomBitmapFitScreen(Activity activity, Bitmap bitmap) {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        if (bitmap.getWidth() <= screenWidth) {
            return bitmap;
        }
        // The float cast keeps the ratio from becoming 0 through integer division. For example, a
        // 2160x1440 bitmap on a 1080-pixel screen gives factor 0.5 and height 720.
        int height = Math.round(bitmap.getHeight() * (screenWidth / (float) bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, screenWidth, height, true);
    }
}
