/*
 * Binds the frag_test_paper layout, which holds a grid and an included layout_answer_result
 * binding, to a TestPaperResultModule and a TestPaperResultEventHandler. Neither variable is
 * applied to a view of this layout; executeBindings forwards both to the included binding and then
 * flushes it. Bit 1 marks the module, bit 2 the handler and bit 4 a full invalidation.
 * Invalidation and pending-work checks both cascade into the included binding.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torbetro.hushi.R;
import com.torbetro.hushi.tab3_study.TestPaperResultEventHandler;
import com.torbetro.hushi.tab3_study.TestPaperResultModule;

public class FragTestPaperBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are four binding slots: slot 1 (contentLayout) contains the include, whose binding
        // lands in slot 2, and the grid is found by id in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1,
                new String[]{"layout_answer_result"},
                new int[]{2},
                new int[]{R.layout.layout_answer_result});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gridview, 3);
    }

    public final GridView gridview;
    private final LinearLayout rootLayout;
    private final RelativeLayout contentLayout;
    private final LayoutAnswerResultBinding answerResultBinding;
    private TestPaperResultEventHandler mEventHandler;
    private TestPaperResultModule mTestPaperResultModu;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragTestPaperBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, taken by the module when it is registered in
        // setTestPaperResultModule.
        super(bindingComponent, root, 1);
        mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        gridview = (GridView) bindings[3];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        contentLayout = (RelativeLayout) bindings[1];
        contentLayout.setTag(null);
        answerResultBinding = (LayoutAnswerResultBinding) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static FragTestPaperBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragTestPaperBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragTestPaperBinding) DataBindingUtil.inflate(inflater, R.layout.frag_test_paper, root, attachToRoot, bindingComponent);
    }

    public static FragTestPaperBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragTestPaperBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.frag_test_paper, null, false), bindingComponent);
    }

    public static FragTestPaperBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragTestPaperBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/frag_test_paper_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragTestPaperBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 passes both 0x6 and 0x5, so the next pass pushes both variables into the
            // child, and the child is invalidated too so its own views refresh.
            mDirtyFlags = 4;
        }
        answerResultBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending for this one.
        if (answerResultBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any id other than the two handled returns false without changing state.
        switch (variableId) {
            case 50:
                setTestPaperResultModule((TestPaperResultModule) variable);
                break;
            case 19:
                setEventHandler((TestPaperResultEventHandler) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setTestPaperResultModule(TestPaperResultModule testPaperResultModule) {
        // Unlike the sign screen, the module object is observed directly, so any change notified
        // with BR._all marks bit 1 and rebinds.
        updateRegistration(0, testPaperResultModule);
        this.mTestPaperResultModu = testPaperResultModule;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.testPaperResultModule);
        super.requestRebind();
    }

    public TestPaperResultModule getTestPaperResultModule() {
        return mTestPaperResultModu;
    }

    public void setEventHandler(TestPaperResultEventHandler EventHandler) {
        this.mEventHandler = EventHandler;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.eventHandler);
        super.requestRebind();
    }

    public TestPaperResultEventHandler getEventHandler() {
        return mEventHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the module object registered in setTestPaperResultModule.
                return onChangeTestPaperRes((TestPaperResultModule) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTestPaperRes(TestPaperResultModule TestPaperRes, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Take and clear the dirty bits in one locked step; changes made during the pass mark bits
        // for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TestPaperResultModule testPaperResultModule = mTestPaperResultModu;
        TestPaperResultEventHandler eventHandler = mEventHandler;
        // 0x6 is handler (2) or full (4), and 0x5 is module (1) or full (4); for example, a module
        // change alone forwards only the module.
        if ((dirtyFlags & 0x6) != 0) {

            this.answerResultBinding.setEventHandler(eventHandler);
        }
        if ((dirtyFlags & 0x5) != 0) {

            this.answerResultBinding.setTestPaperResultModule(testPaperResultModule);
        }
        // Runs on every pass, even when no local bit was set, so changes queued in the included
        // binding are applied together with this one.
        this.answerResultBinding.executePendingBindings();
    }
}
