/*
 * Binds the layout to two view fields and holds no state beyond a pending flag. The constructor
 * maps two slots, invalidateAll marks 0x1, and executeBindings only clears it. bind refuses a view
 * whose tag is not this layout's string.
 */
package com.torbetro.hushi.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.torbetro.hushi.R;

/**
 * Holds the views of the adapter_study_circle_ding_list layout (one pinned study-circle post). It
 * declares no variables; StudyCircleDingAdapter sets the title text itself.
 */
public class AdapterStudyCircleDingListBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot 1 is the id-only title. Slot 0 is the tagged root.
        sViewsWithIds.put(R.id.title, 1);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView title;

    public AdapterStudyCircleDingListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 2 must exceed the highest slot, 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that mapBindings used to find the root.
        this.mboundView0.setTag(null);
        this.title = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value marks the binding pending; no variable uses this bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id, e.g. BR.eventHandler, is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags, which ends the pending state.
            mDirtyFlags = 0;
        }
    }

    public static AdapterStudyCircleDingListBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without this exact tag throws a RuntimeException that shows the tag it has.
        if (!"layout/adapter_study_circle_ding_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterStudyCircleDingListBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
