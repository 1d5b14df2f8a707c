/*
 * Binds the aty_signed sign-in screen to a SignActivity handler and a SignModule, whose three
 * observable fields drive the calendar title, the consecutive-day texts and the sign button's
 * visibility. Setters and change callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and touches only the views whose inputs
 * changed. Bits 1, 2 and 4 track currentMonth, isSignedToday and continuedSignDays, bit 8 the
 * handler, bit 16 the module and bit 32 a full invalidation. Clicks go through two reusable
 * listener objects that forward to methods on the current handler.
 */
package com.torbetro.hushi.databinding;

import com.torbetro.hushi.BR;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.SignActivity;
import com.torbetro.hushi.bean.module.SignModule;
import com.torbetro.hushi.util.MyStringUtil;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class AtySignedBinding extends ViewDataBinding {

    /**
     * There are no included sub-layouts, and sViewsWithIds maps the three views that have ids to
     * their slots in the bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_sign_area_wrapper, 7);
        sViewsWithIds.put(R.id.calendarView, 8);
        sViewsWithIds.put(R.id.signed_animation_view, 9);
    }

    public final TextView btnSign;
    public final MaterialCalendarView calendarView;
    public final TextView calendarviewTitle;
    public final LinearLayout mainLayout;
    public final RelativeLayout rlSignAreaWrapper;
    public final LinearLayout signedAnimationView;
    /**
     * Each is created on first need and reused on later rebinds; only the handler it forwards to
     * is swapped.
     */
    private OnClickListenerImpl mAndroidViewViewOnCl;
    private OnClickListenerImpl1 mAndroidViewViewOnCl1;
    private SignActivity mEventHandler;
    /**
     * Written under the object's lock by every setter and callback and read-and-cleared in
     * executeBindings, so a change arriving during a pass sets a fresh bit for the next pass.
     */
    private long mDirtyFlags;
    private SignModule mSignModule;
    private final RelativeLayout rootLayout;
    private final TextView continuedSignDaysText;
    private final TextView continuedSignDaysText2;
    private final TextView creditDetailText;

    public AtySignedBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of observable slots this binding can listen to, matching
        // localFieldId 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3);
        mDirtyFlags = -1L;
        // Fills ten slots: 7 to 9 come from the ids in sViewsWithIds, and the other bound views
        // have their marker tags reset to null once they are found.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        btnSign = (TextView) bindings[3];
        btnSign.setTag(null);
        calendarView = (MaterialCalendarView) bindings[8];
        calendarviewTitle = (TextView) bindings[4];
        calendarviewTitle.setTag(null);
        mainLayout = (LinearLayout) bindings[1];
        mainLayout.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        continuedSignDaysText = (TextView) bindings[2];
        continuedSignDaysText.setTag(null);
        continuedSignDaysText2 = (TextView) bindings[5];
        continuedSignDaysText2.setTag(null);
        creditDetailText = (TextView) bindings[6];
        creditDetailText.setTag(null);
        rlSignAreaWrapper = (RelativeLayout) bindings[7];
        signedAnimationView = (LinearLayout) bindings[9];
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings writes every bound view even before
        // any variable is set.
        invalidateAll();
    }

    public static AtySignedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static AtySignedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (AtySignedBinding) DataBindingUtil.inflate(inflater, R.layout.aty_signed, root, attachToRoot, bindingComponent);
    }

    public static AtySignedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static AtySignedBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.aty_signed, null, false), bindingComponent);
    }

    public static AtySignedBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static AtySignedBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view not inflated from this layout, recognised by the tag on its root; a
        // mismatched or null tag throws.
        if (!"layout/aty_signed_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AtySignedBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 32 instead of OR-ing is enough, because the full-invalidation bit alone
            // passes every mask tested in executeBindings (0x28, 0x37, 0x31, 0x32 and 0x34 all
            // contain 32).
            mDirtyFlags = 32;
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
        boolean variableSet = true;
        // Any variable id other than the two handled leaves the binding untouched and returns
        // false.
        switch (variableId) {
            case 19:
                setEventHandler((SignActivity) variable);
                break;
            case 47:
                setSignModule((SignModule) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setEventHandler(SignActivity EventHandler) {
        this.mEventHandler = EventHandler;
        synchronized (this) {
            // Bit 8 reaches only the listener block (mask 0x28), so changing the handler never
            // recomputes the texts or the button visibility.
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.eventHandler);
        super.requestRebind();
    }

    public SignActivity getEventHandler() {
        return mEventHandler;
    }

    public void setSignModule(SignModule signModule) {
        this.mSignModule = signModule;
        synchronized (this) {
            // Bit 16 is in masks 0x31, 0x32 and 0x34 but not in 0x28, so a new module re-registers
            // all three observables and refreshes every text and the visibility, while the
            // listeners stay as they are.
            mDirtyFlags |= 16;
        }
        notifyPropertyChanged(BR.signModule);
        super.requestRebind();
    }

    public SignModule getSignModule() {
        return mSignModule;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 is
        // currentMonth, 1 is isSignedToday and 2 is continuedSignDays; unknown slots report no
        // change.
        switch (localFieldId) {
            case 0:
                return onChangeCurrentMonth((ObservableInt) object, fieldId);
            case 1:
                return onChangeIsSignedToda((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeContinuedSig((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCurrentMonth(ObservableInt CurrentMonth, int fieldId) {
        // A BR._all notification is the only case treated as a change; any other field id returns
        // false and sets no bit.
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeIsSignedToda(ObservableBoolean IsSignedToda, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 2;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeContinuedSig(ObservableInt ContinuedSig, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 4;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, then work on the local copy; a setter that runs
        // during the pass marks mDirtyFlags again and is handled on the next rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int signModuleCurrentMonthGet = 0;
        ObservableInt signModuleCurrentMonth = null;
        boolean signModuleIsSignedTodayGet = false;
        ObservableBoolean signModuleIsSignedToday = null;
        android.view.View.OnClickListener eventHandlerGotoCreditDetailAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener eventHandlerSignForTodayAndroidViewViewOnClickListener = null;
        int signModuleIsSignedTodayViewGONEViewVISIBLE = 0;
        SignActivity eventHandler = mEventHandler;
        java.lang.String signModuleCurrentMonthAndroidStringCalendarTitle = null;
        java.lang.String signModuleCurrentMonthContinueSignedDaysStrContinuedSignDays = null;
        int signModuleContinuedSignDaysGet = 0;
        ObservableInt signModuleContinuedSignDays = null;
        java.lang.String signModuleCurrentMonthContinueSignedDaysStr2ContinuedSignDays = null;
        SignModule signModule = mSignModule;

        // Bits 8 or 32 mean rebuild the click listeners; a null handler leaves both locals null,
        // which removes the views' listeners further down.
        if ((dirtyFlags & 0x28) != 0) {


            if (eventHandler != null) {
                // read eventHandler::goto_credit_detail
                if (mAndroidViewViewOnCl1 == null) {
                    mAndroidViewViewOnCl1 = new OnClickListenerImpl1();
                }
                eventHandlerGotoCreditDetailAndroidViewViewOnClickListener = mAndroidViewViewOnCl1.setValue(eventHandler);
            }

            if (eventHandler != null) {
                // read eventHandler::signForToday
                if (mAndroidViewViewOnCl == null) {
                    mAndroidViewViewOnCl = new OnClickListenerImpl();
                }
                eventHandlerSignForTodayAndroidViewViewOnClickListener = mAndroidViewViewOnCl.setValue(eventHandler);
            }
        }
        // Any of bits 1, 2, 4, 16 or 32 means at least one module-derived value must be
        // recomputed, and each inner block handles one observable.
        if ((dirtyFlags & 0x37) != 0) {


            if ((dirtyFlags & 0x31) != 0) {

                if (signModule != null) {
                    // read signModule.currentMonth
                    signModuleCurrentMonth = signModule.currentMonth;
                }
                // Re-registering slot 0 moves the change listener to the current module's
                // ObservableInt. For example, replacing the module (bit 16) detaches from the old
                // currentMonth and attaches to the new one. With a null module the slot gets null
                // and the month value falls back to 0.
                updateRegistration(0, signModuleCurrentMonth);


                if (signModuleCurrentMonth != null) {
                    // read signModule.currentMonth.get()
                    signModuleCurrentMonthGet = signModuleCurrentMonth.get();
                }

                // read MyStringUtil.getCalendarTitleStr(signModule.currentMonth.get())
                signModuleCurrentMonthAndroidStringCalendarTitle = MyStringUtil.getCalendarTitleStr(signModuleCurrentMonthGet);
            }
            if ((dirtyFlags & 0x32) != 0) {

                if (signModule != null) {
                    // read signModule.isSignedToday
                    signModuleIsSignedToday = signModule.isSignedToday;
                }
                updateRegistration(1, signModuleIsSignedToday);


                if (signModuleIsSignedToday != null) {
                    // read signModule.isSignedToday.get()
                    signModuleIsSignedTodayGet = signModuleIsSignedToday.get();
                }
                if ((dirtyFlags & 0x32) != 0) {
                    if (signModuleIsSignedTodayGet) {
                        dirtyFlags |= 0x80;
                    } else {
                        dirtyFlags |= 0x40;
                    }
                }


                // read signModule.isSignedToday.get() ? View.GONE : View.VISIBLE
                signModuleIsSignedTodayViewGONEViewVISIBLE = signModuleIsSignedTodayGet ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x34) != 0) {

                if (signModule != null) {
                    // read signModule.continuedSignDays
                    signModuleContinuedSignDays = signModule.continuedSignDays;
                }
                // Slot 2 tracks continuedSignDays, and both strings below derive from the same
                // count; a null module or field passes 0 to both MyStringUtil calls.
                updateRegistration(2, signModuleContinuedSignDays);


                if (signModuleContinuedSignDays != null) {
                    // read signModule.continuedSignDays.get()
                    signModuleContinuedSignDaysGet = signModuleContinuedSignDays.get();
                }

                // read MyStringUtil.getContinueSignedDaysStr(signModule.continuedSignDays.get())
                signModuleCurrentMonthContinueSignedDaysStrContinuedSignDays = MyStringUtil.getContinueSignedDaysStr(signModuleContinuedSignDaysGet);
                // read MyStringUtil.getContinueSignedDaysStr2(signModule.continuedSignDays.get())
                signModuleCurrentMonthContinueSignedDaysStr2ContinuedSignDays = MyStringUtil.getContinueSignedDaysStr2(signModuleContinuedSignDaysGet);
            }
        }
        // The listeners are set even when they are null, so a listener from an earlier handler is
        // removed.
        if ((dirtyFlags & 0x28) != 0) {

            this.btnSign.setOnClickListener(eventHandlerSignForTodayAndroidViewViewOnClickListener);
            this.creditDetailText.setOnClickListener(eventHandlerGotoCreditDetailAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x32) != 0) {

            this.btnSign.setVisibility(signModuleIsSignedTodayViewGONEViewVISIBLE);
        }
        // Each view is written only when its own bit, the module bit or the full bit is set; for
        // example, a currentMonth change (bit 1) reaches only the calendar title.
        if ((dirtyFlags & 0x31) != 0) {

            TextViewBindingAdapter.setText(this.calendarviewTitle, signModuleCurrentMonthAndroidStringCalendarTitle);
        }
        if ((dirtyFlags & 0x34) != 0) {

            TextViewBindingAdapter.setText(this.continuedSignDaysText, signModuleCurrentMonthContinueSignedDaysStrContinuedSignDays);
            TextViewBindingAdapter.setText(this.continuedSignDaysText2, signModuleCurrentMonthContinueSignedDaysStr2ContinuedSignDays);
        }
    }

    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private SignActivity value;

        /**
         * Returning null for a null handler lets executeBindings clear the view's listener instead
         * of installing one whose onClick would call through a null reference.
         */
        public OnClickListenerImpl1 setValue(SignActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.goto_credit_detail(arg0);
        }
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private SignActivity value;

        public OnClickListenerImpl setValue(SignActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.signForToday(arg0);
        }
    }
}
