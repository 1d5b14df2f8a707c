/*
 * Builds a BadgeView bound to an icon, giving every badge the same position and margin so that all
 * badges made here look alike.
 */
package com.torbetro.hushi.util;

import android.content.Context;
import android.widget.ImageView;

import com.torbetro.hushi.view.BadgeView;

/**
 * Makes the small badge shown at the top right of an icon (tab icons, "my" list icons).
 */
public class BadgeViewFactory {

    public static BadgeView create(Context context, ImageView target) {
        BadgeView badgeView = new BadgeView(context, target);
        badgeView.setBadgePosition(2);
        badgeView.setBadgeMargin(1, 1);
        return badgeView;
    }
}
