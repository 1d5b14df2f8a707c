/*
 * Binds the live title bar to three variables. Each setter stores its variable, sets its dirty bit
 * and asks for a rebind, while changes inside the observable title and login fields come back
 * through onFieldChange. executeBindings takes and clears the flags, then computes every value and
 * re-registers the observables it reads. Only after that does it write text, visibility and click
 * listeners to the four child views, each group guarded by the mask of bits it depends on.
 */
package com.torbetro.hushi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetro.hushi.BR;
import com.torbetro.hushi.R;
import com.torbetro.hushi.gensee.GeeseeLiveActivity;
import com.torbetro.hushi.gensee.module.ControllerStateInfo;
import com.torbetro.hushi.gensee.module.CourseInfo;

/**
 * Data-binding class for R.layout.geesee_live_title, the title bar included by
 * activity_geesee_live (binding index 19 there): an exit arrow (onLeftExitClick), the course
 * title, the play state shown once logged into the room, and an options button
 * (onRightOptionsClick). Dirty bits: 0x1 courseTitle, 0x2 playTitle, 0x4 isUserLogin, 0x8
 * controllerStateInfo, 0x10 eventHandler, 0x20 courseInfo, 0x40 rebind everything.
 */
public class GeeseeLiveTitleBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every bound view is found by its layout tag; none needs an id mapping.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    private final RelativeLayout mboundView0;
    private final ImageView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    // variables
    private ControllerStateInfo mControllerStateInfo;
    private GeeseeLiveActivity mEventHandler;
    private CourseInfo mCourseInfo;
    // listeners
    private OnClickListenerImpl mLeftExitListener;
    private OnClickListenerImpl1 mRightOptionsListener;
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces it with 0x40.
     */
    private long mDirtyFlags = -1;

    public GeeseeLiveTitleBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots: 0 courseTitle, 1 playTitle, 2 isUserLogin.
        super(bindingComponent, root, 3);
        // Five slots, 0 to 4, one per tagged view: the root plus the four children.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Each view's layout tag is cleared once it has been mapped.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Queues a full first pass. With no variables set yet, that pass shows null titles, hides
        // the play title and installs null listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is inside all four masks used by executeBindings, so every group is recomputed.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Starts true; only an unknown id turns it false.
        boolean variableSet = true;
        switch (variableId) {
            case BR.controllerStateInfo:
                // Each cast throws ClassCastException if the value has another type.
                setControllerStateInfo((ControllerStateInfo) variable);
                break;
            case BR.eventHandler:
                setEventHandler((GeeseeLiveActivity) variable);
                break;
            case BR.courseInfo:
                setCourseInfo((CourseInfo) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setControllerStateInfo(ControllerStateInfo ControllerStateInfo) {
        this.mControllerStateInfo = ControllerStateInfo;
        synchronized (this) {
            // Bit 0x8 reaches only the 0x4c group: the login observable and the play-title
            // visibility.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.controllerStateInfo);
        super.requestRebind();
    }

    public ControllerStateInfo getControllerStateInfo() {
        return mControllerStateInfo;
    }

    public void setEventHandler(GeeseeLiveActivity EventHandler) {
        this.mEventHandler = EventHandler;
        synchronized (this) {
            // Bit 0x10 reaches only the 0x50 group, the two click listeners.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.eventHandler);
        super.requestRebind();
    }

    public GeeseeLiveActivity getEventHandler() {
        return mEventHandler;
    }

    public void setCourseInfo(CourseInfo CourseInfo) {
        this.mCourseInfo = CourseInfo;
        synchronized (this) {
            // Bit 0x20 is in both 0x61 and 0x62. A new CourseInfo therefore re-reads both titles
            // and re-registers slots 0 and 1, leaving visibility and listeners alone.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.courseInfo);
        // The views change only when executeBindings runs after this request.
        super.requestRebind();
    }

    public CourseInfo getCourseInfo() {
        return mCourseInfo;
    }

    /**
     * A change of one of the three observables (always reported as BR._all) marks its bit.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any other property id is ignored and reported as not handled.
        if (fieldId != BR._all) {
            return false;
        }
        // Each slot sets only its own bit; e.g. a play-title change (slot 1, bit 0x2) passes just
        // the 0x62 checks.
        switch (localFieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            case 1:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            case 2:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a change arriving during this pass sets a new bit and
            // leads to another pass.
            mDirtyFlags = 0;
        }
        // Variables are copied to locals so the whole pass sees one consistent set.
        ControllerStateInfo controllerStateInfo = mControllerStateInfo;
        GeeseeLiveActivity eventHandler = mEventHandler;
        CourseInfo courseInfo = mCourseInfo;
        ObservableField<String> courseTitleCourseInfo = null;
        String courseTitle = null;
        ObservableField<String> playTitleCourseInfo = null;
        String playTitle = null;
        ObservableBoolean isUserLoginControllerStateInfo = null;
        boolean isUserLogin = false;
        // 0 is View.VISIBLE. It reaches the view only when the 0x4c group runs, and that group
        // always recomputes it.
        int playTitleVisibility = 0;
        View.OnClickListener leftExitListener = null;
        View.OnClickListener rightOptionsListener = null;

        if ((dirtyFlags & 0x61L) != 0) {
            if (courseInfo != null) {
                // read CourseInfo.courseTitle
                courseTitleCourseInfo = courseInfo.courseTitle;
            }
            // Moves slot 0 to the current field, or drops it when courseInfo or its courseTitle is
            // null, so later set() calls on an old field no longer reach this binding.
            updateRegistration(0, courseTitleCourseInfo);
            if (courseTitleCourseInfo != null) {
                courseTitle = courseTitleCourseInfo.get();
            }
        }
        if ((dirtyFlags & 0x62L) != 0) {
            if (courseInfo != null) {
                // read CourseInfo.playTitle
                playTitleCourseInfo = courseInfo.playTitle;
            }
            // Keeps slot 1 on the current playTitle field, so its later changes mark bit 0x2.
            updateRegistration(1, playTitleCourseInfo);
            if (playTitleCourseInfo != null) {
                playTitle = playTitleCourseInfo.get();
            }
        }
        if ((dirtyFlags & 0x4cL) != 0) {
            if (controllerStateInfo != null) {
                // read ControllerStateInfo.isUserLogin
                isUserLoginControllerStateInfo = controllerStateInfo.isUserLogin;
            }
            // Keeps slot 2 on the current isUserLogin field, so toggling it marks bit 0x4 and
            // reruns this group.
            updateRegistration(2, isUserLoginControllerStateInfo);
            if (isUserLoginControllerStateInfo != null) {
                // With no ControllerStateInfo or no observable, isUserLogin stays false and the
                // play title is hidden.
                isUserLogin = isUserLoginControllerStateInfo.get();
            }
            // read isUserLogin ? View.VISIBLE : View.GONE
            playTitleVisibility = isUserLogin ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // A null handler leaves both listeners null, which clears the clicks below.
            if (eventHandler != null) {
                if (mLeftExitListener == null) {
                    mLeftExitListener = new OnClickListenerImpl();
                }
                // The listener objects are created once and reused; setValue only swaps the
                // activity they call.
                leftExitListener = mLeftExitListener.setValue(eventHandler);
                if (mRightOptionsListener == null) {
                    mRightOptionsListener = new OnClickListenerImpl1();
                }
                rightOptionsListener = mRightOptionsListener.setValue(eventHandler);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x61L) != 0) {
            // Views are written only after every value is computed, each under the same mask as
            // its computation.
            TextViewBindingAdapter.setText(this.mboundView2, courseTitle);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // Text and visibility of mboundView3 have separate masks; e.g. a login change alone
            // (0x4) updates the visibility without touching the text.
            TextViewBindingAdapter.setText(this.mboundView3, playTitle);
        }
        if ((dirtyFlags & 0x4cL) != 0) {
            this.mboundView3.setVisibility(playTitleVisibility);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // A null listener removes click handling from the arrow and options views.
            this.mboundView1.setOnClickListener(leftExitListener);
            this.mboundView4.setOnClickListener(rightOptionsListener);
        }
    }

    public static GeeseeLiveTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static GeeseeLiveTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                 DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding for this layout id, attaching it to root when asked.
        return (GeeseeLiveTitleBinding) DataBindingUtil
                .<GeeseeLiveTitleBinding>inflate(inflater, R.layout.geesee_live_title, root, attachToRoot, bindingComponent);
    }

    public static GeeseeLiveTitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static GeeseeLiveTitleBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached and goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.geesee_live_title, null, false), bindingComponent);
    }

    public static GeeseeLiveTitleBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static GeeseeLiveTitleBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's string is accepted; otherwise a RuntimeException
        // reports the tag found.
        if (!"layout/geesee_live_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GeeseeLiveTitleBinding(bindingComponent, view);
    }

    /**
     * Forwards a click on the exit arrow to GeeseeLiveActivity.onLeftExitClick.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private GeeseeLiveActivity value;

        public OnClickListenerImpl setValue(GeeseeLiveActivity value) {
            this.value = value;
            // Returns null for a null activity, so the caller gets no listener for it.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // value is non-null here, because executeBindings installs this listener only after
            // setValue with a non-null activity.
            value.onLeftExitClick(arg0);
        }
    }

    /**
     * Forwards a click on the options button to GeeseeLiveActivity.onRightOptionsClick.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private GeeseeLiveActivity value;

        public OnClickListenerImpl1 setValue(GeeseeLiveActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Non-null for the same reason as in the exit listener.
            value.onRightOptionsClick(arg0);
        }
    }
}
