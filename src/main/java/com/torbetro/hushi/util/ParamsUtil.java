/*
 * Converts density-independent pixels to pixels with the context's display density, e.g. 10 dp at
 * density 3.0 gives 30 px.
 */
package com.torbetro.hushi.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Layout parameter sizes.
 */
public class ParamsUtil {

    public static int dpToPx(Context context, int dp) {
        // The cast drops any fraction instead of rounding.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
