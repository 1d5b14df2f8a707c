/*
 * Binds the phase-test result screen, which mostly wraps an included answer-result layout: the
 * result module and event handler set here are passed down to that child binding, which is also
 * told on each full refresh that it comes from a phase test. The parent keeps its own dirty bits
 * (0x1 module, 0x2 handler, 0x8 full invalidate), and executeBindings forwards only the values
 * whose bits are set, then runs the child's pending bindings in the same pass. invalidateAll and
 * hasPendingBindings also cover the child, so the two act as one binding.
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
import android.widget.ListView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.tab3_study.TestPaperResultEventHandler;
import com.torbetro.hushi.tab3_study.TestPaperResultModule;

public class ActivityPhaseTestNextBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Both are set in the static block at the end of the class, which runs when the class loads
     * and so before any constructor passes them to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    // views
    public final ListView listv;
    // variables
    private TestPaperResultModule mTestPaperResultModule;
    private TestPaperResultEventHandler mEventHandler;
    /**
     * Binding for the included layout, created by mapBindings from sIncludes and stored at index
     * 2.
     */
    private final LayoutAnswerResultForStageBinding answerResultBinding;
    private final LinearLayout rootLayout;
    private final LinearLayout innerLayout;

    public ActivityPhaseTestNextBinding(DataBindingComponent bindingComponent, View root) {
        // One observer slot, used by the result module in slot 0; the handler is not observed.
        super(bindingComponent, root, 1);
        // Four array positions: 0 the root layout, 1 the inner layout, 2 the included layout's
        // binding, 3 the list view.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.listv = (ListView) bindings[3];
        this.answerResultBinding = (LayoutAnswerResultForStageBinding) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.innerLayout = (LinearLayout) bindings[1];
        this.innerLayout.setTag(null);
        setRootTag(root);
        // mDirtyFlags' initializer runs before this body although it is declared further down, so
        // invalidateAll replaces its all-ones value with 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x8L;
        }
        // The child is invalidated too, so a full refresh also redraws the included views.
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
        // Pending work in the child counts as pending here, since executeBindings is what flushes
        // it.
        if (answerResultBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.isFromPhaseTest == variableId) {
            // isFromPhaseTest is accepted but ignored; the included layout always gets true
        }
        else if (BR.testPaperResultModule == variableId) {
            setTestPaperResultModule((TestPaperResultModule) variable);
        }
        else if (BR.eventHandler == variableId) {
            setEventHandler((TestPaperResultEventHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsFromPhaseTest(boolean isFromPhaseTest) {
    }
    public boolean getIsFromPhaseTest() {
        return false;
    }
    public void setTestPaperResultModule(TestPaperResultModule TestPaperResultModule) {
        // Observes the module in slot 0, so its change notifications reach
        // onChangeTestPaperResultModule.
        updateRegistration(0, TestPaperResultModule);
        this.mTestPaperResultModule = TestPaperResultModule;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.testPaperResultModule);
        super.requestRebind();
    }
    public TestPaperResultModule getTestPaperResultModule() {
        return mTestPaperResultModule;
    }
    public void setEventHandler(TestPaperResultEventHandler EventHandler) {
        this.mEventHandler = EventHandler;
        synchronized(this) {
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
        switch (localFieldId) {
            case 0 :
                return onChangeTestPaperResultModule((TestPaperResultModule) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTestPaperResultModule(TestPaperResultModule TestPaperResultModule, int fieldId) {
        // A whole-object change sets the same 0x1 bit as the setter, so the module is passed down
        // again; other field ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TestPaperResultModule testPaperResultModule = mTestPaperResultModule;
        TestPaperResultEventHandler eventHandler = mEventHandler;
        // 0x8 is set only by invalidateAll, so true is pushed once per full refresh and not on
        // module or handler changes.
        if ((dirtyFlags & 0x8L) != 0) {
            this.answerResultBinding.setIsFromPhaseTest(true);
        }
        // 0x9 is the module bit 0x1 plus the invalidate bit 0x8; the handler check below uses 0xa,
        // which is 0x2 plus 0x8.
        if ((dirtyFlags & 0x9L) != 0) {
            this.answerResultBinding.setTestPaperResultModule(testPaperResultModule);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.answerResultBinding.setEventHandler(eventHandler);
        }
        // The child's setters only request a rebind; running its pending bindings here applies
        // them now, together with the parent's pass.
        answerResultBinding.executePendingBindings();
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    public static ActivityPhaseTestNextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPhaseTestNextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityPhaseTestNextBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_phase_test_next, root, attachToRoot, bindingComponent);
    }
    public static ActivityPhaseTestNextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPhaseTestNextBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_phase_test_next, null, false), bindingComponent);
    }
    public static ActivityPhaseTestNextBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPhaseTestNextBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must name this layout; any other view is rejected before the constructor
        // casts the mapped views.
        if (!"layout/activity_phase_test_next_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPhaseTestNextBinding(bindingComponent, view);
    }
    static {
        // Sized for the 4 positions; setIncludes records that the view at index 0 holds one
        // include of layout_answer_result_for_stage, whose binding goes to index 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"layout_answer_result_for_stage"},
            new int[] {2}, new int[] {R.layout.layout_answer_result_for_stage});
        sViewsWithIds = new SparseIntArray();
        // The list view has an id but no expression, so it is listed here to be mapped to index 3.
        sViewsWithIds.put(R.id.listv, 3);
    }
}
