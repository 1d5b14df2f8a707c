/*
 * Connects the live-course detail layout to its views and to a LiveCourseDetailActivity acting as
 * event handler. A tap on tvConsultation calls the activity's consult, and a tap on tvCustomized
 * calls its orderNow. The static inflate and bind methods create the instance, and the constructor
 * fills the view fields from the eight-slot array returned by mapBindings before marking
 * everything dirty. setEventHandler stores the activity, sets a dirty bit and requests a rebind.
 * executeBindings clears the bits under the object's lock and sets both click listeners from the
 * current activity, or clears both when it is null.
 */
package com.torbetro.hushi.databinding;

import com.torbetro.hushi.BR;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.torbetro.hushi.R;

public class ActivityLiveCourseDetailBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resource ids of the views looked up by id, paired with slots 3 to 7. Slots 0 to 2 are the
     * tagged root and the two clickable TextViews.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.img_head, 3);
        sViewsWithIds.put(R.id.tv_title_head, 4);
        sViewsWithIds.put(R.id.tv_time_head, 5);
        sViewsWithIds.put(R.id.lin_bottom, 6);
        sViewsWithIds.put(R.id.tv_try_to_learn, 7);
    }
    // views
    public final android.widget.ImageView imgHead;
    public final android.widget.LinearLayout linBottom;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvConsultation;
    public final android.widget.TextView tvCustomized;
    public final android.widget.TextView tvTimeHead;
    public final android.widget.TextView tvTitleHead;
    public final android.widget.TextView tvTryToLearn;
    // variables
    private com.torbetro.hushi.tab3_study.activity.LiveCourseDetailActivity mEventHandler;
    // listeners
    private com.torbetro.hushi.databinding.ActivityLiveCourseDetailBinding.OnClickListenerImpl1 mConsultListener;
    /**
     * The listener classes are paired by role, not by name order: OnClickListenerImpl1 calls
     * consult and OnClickListenerImpl calls orderNow.
     */
    private com.torbetro.hushi.databinding.ActivityLiveCourseDetailBinding.OnClickListenerImpl mOrderNowListener;

    public ActivityLiveCourseDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots because the highest index used, by tv_try_to_learn, is 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.imgHead = (android.widget.ImageView) bindings[3];
        this.linBottom = (android.widget.LinearLayout) bindings[6];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags are cleared only on the three tag-bound views (slots 0 to 2). Views found by id
        // keep their tags.
        this.mboundView0.setTag(null);
        this.tvConsultation = (android.widget.TextView) bindings[1];
        this.tvConsultation.setTag(null);
        this.tvCustomized = (android.widget.TextView) bindings[2];
        this.tvCustomized.setTag(null);
        this.tvTimeHead = (android.widget.TextView) bindings[5];
        this.tvTitleHead = (android.widget.TextView) bindings[4];
        this.tvTryToLearn = (android.widget.TextView) bindings[7];
        // Stores this binding on the root so that the data-binding library can map the view back
        // to it.
        setRootTag(root);
        // Overwrites the all-ones starting flags with 0x2 and schedules the first pass. With no
        // event handler yet, that pass sets null listeners on both TextViews.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full rebind and 0x1 means the event handler changed. The pass
                // runs its work when either is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is still set, for example 0x1 after setEventHandler and before
            // the rebind has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // The event handler here, unlike the handler variable of the password screens.
            case BR.eventHandler :
                setEventHandler((com.torbetro.hushi.tab3_study.activity.LiveCourseDetailActivity) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Stores the activity and marks bit 0x1. A null argument makes the next pass remove both click
     * listeners.
     */
    public void setEventHandler(com.torbetro.hushi.tab3_study.activity.LiveCourseDetailActivity EventHandler) {
        this.mEventHandler = EventHandler;
        synchronized(this) {
            // OR-ing preserves a full-rebind bit that is already pending. For example, 0x2 becomes
            // 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.eventHandler);
        super.requestRebind();
    }
    public com.torbetro.hushi.tab3_study.activity.LiveCourseDetailActivity getEventHandler() {
        return mEventHandler;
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
            // Reading and zeroing inside one lock means an event handler set during the pass marks
            // new bits instead of being erased.
            mDirtyFlags = 0;
        }
        com.torbetro.hushi.tab3_study.activity.LiveCourseDetailActivity eventHandler = mEventHandler;
        com.torbetro.hushi.databinding.ActivityLiveCourseDetailBinding.OnClickListenerImpl1 eventHandlerConsultAndroidViewViewOnClickListener = null;
        com.torbetro.hushi.databinding.ActivityLiveCourseDetailBinding.OnClickListenerImpl eventHandlerOrderNowAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // Both listeners depend on this one check. With a null activity both local values
                // stay null and both views are cleared together.
                if (eventHandler != null) {
                    // read eventHandler::consult
                    if (this.mConsultListener == null) {
                        // Each listener object is created at most once per binding and then
                        // retargeted with setValue on later passes.
                        this.mConsultListener = new OnClickListenerImpl1(); 
                    }
                    eventHandlerConsultAndroidViewViewOnClickListener = this.mConsultListener.setValue(eventHandler);
                    // read eventHandler::orderNow
                    if (this.mOrderNowListener == null) {
                        this.mOrderNowListener = new OnClickListenerImpl(); 
                    }
                    // Reuses the orderNow listener in the same way, pointing it at the same
                    // activity as the consult listener.
                    eventHandlerOrderNowAndroidViewViewOnClickListener = this.mOrderNowListener.setValue(eventHandler);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // tvConsultation gets the consult listener and tvCustomized gets the orderNow
            // listener.
            this.tvConsultation.setOnClickListener(eventHandlerConsultAndroidViewViewOnClickListener);
            this.tvCustomized.setOnClickListener(eventHandlerOrderNowAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.torbetro.hushi.tab3_study.activity.LiveCourseDetailActivity value;
        public OnClickListenerImpl1 setValue(com.torbetro.hushi.tab3_study.activity.LiveCourseDetailActivity value) {
            this.value = value;
            // Null in, null out, so executeBindings can pass the result straight to
            // setOnClickListener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the tapped view to the activity's consult method.
            this.value.consult(arg0); 
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.torbetro.hushi.tab3_study.activity.LiveCourseDetailActivity value;
        public OnClickListenerImpl setValue(com.torbetro.hushi.tab3_study.activity.LiveCourseDetailActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the tapped view to the activity's orderNow method.
            this.value.orderNow(arg0); 
        }
    }
	/**
	 * Replaced by 0x2 when the constructor calls invalidateAll, so this value is seen only before
	 * that point.
	 */
	private long mDirtyFlags = 0xffffffffffffffffL;
    public static ActivityLiveCourseDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLiveCourseDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityLiveCourseDetailBinding)android.databinding.DataBindingUtil.<ActivityLiveCourseDetailBinding>inflate(inflater, com.torbetro.hushi.R.layout.activity_live_course_detail, root, attachToRoot, bindingComponent);
    }
    public static ActivityLiveCourseDetailBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLiveCourseDetailBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, and then relies on bind to check the
        // root tag and build the binding.
        return bind(inflater.inflate(com.torbetro.hushi.R.layout.activity_live_course_detail, null, false), bindingComponent);
    }
    public static ActivityLiveCourseDetailBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLiveCourseDetailBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root without this layout's tag causes a RuntimeException that includes the tag that
        // was actually found.
        if (!"layout/activity_live_course_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLiveCourseDetailBinding(bindingComponent, view);
    }

}
