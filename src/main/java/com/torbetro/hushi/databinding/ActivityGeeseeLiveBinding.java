/*
 * Binds the live-room activity layout: it finds the layout's views once, holds four variables
 * (controller state, function tab info, course info and the activity as click handler) and turns
 * their observable fields into visibility, checked state, text, drawables and click listeners.
 * Each setter, and each whole-value change of a watched observable, ORs a bit into mDirtyFlags
 * under the object's lock and asks for a rebind. executeBindings then takes and clears those bits
 * and rewrites only the view groups whose mask overlaps them. The included title binding gets the
 * controller state, course info and handler and is flushed at the end of every pass.
 */
package com.torbetro.hushi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbetro.hushi.BR;
import com.torbetro.hushi.R;
import com.torbetro.hushi.gensee.GeeseeLiveActivity;
import com.torbetro.hushi.gensee.module.ControllerStateInfo;
import com.torbetro.hushi.gensee.module.CourseInfo;
import com.torbetro.hushi.gensee.module.FunctionTabInfo;
import com.torbetro.hushi.view.FreeMoveView;
import com.torbetro.hushi.view.GeeseeLiveRoomLoginControllerView;

public class ActivityGeeseeLiveBinding extends ViewDataBinding {

    /**
     * Include table that mapBindings consults so it can build the nested title binding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The view at binding slot 5 contains an include of geesee_live_title whose binding lands
        // in slot 19, out of 26 slots in all; because of this, slot 19 holds a binding rather than
        // a plain view.
        sIncludes = new ViewDataBinding.IncludedLayouts(26);
        sIncludes.setIncludes(5, new String[]{"geesee_live_title"},
                new int[]{19}, new int[]{R.layout.geesee_live_title});
        // Maps the ids of views that are only looked up by id, with nothing bound to them in
        // executeBindings, to slots 20 to 25, after slots 0 to 19.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.partTop, 20);
        sViewsWithIds.put(R.id.clarity, 21);
        sViewsWithIds.put(R.id.rl_no_use_view, 22);
        sViewsWithIds.put(R.id.partBottom, 23);
        sViewsWithIds.put(R.id.rl_doc_play_view_holder_root, 24);
        sViewsWithIds.put(R.id.fl_doc_play_view_holder, 25);
    }

    // views
    public final Spinner clarity;
    public final FrameLayout flBottomFunctionFragHandler;
    public final FrameLayout flDocPlayViewHolder;
    public final FrameLayout flVideoRoot;
    public final FrameLayout flVideoViewHolder;
    public final GeeseeLiveRoomLoginControllerView geeseeLoginControllerView;
    public final ImageView ivDocViewHolderClose;
    public final TextView ivOnfullscreen;
    public final RelativeLayout llRoot;
    public final LinearLayout llTabAskAnswer;
    public final LinearLayout llTabChat;
    /**
     * Views that receive bound values but get no public name are kept private and named by their
     * binding slot, so mboundView12 is bindings[12].
     */
    private final RadioButton mboundView12;
    private final View mboundView13;
    private final RadioButton mboundView15;
    private final View mboundView16;
    private final ImageView mboundView3;
    private final RelativeLayout mboundView6;
    private final ImageView mboundView7;
    private final ImageView mboundView8;
    public final RelativeLayout partBottom;
    public final RelativeLayout partTop;
    public final FreeMoveView rlDocPlayViewHolderRoot;
    public final RelativeLayout rlFloatTitleFuncs;
    /**
     * A binding, not a view: executeBindings forwards state and the handler to it, invalidateAll
     * and hasPendingBindings include it, and each pass ends by flushing it.
     */
    public final GeeseeLiveTitleBinding rlGeeseeTitleRoot;
    public final RelativeLayout rlNoUseView;
    public final TextView tvOnvideodocexchange;
    // variables
    private ControllerStateInfo mControllerStateInfo;
    /**
     * Created on the first pass that sees a non-null handler and then reused; later passes only
     * repoint them with setValue, so a new handler does not allocate new listeners.
     */
    private OnClickListenerImpl mAndroidViewViewOnCl;
    private OnClickListenerImpl1 mAndroidViewViewOnCl1;
    private OnClickListenerImpl2 mAndroidViewViewOnCl2;
    private OnClickListenerImpl3 mAndroidViewViewOnCl3;
    private OnClickListenerImpl4 mAndroidViewViewOnCl4;
    private OnClickListenerImpl5 mAndroidViewViewOnCl5;
    private OnClickListenerImpl6 mAndroidViewViewOnCl6;
    private OnClickListenerImpl7 mAndroidViewViewOnCl7;
    private FunctionTabInfo mFunctionTabInfo;
    private CourseInfo mCourseInfo;
    private GeeseeLiveActivity mEventHandler;
    /**
     * Change bits: 0x1 to 0x100 come from the nine observable slots in onFieldChange (slot n gives
     * 1 << n), 0x200 to 0x1000 from the four setters, and 0x2000 from invalidateAll. The initial
     * -1 is replaced by 0x2000 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;

    public ActivityGeeseeLiveBinding(DataBindingComponent bindingComponent, View root) {
        // 9 is the count of observable slots, local ids 0 to 8, that updateRegistration fills and
        // onFieldChange dispatches on.
        super(bindingComponent, root, 9);
        // One walk of the view tree fills a 26-entry array indexed by slot; entries 20 to 25 are
        // found through sViewsWithIds and entry 19 holds the included title binding.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.clarity = (Spinner) bindings[21];
        this.flBottomFunctionFragHandler = (FrameLayout) bindings[17];
        // Clears the tag mapBindings used to find this view, leaving it null for other use; views
        // taken only by id, such as clarity, are not touched.
        this.flBottomFunctionFragHandler.setTag(null);
        this.flDocPlayViewHolder = (FrameLayout) bindings[25];
        this.flVideoRoot = (FrameLayout) bindings[1];
        this.flVideoRoot.setTag(null);
        this.flVideoViewHolder = (FrameLayout) bindings[4];
        this.flVideoViewHolder.setTag(null);
        this.geeseeLoginControllerView = (GeeseeLiveRoomLoginControllerView) bindings[2];
        this.geeseeLoginControllerView.setTag(null);
        this.ivDocViewHolderClose = (ImageView) bindings[18];
        this.ivDocViewHolderClose.setTag(null);
        this.ivOnfullscreen = (TextView) bindings[10];
        this.ivOnfullscreen.setTag(null);
        this.llRoot = (RelativeLayout) bindings[0];
        this.llRoot.setTag(null);
        this.llTabAskAnswer = (LinearLayout) bindings[14];
        this.llTabAskAnswer.setTag(null);
        this.llTabChat = (LinearLayout) bindings[11];
        this.llTabChat.setTag(null);
        this.mboundView12 = (RadioButton) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (View) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView15 = (RadioButton) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (View) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (RelativeLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.partBottom = (RelativeLayout) bindings[23];
        this.partTop = (RelativeLayout) bindings[20];
        this.rlDocPlayViewHolderRoot = (FreeMoveView) bindings[24];
        this.rlFloatTitleFuncs = (RelativeLayout) bindings[5];
        this.rlFloatTitleFuncs.setTag(null);
        this.rlGeeseeTitleRoot = (GeeseeLiveTitleBinding) bindings[19];
        this.rlNoUseView = (RelativeLayout) bindings[22];
        this.tvOnvideodocexchange = (TextView) bindings[9];
        this.tvOnvideodocexchange.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Schedules the first pass even before any variable is set; with all four still null that
        // pass shows geeseeLoginControllerView, hides the logged-in views, clears click listeners
        // and leaves both tabs unchecked.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing because 0x2000 alone lies inside every mask that gates a
            // group of reads or writes in executeBindings, apart from the derived 0x20000 check,
            // so every group recomputes and earlier bits add nothing.
            mDirtyFlags = 0x2000L;
        }
        // Passes the invalidation down so the included title rebinds in full too.
        rlGeeseeTitleRoot.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending when any own bit is still set or the included title has work queued;
            // executeBindings clears the own bits at its start.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (rlGeeseeTitleRoot.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches the layout's four variables by their BR ids. It returns false for any other id so
     * a caller can tell the variable does not belong to this layout. A value of the wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 9:
                setControllerStateInfo((ControllerStateInfo) variable);
                break;
            case 21:
                setFunctionTabInfo((FunctionTabInfo) variable);
                break;
            case 10:
                setCourseInfo((CourseInfo) variable);
                break;
            case 19:
                setEventHandler((GeeseeLiveActivity) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the object, sets 0x200 under the lock, notifies this binding's own observers and
     * schedules a pass; calls made before that pass runs merge into one executeBindings. Passing
     * null makes the next pass drop the listeners on slots 1, 3, 4, 5 and 8 and bind the false and
     * 0 defaults.
     */
    public void setControllerStateInfo(ControllerStateInfo ControllerStateInfo) {
        this.mControllerStateInfo = ControllerStateInfo;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.controllerStateInfo);
        super.requestRebind();
    }

    public ControllerStateInfo getControllerStateInfo() {
        return mControllerStateInfo;
    }

    /**
     * Bit 0x400 reruns only the listener group, which also hands the handler to the title binding.
     */
    public void setEventHandler(GeeseeLiveActivity EventHandler) {
        this.mEventHandler = EventHandler;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.eventHandler);
        super.requestRebind();
    }

    public GeeseeLiveActivity getEventHandler() {
        return mEventHandler;
    }

    /**
     * Bit 0x800 reruns the tab group, re-reading selectedTab and re-registering slot 0 on the new
     * object's field.
     */
    public void setFunctionTabInfo(FunctionTabInfo FunctionTabInfo) {
        this.mFunctionTabInfo = FunctionTabInfo;
        synchronized (this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BR.functionTabInfo);
        super.requestRebind();
    }

    public FunctionTabInfo getFunctionTabInfo() {
        return mFunctionTabInfo;
    }

    /**
     * Bit 0x1000 reruns the doc-exchange background, the video holder visibility and the title's
     * course info.
     */
    public void setCourseInfo(CourseInfo CourseInfo) {
        this.mCourseInfo = CourseInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(BR.courseInfo);
        super.requestRebind();
    }

    public CourseInfo getCourseInfo() {
        return mCourseInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSelectedTabF((ObservableField<Integer>) object, fieldId);
            case 1:
                return onChangeIsUserLoginC((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeRlGeeseeTitl((GeeseeLiveTitleBinding) object, fieldId);
            case 3:
                return onChangeIsVideoPlaye((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeIsMicOpenedC((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeIsAudioVoice((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeIsVedioDocEx((ObservableBoolean) object, fieldId);
            case 7:
                return onChangeSCREENVERTIC((ObservableInt) object, fieldId);
            case 8:
                return onChangeNowScreenOri((ObservableInt) object, fieldId);
        }
        return false;
    }

    /**
     * Only BR._all, the id an observable reports when its whole value is replaced, counts; a
     * change under any other property id returns false and schedules nothing.
     */
    private boolean onChangeSelectedTabF(ObservableField<Integer> SelectedTabFunctionTabInfo,
                                         int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x2 reruns the login group: login controller, bottom frame and mboundView3 visibility.
     */
    private boolean onChangeIsUserLoginC(ObservableBoolean IsUserLoginControllerStateInfo,
                                         int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Reports from the included title binding set bit 0x4 under the same BR._all rule.
     */
    private boolean onChangeRlGeeseeTitl(GeeseeLiveTitleBinding RlGeeseeTitleRoot, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x8 reruns the video holder visibility.
     */
    private boolean onChangeIsVideoPlaye(ObservableBoolean IsVideoPlayedControllerStateInfo,
                                         int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x10 reruns the visibility of mboundView6.
     */
    private boolean onChangeIsMicOpenedC(ObservableBoolean IsMicOpenedControllerStateInfo,
                                         int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x20 reruns the image drawable of mboundView8.
     */
    private boolean onChangeIsAudioVoice(ObservableBoolean IsAudioVoiceOpenedControllerStateInfo,
                                         int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x40 reruns the doc-exchange button background and the video holder visibility.
     */
    private boolean onChangeIsVedioDocEx(ObservableBoolean IsVedioDocExchangedCourseInfo,
                                         int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Reports in slot 7 set bit 0x80 under the same rule.
     */
    private boolean onChangeSCREENVERTIC(ObservableInt SCREENVERTICALControllerStateInfo,
                                         int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x100 reruns the text and background of ivOnfullscreen.
     */
    private boolean onChangeNowScreenOri(ObservableInt NowScreenOrientationControllerStateInfo,
                                         int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Rebinds in three phases: read and derive values for each dirty group, then write them to the
     * views group by group under the same masks, then flush the title binding. A group runs when
     * dirtyFlags shares any bit with its mask, so an observable change touches only the views that
     * depend on it.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking the bits and zeroing the field under one lock means a change arriving during
            // this pass sets a fresh bit and gets its own pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When a variable or observable is null its read is skipped and the value keeps its
        // default here: false, null or 0. The visibility locals start at 0, View.VISIBLE, but each
        // dirty group assigns its own before it is written.
        ObservableField<Integer> selectedTabFunctionTabInfo = null;
        Integer selectedTabValue = null;
        int chatTabIndicatorVisibility = 0;
        boolean chatTabChecked = false;
        int askAnswerTabIndicatorVisibility = 0;
        boolean askAnswerTabChecked = false;
        ObservableBoolean isUserLoginControllerStateInfo = null;
        boolean isUserLogin = false;
        int loginControllerVisibility = 0;
        int loggedInContentVisibility = 0;
        ObservableBoolean isVideoPlayedControllerStateInfo = null;
        boolean isVideoPlayed = false;
        boolean notVideoPlayed = false;
        int videoViewHolderVisibility = 0;
        ObservableBoolean isMicOpenedControllerStateInfo = null;
        boolean isMicOpened = false;
        int micPanelVisibility = 0;
        ObservableBoolean isAudioVoiceOpenedControllerStateInfo = null;
        boolean isAudioVoiceOpened = false;
        Drawable audioVoiceDrawable = null;
        ObservableInt nowScreenOrientationControllerStateInfo = null;
        int nowScreenOrientation = 0;
        String fullScreenText = null;
        Drawable fullScreenBackground = null;
        ObservableBoolean isVedioDocExchangedCourseInfo = null;
        boolean isVedioDocExchanged = false;
        boolean notVedioDocExchanged = false;
        Drawable videoDocExchangeBackground = null;
        View.OnClickListener smallDocHolderClosedListener = null;
        View.OnClickListener functionTabChangedListener = null;
        View.OnClickListener openOrCloseAudioVoiceListener = null;
        View.OnClickListener micClosedListener = null;
        View.OnClickListener videoRootClickListener = null;
        View.OnClickListener refreshListener = null;
        View.OnClickListener fullScreenListener = null;
        View.OnClickListener videoDocExchangeListener = null;
        // Reading the four variables into locals once gives the whole pass one consistent set even
        // if a setter replaces a field while it runs.
        ControllerStateInfo controllerStateInfo = mControllerStateInfo;
        GeeseeLiveActivity eventHandler = mEventHandler;
        FunctionTabInfo functionTabInfo = mFunctionTabInfo;
        CourseInfo courseInfo = mCourseInfo;

        // 0x337a is the union of the five ControllerStateInfo group masks below, so the block is
        // skipped when none of them is dirty.
        if ((dirtyFlags & 0x337aL) != 0) {
            // Example: isUserLogin true gives the login controller GONE and
            // loggedInContentVisibility VISIBLE for flBottomFunctionFragHandler and mboundView3;
            // false, or a null controllerStateInfo or field, gives the reverse.
            if ((dirtyFlags & 0x2202L) != 0) {
                if (controllerStateInfo != null) {
                    // read ControllerStateInfo.isUserLogin
                    isUserLoginControllerStateInfo = controllerStateInfo.isUserLogin;
                }
                // Moves slot 1's listener to whichever observable is current, so later set calls
                // on it reach onChangeIsUserLoginC; with null the slot is emptied.
                updateRegistration(1, isUserLoginControllerStateInfo);

                if (isUserLoginControllerStateInfo != null) {
                    // read ControllerStateInfo.isUserLogin.get()
                    isUserLogin = isUserLoginControllerStateInfo.get();
                }
                if ((dirtyFlags & 0x2202L) != 0) {
                    if (isUserLogin) {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x2000000000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x1000000000L;
                    }
                }
                // read isUserLogin ? View.GONE : View.VISIBLE
                loginControllerVisibility = ((isUserLogin) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read isUserLogin ? View.VISIBLE : View.GONE
                loggedInContentVisibility = ((isUserLogin) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The mask includes the courseInfo and doc-exchange bits (0x1000, 0x40) because the
            // video holder visibility derived from isVideoPlayed also depends on
            // isVedioDocExchanged.
            if ((dirtyFlags & 0x3248L) != 0) {
                if (controllerStateInfo != null) {
                    // read ControllerStateInfo.isVideoPlayed
                    isVideoPlayedControllerStateInfo = controllerStateInfo.isVideoPlayed;
                }
                updateRegistration(3, isVideoPlayedControllerStateInfo);

                if (isVideoPlayedControllerStateInfo != null) {
                    // read ControllerStateInfo.isVideoPlayed.get()
                    isVideoPlayed = isVideoPlayedControllerStateInfo.get();
                }
                // read !ControllerStateInfo.isVideoPlayed.get()
                notVideoPlayed = !isVideoPlayed;
                if ((dirtyFlags & 0x3248L) != 0) {
                    // 0x20000 is raised only when the video is not playing, the one case where the
                    // later isVedioDocExchanged read matters; when playing that read is skipped.
                    if (notVideoPlayed) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
            }
            // Example: isMicOpened true shows mboundView6; false or null hides it with GONE.
            if ((dirtyFlags & 0x2210L) != 0) {
                if (controllerStateInfo != null) {
                    // read ControllerStateInfo.isMicOpened
                    isMicOpenedControllerStateInfo = controllerStateInfo.isMicOpened;
                }
                updateRegistration(4, isMicOpenedControllerStateInfo);

                if (isMicOpenedControllerStateInfo != null) {
                    // read ControllerStateInfo.isMicOpened.get()
                    isMicOpened = isMicOpenedControllerStateInfo.get();
                }
                if ((dirtyFlags & 0x2210L) != 0) {
                    if (isMicOpened) {
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                    }
                }
                // read isMicOpened ? View.VISIBLE : View.GONE
                micPanelVisibility = ((isMicOpened) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Example: isAudioVoiceOpened true puts voice_open on mboundView8, false or null puts
            // voice_close; the drawable is loaded through mboundView8's resources each time this
            // group runs.
            if ((dirtyFlags & 0x2220L) != 0) {
                if (controllerStateInfo != null) {
                    // read ControllerStateInfo.isAudioVoiceOpened
                    isAudioVoiceOpenedControllerStateInfo = controllerStateInfo.isAudioVoiceOpened;
                }
                updateRegistration(5, isAudioVoiceOpenedControllerStateInfo);

                if (isAudioVoiceOpenedControllerStateInfo != null) {
                    // read ControllerStateInfo.isAudioVoiceOpened.get()
                    isAudioVoiceOpened = isAudioVoiceOpenedControllerStateInfo.get();
                }
                if ((dirtyFlags & 0x2220L) != 0) {
                    if (isAudioVoiceOpened) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                // read isAudioVoiceOpened ? @drawable/voice_open : @drawable/voice_close
                audioVoiceDrawable = ((isAudioVoiceOpened)
                        ? (DynamicUtil.getDrawableFromResource(mboundView8, R.drawable.voice_open))
                        : (DynamicUtil.getDrawableFromResource(mboundView8, R.drawable.voice_close)));
            }
            // The orientation is only read here; its comparison against SCREEN_VERTICAL runs
            // further down under the same 0x2300 mask.
            if ((dirtyFlags & 0x2300L) != 0) {
                if (controllerStateInfo != null) {
                    // read ControllerStateInfo.now_screen_orientation
                    nowScreenOrientationControllerStateInfo = controllerStateInfo.now_screen_orientation;
                }
                updateRegistration(8, nowScreenOrientationControllerStateInfo);

                if (nowScreenOrientationControllerStateInfo != null) {
                    // read ControllerStateInfo.now_screen_orientation.get()
                    nowScreenOrientation = nowScreenOrientationControllerStateInfo.get();
                }
            }
        }
        // Listeners are built only when the handler is non-null; with a null handler every
        // listener local stays null and the write step below clears the views' click listeners.
        if ((dirtyFlags & 0x2400L) != 0) {
            if (eventHandler != null) {
                if (mAndroidViewViewOnCl == null) {
                    mAndroidViewViewOnCl = new OnClickListenerImpl();
                }
                smallDocHolderClosedListener = mAndroidViewViewOnCl.setValue(eventHandler);

                if (mAndroidViewViewOnCl1 == null) {
                    mAndroidViewViewOnCl1 = new OnClickListenerImpl1();
                }
                // One listener serves both llTabChat and llTabAskAnswer; onFunctionTabChanged
                // receives the clicked view.
                functionTabChangedListener = mAndroidViewViewOnCl1.setValue(eventHandler);

                if (mAndroidViewViewOnCl2 == null) {
                    mAndroidViewViewOnCl2 = new OnClickListenerImpl2();
                }
                openOrCloseAudioVoiceListener = mAndroidViewViewOnCl2.setValue(eventHandler);

                if (mAndroidViewViewOnCl3 == null) {
                    mAndroidViewViewOnCl3 = new OnClickListenerImpl3();
                }
                micClosedListener = mAndroidViewViewOnCl3.setValue(eventHandler);

                if (mAndroidViewViewOnCl4 == null) {
                    mAndroidViewViewOnCl4 = new OnClickListenerImpl4();
                }
                videoRootClickListener = mAndroidViewViewOnCl4.setValue(eventHandler);

                if (mAndroidViewViewOnCl5 == null) {
                    mAndroidViewViewOnCl5 = new OnClickListenerImpl5();
                }
                refreshListener = mAndroidViewViewOnCl5.setValue(eventHandler);

                if (mAndroidViewViewOnCl6 == null) {
                    mAndroidViewViewOnCl6 = new OnClickListenerImpl6();
                }
                fullScreenListener = mAndroidViewViewOnCl6.setValue(eventHandler);

                if (mAndroidViewViewOnCl7 == null) {
                    mAndroidViewViewOnCl7 = new OnClickListenerImpl7();
                }
                videoDocExchangeListener = mAndroidViewViewOnCl7.setValue(eventHandler);
            }
        }
        // The mask covers invalidateAll, setFunctionTabInfo and the selectedTab field in slot 0.
        if ((dirtyFlags & 0x2801L) != 0) {
            if (functionTabInfo != null) {
                // read FunctionTabInfo.selectedTab
                selectedTabFunctionTabInfo = functionTabInfo.selectedTab;
            }
            updateRegistration(0, selectedTabFunctionTabInfo);

            // A selectedTab field that holds null leaves selectedTabValue null, which the checks
            // below treat as no tab selected.
            if (selectedTabFunctionTabInfo != null) {
                // read FunctionTabInfo.selectedTab.get()
                selectedTabValue = selectedTabFunctionTabInfo.get();
            }
            // tab 1 is the ask/answer tab, tab 0 the chat tab
            boolean askAnswerTabSelected = selectedTabValue != null && selectedTabValue.intValue() == 1;
            // The null check comes before intValue so a null value is never unboxed.
            boolean chatTabSelected = selectedTabValue != null && selectedTabValue.intValue() == 0;
            if ((dirtyFlags & 0x2801L) != 0) {
                if (askAnswerTabSelected) {
                    dirtyFlags |= 0x800000000L;
                    dirtyFlags |= 0x8000000000L;
                } else {
                    dirtyFlags |= 0x400000000L;
                    dirtyFlags |= 0x4000000000L;
                }
            }
            if ((dirtyFlags & 0x2801L) != 0) {
                if (chatTabSelected) {
                    dirtyFlags |= 0x80000L;
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x40000L;
                    dirtyFlags |= 0x10000000L;
                }
            }

            // Example: selectedTab 1 checks mboundView15 and shows mboundView16 while unchecking
            // mboundView12 and hiding mboundView13; 0 does the opposite. A null FunctionTabInfo,
            // field or value, or any other number such as 2, unchecks both radios and hides both
            // indicators.
            askAnswerTabIndicatorVisibility = ((askAnswerTabSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            askAnswerTabChecked = ((askAnswerTabSelected) ? (true) : (false));
            chatTabIndicatorVisibility = ((chatTabSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            chatTabChecked = ((chatTabSelected) ? (true) : (false));
        }
        // Compares with the static ControllerStateInfo.SCREEN_VERTICAL value. Equal gives
        // full_screen text on a blue shape, anything else normal_screen on a white shape; a null
        // controllerStateInfo or field compares 0.
        if ((dirtyFlags & 0x2300L) != 0) {
            // read nowScreenOri == ControllerStateInfo.SCREEN_VERTICAL
            boolean isScreenVertical = (nowScreenOrientation == ControllerStateInfo.SCREEN_VERTICAL.get());
            if ((dirtyFlags & 0x2300L) != 0) {
                if (isScreenVertical) {
                    dirtyFlags |= 0x800000L;
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x400000L;
                    dirtyFlags |= 0x1000000L;
                }
            }

            // read isScreenVertical ? @string/full_screen : @string/normal_screen
            fullScreenText = ((isScreenVertical)
                    ? (ivOnfullscreen.getResources().getString(R.string.full_screen))
                    : (ivOnfullscreen.getResources().getString(R.string.normal_screen)));

            // read isScreenVertical ? @drawable/shape_answer_card_point_blue : @drawable/shape_answer_card_point_white
            fullScreenBackground = ((isScreenVertical)
                    ? (DynamicUtil.getDrawableFromResource(ivOnfullscreen, R.drawable.shape_answer_card_point_blue))
                    : (DynamicUtil.getDrawableFromResource(ivOnfullscreen, R.drawable.shape_answer_card_point_white)));
        }
        // Example: isVedioDocExchanged true gives tvOnvideodocexchange the blue shape, false or
        // null the white one, the same two drawables ivOnfullscreen uses.
        if ((dirtyFlags & 0x3040L) != 0) {
            if (courseInfo != null) {
                // read CourseInfo.isVedioDocExchanged
                isVedioDocExchangedCourseInfo = courseInfo.isVedioDocExchanged;
            }
            // Slot 6 now follows the current course's observable, so later toggles reach
            // onChangeIsVedioDocEx.
            updateRegistration(6, isVedioDocExchangedCourseInfo);

            if (isVedioDocExchangedCourseInfo != null) {
                // read CourseInfo.isVedioDocExchanged.get()
                isVedioDocExchanged = isVedioDocExchangedCourseInfo.get();
            }
            if ((dirtyFlags & 0x3040L) != 0) {
                if (isVedioDocExchanged) {
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x4000000L;
                }
            }

            // read isVedioDocExchanged ? @drawable/shape_answer_card_point_blue : @drawable/shape_answer_card_point_white
            videoDocExchangeBackground = ((isVedioDocExchanged)
                    ? (DynamicUtil.getDrawableFromResource(tvOnvideodocexchange, R.drawable.shape_answer_card_point_blue))
                    : (DynamicUtil.getDrawableFromResource(tvOnvideodocexchange, R.drawable.shape_answer_card_point_white)));
        }
        // Runs only when the video is not playing; it fills notVedioDocExchanged, which the video
        // holder rule then needs. When the video plays the rule yields false without consulting
        // it, so its default is never read there.
        if ((dirtyFlags & 0x20000L) != 0) {
            if (courseInfo != null) {
                // read CourseInfo.isVedioDocExchanged
                isVedioDocExchangedCourseInfo = courseInfo.isVedioDocExchanged;
            }
            updateRegistration(6, isVedioDocExchangedCourseInfo);

            if (isVedioDocExchangedCourseInfo != null) {
                // read CourseInfo.isVedioDocExchanged.get()
                isVedioDocExchanged = isVedioDocExchangedCourseInfo.get();
            }
            if ((dirtyFlags & 0x3040L) != 0) {
                if (isVedioDocExchanged) {
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x4000000L;
                }
            }

            // read !CourseInfo.isVedioDocExchanged.get()
            notVedioDocExchanged = !isVedioDocExchanged;
        }
        // Not playing and not exchanged hides flVideoViewHolder with GONE; playing, or not playing
        // but exchanged, shows it. With a null controllerStateInfo and a null courseInfo both read
        // false, so the holder is hidden.
        if ((dirtyFlags & 0x3248L) != 0) {
            // video not played and video/doc not exchanged
            boolean hideVideoViewHolder = ((notVideoPlayed) ? (notVedioDocExchanged) : (false));
            if ((dirtyFlags & 0x3248L) != 0) {
                if (hideVideoViewHolder) {
                    dirtyFlags |= 0x80000000L;
                } else {
                    dirtyFlags |= 0x40000000L;
                }
            }
            videoViewHolderVisibility = ((hideVideoViewHolder) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x2202L) != 0) {
            // The write steps reuse the read masks, so each view is written only when an input it
            // depends on may have changed.
            this.flBottomFunctionFragHandler.setVisibility(loggedInContentVisibility);
            this.geeseeLoginControllerView.setVisibility(loginControllerVisibility);
            this.mboundView3.setVisibility(loggedInContentVisibility);
        }
        // With a null handler these calls pass null, removing click handling from every view
        // listed here, and the title binding receives null as its handler.
        if ((dirtyFlags & 0x2400L) != 0) {
            this.flVideoRoot.setOnClickListener(videoRootClickListener);
            this.geeseeLoginControllerView.setOnClickListener(refreshListener);
            this.ivDocViewHolderClose.setOnClickListener(smallDocHolderClosedListener);
            this.ivOnfullscreen.setOnClickListener(fullScreenListener);
            this.llTabAskAnswer.setOnClickListener(functionTabChangedListener);
            this.llTabChat.setOnClickListener(functionTabChangedListener);
            this.mboundView7.setOnClickListener(micClosedListener);
            this.mboundView8.setOnClickListener(openOrCloseAudioVoiceListener);
            this.rlGeeseeTitleRoot.setEventHandler(eventHandler);
            this.tvOnvideodocexchange.setOnClickListener(videoDocExchangeListener);
        }
        if ((dirtyFlags & 0x3248L) != 0) {
            this.flVideoViewHolder.setVisibility(videoViewHolderVisibility);
        }
        if ((dirtyFlags & 0x2300L) != 0) {
            // Text and background are written in the same step, so the button's label and its blue
            // or white shape come from the same orientation reading.
            ViewBindingAdapter.setBackground(this.ivOnfullscreen, fullScreenBackground);
            TextViewBindingAdapter.setText(this.ivOnfullscreen, fullScreenText);
        }
        if ((dirtyFlags & 0x2801L) != 0) {
            // Both radios are written in the same step, which keeps at most one of them checked
            // for any selectedTab value.
            CompoundButtonBindingAdapter.setChecked(this.mboundView12, chatTabChecked);
            this.mboundView13.setVisibility(chatTabIndicatorVisibility);
            CompoundButtonBindingAdapter.setChecked(this.mboundView15, askAnswerTabChecked);
            this.mboundView16.setVisibility(askAnswerTabIndicatorVisibility);
        }
        if ((dirtyFlags & 0x2210L) != 0) {
            this.mboundView6.setVisibility(micPanelVisibility);
        }
        if ((dirtyFlags & 0x2220L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView8, audioVoiceDrawable);
        }
        // The title binding receives the same ControllerStateInfo object whenever it is replaced
        // or everything is invalidated.
        if ((dirtyFlags & 0x2200L) != 0) {
            this.rlGeeseeTitleRoot.setControllerStateInfo(controllerStateInfo);
        }
        if ((dirtyFlags & 0x3000L) != 0) {
            this.rlGeeseeTitleRoot.setCourseInfo(courseInfo);
        }
        if ((dirtyFlags & 0x3040L) != 0) {
            ViewBindingAdapter.setBackground(this.tvOnvideodocexchange, videoDocExchangeBackground);
        }
        // Runs on every pass, so the title's pending work, including values just forwarded, is
        // applied before this method returns.
        this.rlGeeseeTitleRoot.executePendingBindings();
    }

    /**
     * Uses the default DataBindingComponent; root and attachToRoot act as in
     * LayoutInflater.inflate.
     */
    public static ActivityGeeseeLiveBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                    boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflation goes through DataBindingUtil with this layout's id, which hands back the binding
     * for the new view.
     */
    public static ActivityGeeseeLiveBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                    boolean attachToRoot, DataBindingComponent
                                                            bindingComponent) {
        return (ActivityGeeseeLiveBinding) DataBindingUtil
                .<ActivityGeeseeLiveBinding>inflate(inflater, R.layout.activity_geesee_live, root,
                        attachToRoot, bindingComponent);
    }

    public static ActivityGeeseeLiveBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityGeeseeLiveBinding inflate(LayoutInflater inflater,
                                                    DataBindingComponent bindingComponent) {
        // The parent is null and nothing is attached, so layout params declared on the XML root
        // are not applied here.
        return bind(inflater.inflate(R.layout.activity_geesee_live, null, false), bindingComponent);
    }

    public static ActivityGeeseeLiveBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityGeeseeLiveBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag checked here is set on the root of this layout; any other view, or one whose tag
        // has been changed, throws and the message shows the tag found.
        if (!"layout/activity_geesee_live_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGeeseeLiveBinding(bindingComponent, view);
    }

    /**
     * Forwards clicks on ivDocViewHolderClose to onSmallDocHolderClosed. setValue returns null for
     * a null handler so its result can be passed straight to setOnClickListener.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private GeeseeLiveActivity value;

        public OnClickListenerImpl setValue(GeeseeLiveActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            value.onSmallDocHolderClosed(arg0);
        }
    }

    /**
     * Shared by llTabAskAnswer and llTabChat.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private GeeseeLiveActivity value;

        public OnClickListenerImpl1 setValue(GeeseeLiveActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            value.onFunctionTabChanged(arg0);
        }
    }

    /**
     * Attached to mboundView8, the image that switches between voice_open and voice_close.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener {
        private GeeseeLiveActivity value;

        public OnClickListenerImpl2 setValue(GeeseeLiveActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            value.onOpenOrCloseAudioVoice(arg0);
        }
    }

    /**
     * Attached to mboundView7, inside the mboundView6 panel whose visibility follows isMicOpened.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener {
        private GeeseeLiveActivity value;

        public OnClickListenerImpl3 setValue(GeeseeLiveActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            value.onMicClosed(arg0);
        }
    }

    /**
     * Attached to flVideoRoot.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener {
        private GeeseeLiveActivity value;

        public OnClickListenerImpl4 setValue(GeeseeLiveActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            value.onVideoRootClick(arg0);
        }
    }

    /**
     * Attached to geeseeLoginControllerView, whose clicks go to refresh.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener {
        private GeeseeLiveActivity value;

        public OnClickListenerImpl5 setValue(GeeseeLiveActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            value.refresh(arg0);
        }
    }

    /**
     * Attached to ivOnfullscreen, whose label and shape follow the screen orientation.
     */
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener {
        private GeeseeLiveActivity value;

        public OnClickListenerImpl6 setValue(GeeseeLiveActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            value.onFullScreen(arg0);
        }
    }

    /**
     * Attached to tvOnvideodocexchange, whose background follows isVedioDocExchanged.
     */
    public static class OnClickListenerImpl7 implements android.view.View.OnClickListener {
        private GeeseeLiveActivity value;

        public OnClickListenerImpl7 setValue(GeeseeLiveActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            value.onVideoDocExchange(arg0);
        }
    }
}
