/*
 * Inflates a layout on its own and turns a TextView into an endless marquee.
 */
package com.torbetro.hushi.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * View helpers.
 */
public class ViewUtil {

    /**
     * Inflates the layout with no parent.
     */
    public static View inflate(Context context, int layoutRes) {
        // With no parent, the root's layout_ attributes are dropped; the view gets new params when
        // it is added.
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }

    /**
     * Makes a one-line text scroll sideways (marquee) when it does not fit.
     */
    public static void marquessTextView(TextView textView) {
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the scroll forever.
        textView.setMarqueeRepeatLimit(-1);
        // A marquee only runs while the view is selected, so selecting it starts the scroll.
        textView.setSelected(true);
    }
}
