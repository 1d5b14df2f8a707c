/*
 * Binds the nearby-student layout: a map view and a detail panel with a name, an address and a go
 * text view, all exposed as public fields. The layout declares no variables, so setVariable and
 * onFieldChange always return false. executeBindings only clears the single dirty flag, and views
 * are never updated from data. Instances are built by the inflate and bind methods, which reject a
 * root view whose layout tag does not match.
 */
package com.torbetro.hushi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbetro.hushi.R;

public class ActivityNearbyStudentBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists the views found by id; slot 0 is the tagged root and slots 1 to 5 come from this
     * table.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.mapView, 1);
        sViewsWithIds.put(R.id.poi_detail, 2);
        sViewsWithIds.put(R.id.poi_name, 3);
        sViewsWithIds.put(R.id.poi_address, 4);
        sViewsWithIds.put(R.id.tvGo, 5);
    }
    // views
    public final View includeTitle;
    public final com.amap.api.maps.MapView mapView;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.TextView poiAddress;
    public final android.widget.RelativeLayout poiDetail;
    public final android.widget.TextView poiName;
    public final android.widget.TextView tvGo;

    public ActivityNearbyStudentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, since nothing in the layout is bound to data.
        super(bindingComponent, root, 0);
        // Six slots, one per entry in the table plus the root at slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.includeTitle = (android.view.View) bindings[0];
        this.includeTitle.setTag(null);
        this.mapView = (com.amap.api.maps.MapView) bindings[1];
        // Same slot 0 as includeTitle, so both fields refer to the root RelativeLayout.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.poiAddress = (android.widget.TextView) bindings[4];
        this.poiDetail = (android.widget.RelativeLayout) bindings[2];
        this.poiName = (android.widget.TextView) bindings[3];
        this.tvGo = (android.widget.TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x1 is the only flag; it just marks a pass as pending until executeBindings
                // clears it.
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
        // No variables exist, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags is all a pass does; hasPendingBindings then returns
            // false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static ActivityNearbyStudentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityNearbyStudentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityNearbyStudentBinding) DataBindingUtil.inflate(inflater, R.layout.activity_nearby_student, root, attachToRoot, bindingComponent);
    }
    public static ActivityNearbyStudentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityNearbyStudentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating without a parent still goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.activity_nearby_student, null, false), bindingComponent);
    }
    public static ActivityNearbyStudentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityNearbyStudentBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view of this layout must carry this tag; any other view throws a
        // RuntimeException before a binding is built.
        if (!"layout/activity_nearby_student_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNearbyStudentBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
