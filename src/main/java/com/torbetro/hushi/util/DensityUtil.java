/*
 * Converts dp to pixels by the screen density, rounded to the nearest pixel.
 */
package com.torbetro.hushi.util;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DensityUtil {

    /**
     * e.g. 400dp on a density-3 screen gives 1200.
     */
    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // For example, 3dp at density 1.5 is 4.5, plus 0.5 is 5.0, which the cast turns into 5.
        return (int) (dp * density + 0.5f);
    }
}
