/**
 * Stand-in for the Baijiayun player SDK (com.baijiahulian.player.util), which no registry serves:
 * finds a view under a root by id and changes it in a chain. An id that is not there is ignored.
 */
package com.baijiahulian.player.util;

import android.view.View;
import android.widget.TextView;

public class ViewFinder {

    private final View root;
    private View current;

    private ViewFinder(View root) {
        this.root = root;
        this.current = root;
    }

    public static ViewFinder with(View root) {
        return new ViewFinder(root);
    }

    public ViewFinder id(int id) {
        current = root.findViewById(id);
        return this;
    }

    /** The view last found, or the root when the last id was not there. */
    public View view() {
        return current != null ? current : root;
    }

    public View rootView() {
        return root;
    }

    public ViewFinder visible() {
        if (current != null) {
            current.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ViewFinder gone() {
        if (current != null) {
            current.setVisibility(View.GONE);
        }
        return this;
    }

    public ViewFinder text(CharSequence text) {
        if (current instanceof TextView) {
            ((TextView) current).setText(text);
        }
        return this;
    }

    public ViewFinder clicked(View.OnClickListener listener) {
        if (current != null) {
            current.setOnClickListener(listener);
        }
        return this;
    }
}
