/*
 * Keeps one inflated content view for its whole life and builds a PopupWindow around it in init.
 * init can be called again to replace the window with a new size or background. Lookups and click
 * bindings use the content view, so they work before or after init. The show, animation and
 * dismiss-listener calls go straight to the window and need init first. isShowing and dismiss
 * check for a missing window.
 */
package com.torbetro.hushi.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow around a layout. The layout is inflated by the constructor, so its views can be
 * looked up at once; init() then makes the (focusable, outside-touch dismissing) window, which
 * the show, animation and listener methods need.
 */
public class PopWindowLoader {

    private final View contentView;
    private PopupWindow popupWindow;

    public PopWindowLoader(Context context, int layoutRes) {
        // With a null parent, the root's layout_width and layout_height are not applied, so the
        // size passed to init decides the window's size.
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
    }

    /**
     * Same as init(context, width, height, 0).
     */
    public void init(Context context, int width, int height) {
        init(context, width, height, 0);
    }

    /**
     * @param width           pixels, or ViewGroup.LayoutParams.MATCH_PARENT (-1) / WRAP_CONTENT (-2)
     * @param height          the same for the height
     * @param backgroundResId drawable or color resource of the window background; 0 for a
     *                        transparent one
     */
    public void init(Context context, int width, int height, int backgroundResId) {
        // true makes the window focusable, so it receives key events such as back.
        popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is always set, even a transparent one, because on older Android
        // versions a PopupWindow closes on outside touches and back only when it has a background.
        if (backgroundResId == 0) {
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, backgroundResId));
        }
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void bindClickListenerForView(int id, View.OnClickListener listener) {
        // The id must be in this layout; otherwise findViewById gives null and this call throws.
        contentView.findViewById(id).setOnClickListener(listener);
    }

    /**
     * null until init has run.
     */
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Shows the window over the activity's decor view.
     */
    public void showAtLocation(Activity activity, int gravity, int x, int y) {
        // The decor view serves only as the window to attach to, so the caller needs no view of
        // its own. The activity must already have its window.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), gravity, x, y);
    }

    public boolean isShowing() {
        // Gives false before init instead of throwing.
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
