/*
 * Detects when the soft keyboard opens or closes and tells registered listeners. The constructor
 * registers this object for global layout callbacks on the given view. Every layout pass then
 * measures the keyboard height and compares it with the stored open flag. Listeners are called
 * only when the state changes, not on every layout.
 */
package com.example.btsj.dpmodule_gensee.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听软键盘的弹出与收起：根视图可见区域比整个窗口矮出四分之一以上时认为软键盘已弹出
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /**
     * Listeners are appended without a duplicate check, so a listener added twice is called twice
     * for each change.
     */
    private final List<SoftKeyboardStateListener> listeners = new ArrayList<SoftKeyboardStateListener>();
    private final View rootView;
    /**
     * Starts as closed, so a keyboard that is already up at the first layout pass is reported as
     * opened once.
     */
    private boolean isSoftKeyboardOpened = false;

    public SoftKeyboardStateHelper(View view) {
        this.rootView = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int windowHeight = rootView.getRootView().getHeight();
        // Any part of the root height that the visible frame lacks counts as keyboard. For
        // example, a 2000 px root with a 1200 px visible frame gives 800, which is more than 2000
        // / 4 = 500, so listeners are told the keyboard opened with a height of 800.
        int keyboardHeight = windowHeight - visible.height();
        // The division is integer division: a 1999 px window gives a threshold of 499, so a gap of
        // exactly 499 px still counts as closed.
        if (!isSoftKeyboardOpened && keyboardHeight > windowHeight / 4) {
            isSoftKeyboardOpened = true;
            // The loop runs over a copy, so a listener can add another listener during its
            // callback without a ConcurrentModificationException.
            for (SoftKeyboardStateListener listener : new ArrayList<SoftKeyboardStateListener>(listeners)) {
                listener.onSoftKeyboardOpened(keyboardHeight);
            }
        } else if (isSoftKeyboardOpened && keyboardHeight <= windowHeight / 4) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : new ArrayList<SoftKeyboardStateListener>(listeners)) {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}
