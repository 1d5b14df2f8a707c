/*
 * Reads a TextView's text by id from a view tree; the Activity overload searches its window's
 * decor view. A missing id or a view that is not a TextView throws.
 */
package com.torbetro.hushi.misc;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/** Small reads of what a screen shows, shared by the misc tests. */
final class MiscSteps {

    private MiscSteps() {
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
