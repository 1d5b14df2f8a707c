/*
 * Binds activity_byjplay. The constructor maps ten slots into view fields and marks the binding
 * pending. Setting the event handler sets bit 0x1 and asks for a rebind; executeBindings then
 * wraps the handler in two reusable click listeners for the consult part and the share text. Bit
 * 0x2 comes from invalidateAll, so testing 0x3 rebinds on either cause. A null handler installs
 * null listeners and clears the clicks.
 */
package com.torbetro.hushi.databinding;

import com.torbetro.hushi.BR;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.torbetro.hushi.R;

/**
 * Binds the Baijiayun player screen: the event handler variable wires the consult and share
 * buttons of the bottom bar; the other views are only exposed as fields.
 */
public class ActivityByjplayBinding extends ViewDataBinding  {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 0 to 2 are the views the layout tags itself (root, consult, share); the ids below take
     * slots 3 to 9.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.videoView, 3);
        sViewsWithIds.put(R.id.ll_play_list_part, 4);
        sViewsWithIds.put(R.id.tab, 5);
        sViewsWithIds.put(R.id.viewpager, 6);
        sViewsWithIds.put(R.id.fl_local_play_list_container, 7);
        sViewsWithIds.put(R.id.ll_bottom_consult_part_new_by_cz, 8);
        sViewsWithIds.put(R.id.unread_msg_num, 9);
    }
    // views
    public final android.widget.FrameLayout flLocalPlayListContainer;
    public final android.widget.LinearLayout llBottomConsultPartNewByCz;
    public final android.widget.LinearLayout llPlayListPart;
    /**
     * These views are found by their layout tags; mboundView1 and mboundView2 receive the click
     * listeners.
     */
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.RelativeLayout mboundView1;
    private final android.widget.TextView mboundView2;
    public final android.support.design.widget.TabLayout tab;
    public final android.widget.TextView unreadMsgNum;
    public final com.baijiahulian.player.BJPlayerView videoView;
    public final android.support.v4.view.ViewPager viewpager;
    // variables
    private com.torbetro.hushi.video_baijiayun.BJYPlayActivityEventHandler mEventHandler;
    // listeners
    private OnClickListenerImpl mEventHandlerConsultListener;
    private OnClickListenerImpl1 mEventHandlerShareListener;

    public ActivityByjplayBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 10 must cover the highest slot, 9; adding an id view means raising it.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.flLocalPlayListContainer = (android.widget.FrameLayout) bindings[7];
        this.llBottomConsultPartNewByCz = (android.widget.LinearLayout) bindings[8];
        this.llPlayListPart = (android.widget.LinearLayout) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag used to find this view; the same is done for slots 1 and 2.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.tab = (android.support.design.widget.TabLayout) bindings[5];
        this.unreadMsgNum = (android.widget.TextView) bindings[9];
        this.videoView = (com.baijiahulian.player.BJPlayerView) bindings[3];
        this.viewpager = (android.support.v4.view.ViewPager) bindings[6];
        setRootTag(root);
        // Queues the first executeBindings. With no handler set yet, that pass installs null
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // No setter uses 0x2, so here it means rebind everything; executeBindings tests it
                // through the 0x3 mask.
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
     * Returns false for ids other than BR.eventHandler.
     */
    public boolean setVariable(int variableId, Object variable) {
        // Assumes success and turns false only in the default branch.
        boolean variableSet = true;
        switch (variableId) {
            case BR.eventHandler :
                // The cast throws ClassCastException for any other type.
                setEventHandler((com.torbetro.hushi.video_baijiayun.BJYPlayActivityEventHandler) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setEventHandler(com.torbetro.hushi.video_baijiayun.BJYPlayActivityEventHandler EventHandler) {
        this.mEventHandler = EventHandler;
        synchronized(this) {
            // Bit 0x1 makes the 0x3 checks in executeBindings pass, e.g. 0x1 & 0x3 = 0x1.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.eventHandler);
        // The listeners are swapped only when executeBindings runs after this request, not inside
        // the setter.
        super.requestRebind();
    }
    public com.torbetro.hushi.video_baijiayun.BJYPlayActivityEventHandler getEventHandler() {
        return mEventHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist here (the constructor passes 0), so there is nothing to react
        // to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the lock, so a setter called during this pass sets
            // a fresh bit that the next pass applies.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copied to a local so the whole pass uses one handler value.
        com.torbetro.hushi.video_baijiayun.BJYPlayActivityEventHandler eventHandler = mEventHandler;
        OnClickListenerImpl eventHandlerConsultListener = null;
        OnClickListenerImpl1 eventHandlerShareListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null handler both listeners stay null, so the views below get null
                // listeners and stop reacting to clicks.
                if (eventHandler != null) {
                    // read eventHandler::consult and eventHandler::share
                    if (this.mEventHandlerConsultListener == null) {
                        this.mEventHandlerConsultListener = new OnClickListenerImpl();
                    }
                    // setValue returns the listener itself here, because eventHandler is non-null.
                    eventHandlerConsultListener = this.mEventHandlerConsultListener.setValue(eventHandler);
                    if (this.mEventHandlerShareListener == null) {
                        this.mEventHandlerShareListener = new OnClickListenerImpl1();
                    }
                    eventHandlerShareListener = this.mEventHandlerShareListener.setValue(eventHandler);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A non-null listener also makes the view clickable, as setOnClickListener does on
            // Android.
            this.mboundView1.setOnClickListener(eventHandlerConsultListener);
            this.mboundView2.setOnClickListener(eventHandlerShareListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.torbetro.hushi.video_baijiayun.BJYPlayActivityEventHandler value;
        public OnClickListenerImpl setValue(com.torbetro.hushi.video_baijiayun.BJYPlayActivityEventHandler value) {
            this.value = value;
            // Returns null for a null handler, so the caller installs no listener for it.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, since executeBindings installs this listener only after
            // setValue with a non-null handler.
            this.value.consult(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.torbetro.hushi.video_baijiayun.BJYPlayActivityEventHandler value;
        public OnClickListenerImpl1 setValue(com.torbetro.hushi.video_baijiayun.BJYPlayActivityEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Non-null for the same reason as in the consult listener.
            this.value.share(arg0);
        }
    }
	/**
	 * Starts with every bit set; the constructor's invalidateAll replaces it with 0x2.
	 */
	private long mDirtyFlags = 0xffffffffffffffffL;
    public static ActivityByjplayBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityByjplayBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding for this layout id, attaching it to root when asked.
        return (ActivityByjplayBinding)android.databinding.DataBindingUtil.<ActivityByjplayBinding>inflate(inflater, com.torbetro.hushi.R.layout.activity_byjplay, root, attachToRoot, bindingComponent);
    }
    public static ActivityByjplayBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityByjplayBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached and binds the new root through the tag check below.
        return bind(inflater.inflate(com.torbetro.hushi.R.layout.activity_byjplay, null, false), bindingComponent);
    }
    public static ActivityByjplayBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityByjplayBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's string is accepted; anything else throws a
        // RuntimeException that names the tag found.
        if (!"layout/activity_byjplay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityByjplayBinding(bindingComponent, view);
    }

}
