package android.databinding;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * Stand-in for DynamicUtil of the later data binding runtime (not in the 1.3.1 runtime used here):
 * generated bindings call it to load a drawable resource in the context of a bound view.
 */
public class DynamicUtil {

    public static Drawable getDrawableFromResource(View view, int resId) {
        return ContextCompat.getDrawable(view.getContext(), resId);
    }
}
