/*
 * Binds activity_browsed_videos to fields. The constructor maps the tagged root and the two id
 * views into a three-slot array, then marks the binding pending. The eventHandler variable is
 * stored but feeds no expression, so executeBindings only clears the flag. The static inflate
 * variants either pass through DataBindingUtil or, without a parent, end in bind, which checks the
 * root's layout tag.
 */
package com.torbetro.hushi.databinding;

import com.torbetro.hushi.BR;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.person.BrowsedVideosRecordActivity;

/**
 * Data-binding class for layout activity_browsed_videos (视频记录): the record list and its empty
 * text. The layout binds no expression; the event handler is only held.
 */
public class ActivityBrowsedVideosBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /** Views that have an id and a field: their slot in the bindings array. */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id maps to the bindings index its field is read from; a new id view needs a new
        // slot here and a larger count in mapBindings.
        sViewsWithIds.put(R.id.easy_recyclerview, 1);
        sViewsWithIds.put(R.id.tv_empty, 2);
    }

    // views
    public final EasyRecyclerView easyRecyclerview;
    private final LinearLayout mboundView0;
    public final TextView tvEmpty;
    // variables
    private BrowsedVideosRecordActivity mEventHandler;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ActivityBrowsedVideosBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // slot 0 is the root (tag layout/activity_browsed_videos_0), 1 and 2 come from sViewsWithIds
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag that mapBindings used to find the root.
        this.mboundView0.setTag(null);
        this.easyRecyclerview = (EasyRecyclerView) bindings[1];
        this.tvEmpty = (TextView) bindings[2];
        setRootTag(root);
        // Marks the binding pending so that executeBindings runs once after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value is enough. There is no per-variable bit, since setEventHandler
            // marks nothing.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings resets the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 19: eventHandler
        if (BR.eventHandler == variableId) {
            // The cast throws ClassCastException if the value is not a
            // BrowsedVideosRecordActivity.
            setEventHandler((BrowsedVideosRecordActivity) variable);
            return true;
        }
        // Any other id returns false, so the caller can tell the variable was not taken.
        return false;
    }

    public void setEventHandler(BrowsedVideosRecordActivity EventHandler) {
        // Only stores the handler. No dirty bit or rebind follows, as no view reads it.
        this.mEventHandler = EventHandler;
    }

    public BrowsedVideosRecordActivity getEventHandler() {
        return mEventHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered (the constructor passes 0), so no change is ever
        // handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole pass, and it makes hasPendingBindings return false.
            mDirtyFlags = 0;
        }
        // nothing is bound from expressions
    }

    public static ActivityBrowsedVideosBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBrowsedVideosBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding for this layout id, attaching it to root when asked.
        return (ActivityBrowsedVideosBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_browsed_videos, root, attachToRoot, bindingComponent);
    }

    public static ActivityBrowsedVideosBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBrowsedVideosBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds the new view directly.
        return bind(inflater.inflate(R.layout.activity_browsed_videos, null, false), bindingComponent);
    }

    public static ActivityBrowsedVideosBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBrowsedVideosBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's string fails with a RuntimeException that shows
        // the tag found.
        if (!"layout/activity_browsed_videos_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBrowsedVideosBinding(bindingComponent, view);
    }
}
