/*
 * Binds a score-result screen to a TestPaperResultModule and a TestPaperResultEventHandler. Each
 * setter stores its value, sets a dirty bit and requests a rebind. executeBindings then pushes
 * both values into the included answer-result layout and wires the click on the record link. The
 * module is observed in slot 0, so its own change notifications return through onFieldChange and
 * mark it dirty again. mDirtyFlags is read and written only under the object lock and is cleared
 * in one step at the start of executeBindings.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.tab3_study.TestPaperResultEventHandler;
import com.torbetro.hushi.tab3_study.TestPaperResultModule;

public class ActivityScoreByCzBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Describes the five mapped views: the included answer-result layout sits inside view 1,
        // and its child binding is stored at index 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, new String[]{"layout_answer_result"}, new int[]{3}, new int[]{R.layout.layout_answer_result});
        // Only tv_mk_tip is found by its id and stored at index 4; the other views are found
        // through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_mk_tip, 4);
    }

    private final RelativeLayout mRootLayout;

    private final LinearLayout mContainer;

    private final LayoutAnswerResultBinding mLayoutAnswerResult;

    private final TextView mGotoRecordView;

    public final TextView tvMkTip;

    private TestPaperResultEventHandler mEventHandler;

    private TestPaperResultModule mTestPaperResultModule;

    /**
     * Bit 0x1 marks the module dirty, 0x2 the event handler and 0x4 a full invalidation; starting
     * at -1 keeps every bit set until the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1;

    public ActivityScoreByCzBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed fields; slot 0 is the one used by
        // setTestPaperResultModule.
        super(bindingComponent, root, 1);

        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);

        this.mRootLayout = (RelativeLayout) bindings[0];
        // Removes the tag that mapBindings used to find this view.
        this.mRootLayout.setTag(null);

        this.mContainer = (LinearLayout) bindings[1];
        this.mContainer.setTag(null);

        // Index 3 holds the child binding of the included layout rather than a plain View, so the
        // cast is to its binding class.
        this.mLayoutAnswerResult = (LayoutAnswerResultBinding) bindings[3];

        this.mGotoRecordView = (TextView) bindings[2];
        this.mGotoRecordView.setTag(null);
        this.tvMkTip = (TextView) bindings[4];

        // Tags the root so this binding can be found from it, then marks everything dirty so the
        // first pass binds every view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x4 alone is enough: both masks in executeBindings
            // (0x5 and 0x6) include it. The included binding is invalidated too, so its views
            // refresh in the same pass.
            mDirtyFlags = 4;
        }
        mLayoutAnswerResult.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still queued in the included layout also counts as pending for this binding.
        if (mLayoutAnswerResult.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id this binding does not own returns false; the two cases route the module and the
        // handler variables to their setters.
        boolean variableSet = true;
        switch (variableId) {
            // testPaperResultModule
            case 50:
                setTestPaperResultModule((TestPaperResultModule) variable);
                break;
            // eventHandler
            case 19:
                setEventHandler((TestPaperResultEventHandler) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setTestPaperResultModule(TestPaperResultModule TestPaperResultModule) {
        // Observes the new module in slot 0, so its property notifications arrive in onFieldChange
        // with localFieldId 0.
        updateRegistration(0, TestPaperResultModule);
        this.mTestPaperResultModule = TestPaperResultModule;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.testPaperResultModule);
        super.requestRebind();
    }

    public TestPaperResultModule getTestPaperResultModule() {
        return mTestPaperResultModule;
    }

    public void setEventHandler(TestPaperResultEventHandler EventHandler) {
        // The handler is not observed, so only this setter marks it dirty (bit 0x2).
        this.mEventHandler = EventHandler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.eventHandler);
        super.requestRebind();
    }

    public TestPaperResultEventHandler getEventHandler() {
        return mEventHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered; any other id returns false and causes no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeTestPaperRes((TestPaperResultModule) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTestPaperRes(TestPaperResultModule TestPaperRes, int fieldId) {
        switch (fieldId) {
            // any property of the module changed
            case BR._all: {
                // Only a whole-object notification marks the module dirty; returning true makes
                // the framework schedule a rebind.
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock. A change made during binding then sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TestPaperResultModule testPaperResultModule = mTestPaperResultModule;
        TestPaperResultEventHandler eventHandler = mEventHandler;
        View.OnClickListener androidViewViewOnCl = null;

        // 0x6 means the handler changed or everything was invalidated. Example: flags 0x2 give 0x2
        // & 0x6 = 0x2, so the listener is rebuilt, while 0x2 & 0x5 = 0 skips pushing the module.
        if ((dirtyFlags & 0x6L) != 0) {

            // One listener object is reused across passes and only retargeted. With a null handler
            // the local stays null, and the setOnClickListener call below removes any click
            // listener.
            if (eventHandler != null) {
                if (mAndroidViewViewOnCl == null) {
                    mAndroidViewViewOnCl = new OnClickListenerImpl();
                }
                androidViewViewOnCl = mAndroidViewViewOnCl.setValue(eventHandler);
            }
        }

        if ((dirtyFlags & 0x5L) != 0) {

            mLayoutAnswerResult.setTestPaperResultModule(testPaperResultModule);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            mLayoutAnswerResult.setEventHandler(eventHandler);
            this.mGotoRecordView.setOnClickListener(androidViewViewOnCl);
        }
        // Runs the included layout's pending work right away, so it shows the new values in this
        // same pass.
        mLayoutAnswerResult.executePendingBindings();
    }

    public static ActivityScoreByCzBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityScoreByCzBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityScoreByCzBinding) DataBindingUtil.inflate(inflater, R.layout.activity_score_by_cz,
                root, attachToRoot, bindingComponent);
    }

    public static ActivityScoreByCzBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityScoreByCzBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and then binds; the overloads that take a parent go through
        // DataBindingUtil instead.
        return bind(inflater.inflate(R.layout.activity_score_by_cz, null, false), bindingComponent);
    }

    public static ActivityScoreByCzBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityScoreByCzBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from this layout. A missing or different root tag throws.
        if (!"layout/activity_score_by_cz_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityScoreByCzBinding(bindingComponent, view);
    }

    private OnClickListenerImpl mAndroidViewViewOnCl;

    /**
     * Forwards clicks to the handler's gotoMyAnsweredRecordPage, passing the clicked view.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private TestPaperResultEventHandler value;

        public OnClickListenerImpl setValue(TestPaperResultEventHandler value) {
            this.value = value;
            // Returns null for a null handler, so the caller sets no listener rather than one
            // holding no target.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.gotoMyAnsweredRecordPage(arg0);
        }
    }
}
