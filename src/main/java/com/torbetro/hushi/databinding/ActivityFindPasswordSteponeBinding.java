/*
 * Connects the first password-recovery screen's inflated layout to its views and to a handler
 * object, so that a tap on the voice-tip text calls the handler's getVoiceVerificationCode. The
 * static inflate and bind methods create an instance. Its constructor places the tagged views and
 * the views with ids into fields, then marks the binding fully dirty. setHandler stores the
 * handler, sets a dirty bit and requests a rebind. executeBindings later takes the bits and clears
 * them under the object's lock, then attaches or removes the click listener. Each method that
 * reads or writes mDirtyFlags does so inside a synchronized block, apart from the field's
 * initializer.
 */
package com.torbetro.hushi.databinding;

import com.torbetro.hushi.BR;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.torbetro.hushi.R;

public class ActivityFindPasswordSteponeBinding extends ViewDataBinding  {

    /**
     * Null because this layout includes no other layouts, so mapBindings has no included bindings
     * to build.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The constructor reads each view back from the array that mapBindings returns, using the slot
     * number paired with its resource id here. Changing a number here therefore also means
     * changing the matching index in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.phone, 2);
        sViewsWithIds.put(R.id.et_verification, 3);
        sViewsWithIds.put(R.id.timer_button, 4);
        sViewsWithIds.put(R.id.btn_next, 5);
        sViewsWithIds.put(R.id.layout_title, 6);
    }
    // views
    public final android.widget.Button btnNext;
    public final com.torbetro.hushi.view.WithDelEditText etVerification;
    public final android.view.View layoutTitle;
    /**
     * Root LinearLayout, kept only so that its binding tag can be cleared in the constructor.
     */
    private final android.widget.LinearLayout mboundView01;
    public final com.torbetro.hushi.view.WithDelEditText phone;
    public final com.torbetro.hushi.view.TimerButton timerButton;
    public final android.widget.TextView tvTipVoice;
    // variables
    private com.torbetro.hushi.bean.module.FindPasswordStepOneActivityEventHandler mHandler;
    // listeners
    private com.torbetro.hushi.databinding.ActivityFindPasswordSteponeBinding.OnClickListenerImpl mVoiceCodeListener;

    public ActivityFindPasswordSteponeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: 0 and 1 come from layout tags, 2 to 6 from the ids above, so the size must
        // cover the highest slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.btnNext = (android.widget.Button) bindings[5];
        this.etVerification = (com.torbetro.hushi.view.WithDelEditText) bindings[3];
        this.layoutTitle = (android.view.View) bindings[6];
        // Only the views found through layout tags (slots 0, 1 and this one) have their tags
        // cleared. The views found by id keep whatever tag they already had.
        this.layoutTitle.setTag(null);
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.phone = (com.torbetro.hushi.view.WithDelEditText) bindings[2];
        this.timerButton = (com.torbetro.hushi.view.TimerButton) bindings[4];
        this.tvTipVoice = (android.widget.TextView) bindings[1];
        this.tvTipVoice.setTag(null);
        // Stores this binding on the root view so that the data-binding library can later find it
        // again from that view.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x2 and requests the first
        // pass. No handler is set yet, so that pass installs a null listener on tvTipVoice.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything and bit 0x1 means the handler changed.
                // executeBindings acts when either is set, so it tests against the mask 0x3.
                mDirtyFlags = 0x2L;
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

    /**
     * Returns false for ids other than BR.handler, so a caller can tell the variable does not belong to
     * this layout.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.handler :
                setHandler((com.torbetro.hushi.bean.module.FindPasswordStepOneActivityEventHandler) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Null is accepted. The next pass then removes the click listener from tvTipVoice.
     */
    public void setHandler(com.torbetro.hushi.bean.module.FindPasswordStepOneActivityEventHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // The OR keeps a pending full rebind. For example, 0x2 | 0x1 gives 0x3, and both bits
            // are handled by one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }
    public com.torbetro.hushi.bean.module.FindPasswordStepOneActivityEventHandler getHandler() {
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
            // Copying and zeroing the bits in one locked step means a setHandler that arrives
            // during the pass sets fresh bits for the next pass, and those bits are not wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torbetro.hushi.bean.module.FindPasswordStepOneActivityEventHandler handler = mHandler;
        com.torbetro.hushi.databinding.ActivityFindPasswordSteponeBinding.OnClickListenerImpl handlerGetVoiceVerificationCodeAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // When the handler is null the local listener stays null, so the setter further
                // down clears any earlier listener.
                if (handler != null) {
                    // read handler::getVoiceVerificationCode
                    if (this.mVoiceCodeListener == null) {
                        // One listener object is created lazily and reused. Later passes only
                        // point it at the current handler.
                        this.mVoiceCodeListener = new OnClickListenerImpl(); 
                    }
                    handlerGetVoiceVerificationCodeAndroidViewViewOnClickListener = this.mVoiceCodeListener.setValue(handler);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.tvTipVoice.setOnClickListener(handlerGetVoiceVerificationCodeAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.torbetro.hushi.bean.module.FindPasswordStepOneActivityEventHandler value;
        /**
         * Returns null for a null handler, so a caller that passes the result to
         * setOnClickListener removes the listener rather than attaching one with nothing behind
         * it.
         */
        public OnClickListenerImpl setValue(com.torbetro.hushi.bean.module.FindPasswordStepOneActivityEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.getVoiceVerificationCode(arg0); 
        }
    }
	/**
	 * This starting value is overwritten by invalidateAll at the end of the constructor, so it
	 * only covers the time before that call.
	 */
	private long mDirtyFlags = 0xffffffffffffffffL;
    public static ActivityFindPasswordSteponeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityFindPasswordSteponeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityFindPasswordSteponeBinding)android.databinding.DataBindingUtil.<ActivityFindPasswordSteponeBinding>inflate(inflater, com.torbetro.hushi.R.layout.activity_find_password_stepone, root, attachToRoot, bindingComponent);
    }
    public static ActivityFindPasswordSteponeBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityFindPasswordSteponeBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then passes the view through bind so that
        // the same root-tag check applies.
        return bind(inflater.inflate(com.torbetro.hushi.R.layout.activity_find_password_stepone, null, false), bindingComponent);
    }
    public static ActivityFindPasswordSteponeBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityFindPasswordSteponeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag. Any other tag, including none, throws a
        // RuntimeException that shows the tag that was found.
        if (!"layout/activity_find_password_stepone_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFindPasswordSteponeBinding(bindingComponent, view);
    }

}
