/*
 * Connects the second password-recovery screen's inflated layout to its views and to a handler
 * object, so that pressing the layout's untagged-id button calls the handler's resetPassword.
 * Instances come from the static inflate and bind methods, and the constructor fills the view
 * fields from the array returned by mapBindings before marking everything dirty. setHandler
 * records the handler and a dirty bit and requests a rebind. executeBindings then consumes the
 * bits under the object's lock and attaches the reset listener to the button, or removes it when
 * the handler is null.
 */
package com.torbetro.hushi.databinding;

import com.torbetro.hushi.BR;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.torbetro.hushi.R;

public class ActivityFindPasswordSteptwoBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 5 belong to views found by resource id. Slots 0 and 1 are filled from layout
     * tags, and the constructor casts each slot to the type it expects there.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.user_name, 2);
        sViewsWithIds.put(R.id.password, 3);
        sViewsWithIds.put(R.id.phone, 4);
        sViewsWithIds.put(R.id.layout_title, 5);
    }
    // views
    public final android.view.View layoutTitle;
    private final android.widget.LinearLayout mboundView0;
    /**
     * The button in slot 1 is private and reached only through binding. It is the view that
     * receives the reset-password click listener.
     */
    private final android.widget.Button mboundView1;
    public final android.widget.EditText password;
    public final android.widget.EditText phone;
    public final android.widget.EditText userName;
    // variables
    private com.torbetro.hushi.bean.module.FindPasswordStepTwoActivityEventHandler mHandler;
    // listeners
    private com.torbetro.hushi.databinding.ActivityFindPasswordSteptwoBinding.OnClickListenerImpl mResetPasswordListener;

    public ActivityFindPasswordSteptwoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots, indexes 0 to 5. It must match the highest index used in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.layoutTitle = (android.view.View) bindings[5];
        // Tags are cleared on the views found through layout tags and on layoutTitle. The three
        // EditText fields are left as they are.
        this.layoutTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        this.password = (android.widget.EditText) bindings[3];
        this.phone = (android.widget.EditText) bindings[4];
        this.userName = (android.widget.EditText) bindings[2];
        // Lets the data-binding library find this binding again from the root view.
        setRootTag(root);
        // Sets the dirty bits to 0x2, which discards the all-ones starting value, and schedules
        // the first pass. That pass clears the button's listener because no handler is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 stands for a full rebind. It differs from 0x1, which setHandler uses for a
                // handler change, and the pass tests both together with 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, whether 0x1, 0x2 or the initial all-ones value, counts as pending
            // work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only this layout's handler variable is accepted; other ids are rejected.
            case BR.handler :
                setHandler((com.torbetro.hushi.bean.module.FindPasswordStepTwoActivityEventHandler) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setHandler(com.torbetro.hushi.bean.module.FindPasswordStepTwoActivityEventHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // OR-ing keeps an earlier pending bit, so a full rebind requested before this call is
            // not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        // Only asks for a rebind. The listener changes when executeBindings runs, not during this
        // call.
        super.requestRebind();
    }
    public com.torbetro.hushi.bean.module.FindPasswordStepTwoActivityEventHandler getHandler() {
        return mHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroed inside the lock together with the read, so bits set by another thread after
            // this point belong to the next pass.
            mDirtyFlags = 0;
        }
        com.torbetro.hushi.bean.module.FindPasswordStepTwoActivityEventHandler handler = mHandler;
        com.torbetro.hushi.databinding.ActivityFindPasswordSteptwoBinding.OnClickListenerImpl handlerResetPasswordAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null handler skips creating the listener and leaves the local value null, and
                // the button then loses its listener.
                if (handler != null) {
                    // read handler::resetPassword
                    if (this.mResetPasswordListener == null) {
                        // Created once and kept in a field, so later rebinds reuse this object and
                        // only swap the handler inside it.
                        this.mResetPasswordListener = new OnClickListenerImpl(); 
                    }
                    handlerResetPasswordAndroidViewViewOnClickListener = this.mResetPasswordListener.setValue(handler);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs on every pass that sees bit 0x1 or 0x2, so the button always reflects the
            // handler held at that moment.
            this.mboundView1.setOnClickListener(handlerResetPasswordAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.torbetro.hushi.bean.module.FindPasswordStepTwoActivityEventHandler value;
        public OnClickListenerImpl setValue(com.torbetro.hushi.bean.module.FindPasswordStepTwoActivityEventHandler value) {
            this.value = value;
            // Handing back null for a null handler lets executeBindings use the return value
            // directly as the listener to install.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the handler's resetPassword.
            this.value.resetPassword(arg0); 
        }
    }
	private long mDirtyFlags = 0xffffffffffffffffL;
    public static ActivityFindPasswordSteptwoBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityFindPasswordSteptwoBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which inflates with the given parent and attach flag and
        // returns the binding for the layout.
        return (ActivityFindPasswordSteptwoBinding)android.databinding.DataBindingUtil.<ActivityFindPasswordSteptwoBinding>inflate(inflater, com.torbetro.hushi.R.layout.activity_find_password_steptwo, root, attachToRoot, bindingComponent);
    }
    public static ActivityFindPasswordSteptwoBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityFindPasswordSteptwoBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.torbetro.hushi.R.layout.activity_find_password_steptwo, null, false), bindingComponent);
    }
    public static ActivityFindPasswordSteptwoBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityFindPasswordSteptwoBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws when the root's tag does not name this layout, before any view lookup can cast
        // the wrong view types.
        if (!"layout/activity_find_password_steptwo_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFindPasswordSteptwoBinding(bindingComponent, view);
    }

}
