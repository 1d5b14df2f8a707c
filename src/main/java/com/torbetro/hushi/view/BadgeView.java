/*
 * Styles itself as a bold white label on a rounded red shape, then takes the target's place in its
 * parent. Position and margins live in fields that applyLayout turns into FrameLayout params;
 * every setter calls it again, so changes show at once. show and hide only switch visibility, with
 * an optional alpha fade.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red badge (a count, or a dot when it has no text) on a corner of a target view. The
 * constructor puts a FrameLayout in the target's place, with the target's layout params, and puts
 * the target (filling it) and the badge on top into it; the badge starts hidden.
 */
public class BadgeView extends TextView {

    /**
     * Values accepted by setBadgePosition; any other number lands in the switch default, which
     * places the badge top right.
     */
    private static final int POSITION_TOP_LEFT = 1;
    private static final int POSITION_TOP_RIGHT = 2;
    private static final int POSITION_BOTTOM_LEFT = 3;
    private static final int POSITION_BOTTOM_RIGHT = 4;
    private static final int POSITION_CENTER = 5;

    private static final long FADE_DURATION = 200L;

    /**
     * Top right is the start value and the same as the switch default.
     */
    private int mBadgePosition = POSITION_TOP_RIGHT;
    /**
     * Both margins are kept in pixels, converted from dp by setBadgeMargin, and stay 0 until it is
     * called.
     */
    private int mHorizontalMargin;
    private int mVerticalMargin;

    public BadgeView(Context context, View target) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Padding is only left and right, 4dp each: at density 2 this gives 8px.
        int padding = (int) (4 * density);
        setPadding(padding, 0, padding, 0);
        // An empty badge still keeps an 8dp box, so it shows as a small mark rather than
        // collapsing to nothing.
        setMinWidth((int) (8 * density));
        setMinHeight((int) (8 * density));
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(12);
        setTypeface(Typeface.DEFAULT_BOLD);
        float r = 8 * density;
        // The eight values are the x and y radius of each corner; with no inner rectangle the
        // shape is filled.
        ShapeDrawable background = new ShapeDrawable(new RoundRectShape(new float[]{r, r, r, r, r, r, r, r}, null, null));
        background.getPaint().setColor(Color.parseColor("#E53935"));
        setBackgroundDrawable(background);
        setVisibility(View.GONE);
        // Layout params are set before the badge joins the container, so the FrameLayout places it
        // by gravity from the start.
        applyLayout();
        // When the target is not in a ViewGroup nothing is wrapped, and the badge is attached to
        // no layout until the caller adds it.
        if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // Index and params are read before removal so the container takes exactly the target's
            // slot and size in the parent.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            // The target must leave its parent first, because a view can have only one parent and
            // adding it to the container would fail otherwise.
            parent.removeView(target);
            FrameLayout container = new FrameLayout(context);
            parent.addView(container, index, targetParams);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Added after the target, so the badge is drawn above it.
            container.addView(this);
        }
    }

    /**
     * @param position 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre
     */
    public void setBadgePosition(int position) {
        mBadgePosition = position;
        applyLayout();
    }

    /**
     * @param horizontal margin from the target's side, in dp
     * @param vertical   margin from the target's top or bottom, in dp
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        float density = getResources().getDisplayMetrics().density;
        mHorizontalMargin = (int) (horizontal * density);
        // The cast truncates: 3dp at density 1.5 gives 4px, not 5.
        mVerticalMargin = (int) (vertical * density);
        applyLayout();
    }

    public void show() {
        show(false);
    }

    public void show(boolean animate) {
        setVisibility(View.VISIBLE);
        if (animate) {
            // Visibility is set before the animation so the fade-in is drawn.
            fade(0f, 1f);
        }
    }

    public void hide() {
        hide(false);
    }

    public void hide(boolean animate) {
        setVisibility(View.GONE);
        if (animate) {
            fade(1f, 0f);
        }
    }

    private void fade(float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(FADE_DURATION);
        startAnimation(animation);
    }

    private void applyLayout() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (mBadgePosition) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.setMargins(mHorizontalMargin, mVerticalMargin, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                params.setMargins(mHorizontalMargin, 0, 0, mVerticalMargin);
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                params.setMargins(0, 0, mHorizontalMargin, mVerticalMargin);
                break;
            case POSITION_CENTER:
                // The centre position ignores both margins.
                params.gravity = Gravity.CENTER;
                break;
            default:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                // Top right uses the vertical margin from the top and the horizontal margin from
                // the right.
                params.setMargins(0, mVerticalMargin, mHorizontalMargin, 0);
                break;
        }
        // Setting new params triggers a fresh layout, so a changed position or margin shows
        // without further calls.
        setLayoutParams(params);
    }
}
