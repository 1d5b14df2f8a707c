/*
 * Binds the answer-result layout to three variables: an observed TestPaperResultModule, an event
 * handler whose share, seeErrorSubjectAnswers and reExam methods become click listeners, and a
 * phase-test flag that hides two views and picks the button text. Each setter and each observed
 * module property change sets a bit in mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits under the object lock, reads only the affected values and writes
 * only the affected views. Text and colours derived from the raw numbers come from MyStringUtil.
 * The static inflate and bind factories run the constructor, which ends with invalidateAll so the
 * first pass fills every view.
 */
package com.torbetro.hushi.databinding;

import com.torbetro.hushi.BR;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import com.torbetro.hushi.R;
import com.torbetro.hushi.tab3_study.TestPaperResultEventHandler;
import com.torbetro.hushi.tab3_study.TestPaperResultModule;
import com.torbetro.hushi.util.MyStringUtil;

public class LayoutAnswerResultBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null because the layout has no included layouts.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that have no binding expression to slots 10 to 13 of the constructor's
     * bindings array, so they can still be fetched and kept as fields.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lin_view, 10);
        sViewsWithIds.put(R.id.head_tip01, 11);
        sViewsWithIds.put(R.id.head_tip02, 12);
        sViewsWithIds.put(R.id.prg_left, 13);
    }
    // views
    public final android.widget.TextView headTip01;
    public final android.widget.TextView headTip02;
    public final android.widget.LinearLayout linView;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.TextView paperTitle;
    private final android.widget.TextView rank;
    private final android.widget.TextView usedTime;
    private final android.widget.TextView rightPercent;
    private final android.widget.TextView scoreLevel;
    private final android.widget.TextView scoreAction;
    private final android.widget.TextView answerResult;
    private final android.widget.TextView seeErrorSubject;
    public final android.widget.LinearLayout prgLeft;
    public final android.widget.TextView textView;
    // variables
    private TestPaperResultEventHandler mEventHandler;
    private boolean mIsFromPhaseTest;
    private TestPaperResultModule mTestPaperResultModule;
    private OnClickListenerImpl mShareClickListener;
    private OnClickListenerImpl1 mSeeErrorClickListenerImpl;
    private OnClickListenerImpl2 mReExamClickListenerImpl;
    /**
     * Pending-work bits, always read and written under synchronized(this). 0x1 is the whole
     * module, 0x2 the event handler and 0x4 the phase-test flag. 0x8 through 0x1000 are one module
     * property each, as set in onChangeTestPaperRes. 0x2000 is set by invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public LayoutAnswerResultBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observable local fields; the module is the only one, under local
        // field id 0.
        super(bindingComponent, root, 1);
        // Fourteen slots: indices 0 to 9 are views with binding expressions, and 10 to 13 come
        // from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.headTip01 = (android.widget.TextView) bindings[11];
        this.headTip02 = (android.widget.TextView) bindings[12];
        this.linView = (android.widget.LinearLayout) bindings[10];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.paperTitle = (android.widget.TextView) bindings[1];
        this.paperTitle.setTag(null);
        this.rank = (android.widget.TextView) bindings[2];
        this.rank.setTag(null);
        this.usedTime = (android.widget.TextView) bindings[3];
        this.usedTime.setTag(null);
        this.rightPercent = (android.widget.TextView) bindings[4];
        this.rightPercent.setTag(null);
        this.scoreLevel = (android.widget.TextView) bindings[5];
        this.scoreLevel.setTag(null);
        this.scoreAction = (android.widget.TextView) bindings[6];
        this.scoreAction.setTag(null);
        this.answerResult = (android.widget.TextView) bindings[7];
        this.answerResult.setTag(null);
        this.seeErrorSubject = (android.widget.TextView) bindings[9];
        this.seeErrorSubject.setTag(null);
        this.prgLeft = (android.widget.LinearLayout) bindings[13];
        this.textView = (android.widget.TextView) bindings[8];
        this.textView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings populates all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Every mask tested in executeBindings contains 0x2000,
                // so this one bit forces every value to be re-read and every view to be rewritten.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one from a single property change, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Unknown ids fall to the default and return false. A value of the wrong type fails the
        // cast with ClassCastException.
        boolean variableSet = true;
        switch (variableId) {
            case BR.eventHandler :
                setEventHandler((TestPaperResultEventHandler) variable);
                break;
            case BR.isFromPhaseTest :
                setIsFromPhaseTest((Boolean) variable);
                break;
            case BR.testPaperResultModule :
                setTestPaperResultModule((TestPaperResultModule) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setTestPaperResultModule(TestPaperResultModule testPaperResultModule) {
        // Registers the module for property callbacks under local field id 0, which onFieldChange
        // switches on. A module set earlier is replaced in that slot, and a null module just
        // clears it.
        updateRegistration(0, testPaperResultModule);
        this.mTestPaperResultModule = testPaperResultModule;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.testPaperResultModule);
        super.requestRebind();
    }
    public TestPaperResultModule getTestPaperResultModule() {
        return mTestPaperResultModule;
    }

    public void setEventHandler(TestPaperResultEventHandler eventHandler) {
        // Unlike the module, the handler is not registered for change callbacks. Only replacing it
        // through this setter, bit 0x2, rebinds the listeners.
        this.mEventHandler = eventHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.eventHandler);
        super.requestRebind();
    }
    public TestPaperResultEventHandler getEventHandler() {
        return mEventHandler;
    }

    /**
     * Unlike setVariable, this takes a primitive. Passing a null Boolean through setVariable with
     * BR.isFromPhaseTest throws on unboxing.
     */
    public void setIsFromPhaseTest(boolean isFromPhaseTest) {
        this.mIsFromPhaseTest = isFromPhaseTest;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isFromPhaseTest);
        super.requestRebind();
    }
    public boolean getIsFromPhaseTest() {
        return mIsFromPhaseTest;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero is the only local field id, the one given to the module in
        // setTestPaperResultModule.
        switch (localFieldId) {
            case 0 :
                return onChangeTestPaperRes((TestPaperResultModule) object, fieldId);
        }
        return false;
    }
    /**
     * Each field id sets only the bit of the views that depend on it. Returning true asks for a
     * rebind, and false leaves unknown fields ignored. BR._all means the whole object changed,
     * so it sets the module bit 0x1, which every module mask also contains.
     */
    private boolean onChangeTestPaperRes(TestPaperResultModule testPaperResultModule, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.enable: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case BR.enableSeeErrorSubjectAnswers: {
                synchronized(this) {
                        mDirtyFlags |= 0x1000L;
                }
                return true;
            }
            case BR.error_count: {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
            case BR.flag: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case BR.not_do_count: {
                synchronized(this) {
                        mDirtyFlags |= 0x800L;
                }
                return true;
            }
            case BR.p_title: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.rank: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case BR.right_percent: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case BR.total_count: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case BR.used_time: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared in one locked step. A change that arrives while views
        // are being written sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String rankString = null;
        View.OnClickListener shareClickListener = null;
        View.OnClickListener seeErrorClickListener = null;
        TestPaperResultModule testPaperResultModule = mTestPaperResultModule;
        int rightPercentValue = 0;
        java.lang.String btnText = null;
        int flag = 0;
        java.lang.String scoreLevelString = null;
        int errorCount = 0;
        java.lang.String scoreActionString = null;
        TestPaperResultEventHandler eventHandler = mEventHandler;
        boolean enable = false;
        java.lang.String rightPercentString = null;
        boolean enableSeeErrorSubjectAnswers = false;
        int notDoCount = 0;
        View.OnClickListener reExamClickListener = null;
        java.lang.String pTitle = null;
        java.lang.String usedTimeString = null;
        int totalCount = 0;
        java.lang.String answerResultString = null;
        int phaseTestVisibility = 0;
        boolean isFromPhaseTest = mIsFromPhaseTest;
        int rightPercentColor = 0;

        // This mask is every module bit plus 0x2000. A pass caused only by the handler (0x2) or
        // the phase-test flag (0x4) never reads the module.
        if ((dirtyFlags & 0x3ff9L) != 0) {

            if ((dirtyFlags & 0x2011L) != 0) {

                    // With a null module the locals keep their defaults (null, 0, false). Those
                    // defaults still reach the views, because each write below is guarded by the
                    // same mask as its read. Setting a null module sets 0x1, so the rank text
                    // becomes null.
                    if (testPaperResultModule != null) {
                        rankString = testPaperResultModule.getRank();
                    }
            }
            // Score level and action depend on both right_percent (0x40) and flag (0x80). If only
            // flag changes, the dirty bits are 0x80, which passes here but fails 0x2041. Both
            // values are re-read, the level and action strings are rebuilt, and the percent text
            // and colour are left untouched.
            if ((dirtyFlags & 0x20c1L) != 0) {

                    if (testPaperResultModule != null) {
                        rightPercentValue = testPaperResultModule.getRight_percent();
                        flag = testPaperResultModule.getFlag();
                    }
                // Percent text and colour depend only on right_percent, or on a full module
                // refresh.
                if ((dirtyFlags & 0x2041L) != 0) {
                    rightPercentString = MyStringUtil.getRightPercentStr(rightPercentValue);
                    rightPercentColor = MyStringUtil.getRightPercentColor(rightPercentValue);
                }
                scoreLevelString = MyStringUtil.getScoreLevelStr(rightPercentValue, flag);
                scoreActionString = MyStringUtil.getScoreActionStr(rightPercentValue, flag);
            }
            // Mask of the three counts, 0x200, 0x400 and 0x800. A change to any one re-reads all
            // three, because the result string needs them together.
            if ((dirtyFlags & 0x2e01L) != 0) {

                    if (testPaperResultModule != null) {
                        errorCount = testPaperResultModule.getError_count();
                        notDoCount = testPaperResultModule.getNot_do_count();
                        totalCount = testPaperResultModule.getTotal_count();
                    }
                answerResultString = MyStringUtil.getAnswerResultStr(totalCount, errorCount, notDoCount);
            }
            if ((dirtyFlags & 0x2101L) != 0) {

                    if (testPaperResultModule != null) {
                        enable = testPaperResultModule.isEnable();
                    }
            }
            if ((dirtyFlags & 0x3001L) != 0) {

                    if (testPaperResultModule != null) {
                        enableSeeErrorSubjectAnswers = testPaperResultModule.isEnableSeeErrorSubjectAnswers();
                    }
            }
            if ((dirtyFlags & 0x2009L) != 0) {

                    if (testPaperResultModule != null) {
                        pTitle = testPaperResultModule.getP_title();
                    }
            }
            if ((dirtyFlags & 0x2021L) != 0) {

                    if (testPaperResultModule != null) {
                        usedTimeString = testPaperResultModule.getUsed_time();
                    }
            }
        }
        // The three listener objects are created once and reused, with only their handler swapped.
        // When the handler is null no setValue call happens, the locals stay null, and the writes
        // below remove all three click listeners.
        if ((dirtyFlags & 0x2002L) != 0) {

                if (eventHandler != null) {
                    // eventHandler::share
                    shareClickListener = (((mShareClickListener == null) ? (mShareClickListener = new OnClickListenerImpl()) : mShareClickListener).setValue(eventHandler));
                    // eventHandler::seeErrorSubjectAnswers
                    seeErrorClickListener = (((mSeeErrorClickListenerImpl == null) ? (mSeeErrorClickListenerImpl = new OnClickListenerImpl1()) : mSeeErrorClickListenerImpl).setValue(eventHandler));
                    // eventHandler::reExam
                    reExamClickListener = (((mReExamClickListenerImpl == null) ? (mReExamClickListenerImpl = new OnClickListenerImpl2()) : mReExamClickListenerImpl).setValue(eventHandler));
                }
        }
        // Runs on a phase-test flag change or a full invalidation. The flag is a primitive, so it
        // always has a value here.
        if ((dirtyFlags & 0x2004L) != 0) {
                if((dirtyFlags & 0x2004L) != 0) {
                    if(isFromPhaseTest) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }

                btnText = MyStringUtil.getBtnText(isFromPhaseTest);
                // hidden when opened from a phase test
                phaseTestVisibility = ((isFromPhaseTest) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x2009L) != 0) {
            // The title text is tied to p_title, but its visibility is handled separately with the
            // phase-test flag below.
            TextViewBindingAdapter.setText(this.paperTitle, pTitle);
        }
        // The phase-test flag hides the title and the see-error view and sets the label on
        // textView, which is also the re-exam button.
        if ((dirtyFlags & 0x2004L) != 0) {
            this.paperTitle.setVisibility(phaseTestVisibility);
            this.seeErrorSubject.setVisibility(phaseTestVisibility);
            TextViewBindingAdapter.setText(this.textView, btnText);
        }
        if ((dirtyFlags & 0x2011L) != 0) {
            // The rank string is shown as the module returns it, with no formatting.
            TextViewBindingAdapter.setText(this.rank, rankString);
        }
        if ((dirtyFlags & 0x2021L) != 0) {
            TextViewBindingAdapter.setText(this.usedTime, usedTimeString);
        }
        if ((dirtyFlags & 0x2041L) != 0) {
            TextViewBindingAdapter.setText(this.rightPercent, rightPercentString);
            // The colour derived from the percentage is applied both to the percent text and to
            // the score level text.
            this.rightPercent.setTextColor(rightPercentColor);
            this.scoreLevel.setTextColor(rightPercentColor);
        }
        if ((dirtyFlags & 0x20c1L) != 0) {
            TextViewBindingAdapter.setText(this.scoreLevel, scoreLevelString);
            TextViewBindingAdapter.setText(this.scoreAction, scoreActionString);
        }
        if ((dirtyFlags & 0x2002L) != 0) {
            // scoreAction triggers share, seeErrorSubject opens the error answers, and textView
            // triggers reExam.
            this.scoreAction.setOnClickListener(shareClickListener);
            this.seeErrorSubject.setOnClickListener(seeErrorClickListener);
            this.textView.setOnClickListener(reExamClickListener);
        }
        if ((dirtyFlags & 0x2101L) != 0) {
            // The enabled state of the share target follows the module's enable property, bit
            // 0x100.
            this.scoreAction.setEnabled(enable);
        }
        if ((dirtyFlags & 0x2e01L) != 0) {
            // Shown text is composed from total, error and not-done counts together.
            TextViewBindingAdapter.setText(this.answerResult, answerResultString);
        }
        if ((dirtyFlags & 0x3001L) != 0) {
            // The see-error view can be disabled here even while it is visible, since visibility
            // follows the phase-test flag and enabled state follows the module.
            this.seeErrorSubject.setEnabled(enableSeeErrorSubjectAnswers);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The handler that clicks forward to. It is replaced on each rebind that touches bit 0x2.
         */
        private com.torbetro.hushi.tab3_study.TestPaperResultEventHandler value;
        public OnClickListenerImpl setValue(com.torbetro.hushi.tab3_study.TestPaperResultEventHandler value) {
            this.value = value;
            // Returning null for a null handler lets the caller use the result directly as the
            // listener, so a view never gets a listener without a handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Not null-checked: the binding only installs this listener after setValue was given a
            // non-null handler.
            this.value.share(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.torbetro.hushi.tab3_study.TestPaperResultEventHandler value;
        public OnClickListenerImpl1 setValue(com.torbetro.hushi.tab3_study.TestPaperResultEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to seeErrorSubjectAnswers with the clicked view.
            this.value.seeErrorSubjectAnswers(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.torbetro.hushi.tab3_study.TestPaperResultEventHandler value;
        public OnClickListenerImpl2 setValue(com.torbetro.hushi.tab3_study.TestPaperResultEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to reExam with the clicked view.
            this.value.reExam(arg0);
        }
    }
    /**
     * Uses the default DataBindingComponent; the four-argument overload does the work.
     */
    public static LayoutAnswerResultBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutAnswerResultBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding for it, attaching to root
        // only when attachToRoot is true.
        return (LayoutAnswerResultBinding)android.databinding.DataBindingUtil
            .<LayoutAnswerResultBinding>inflate(inflater, com.torbetro.hushi.R.layout.layout_answer_result, root, attachToRoot, bindingComponent);
    }
    /**
     * For inflating with no parent, using the default component.
     */
    public static LayoutAnswerResultBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutAnswerResultBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks and binds the resulting root
        // through bind.
        return bind(inflater.inflate(com.torbetro.hushi.R.layout.layout_answer_result, null, false), bindingComponent);
    }
    public static LayoutAnswerResultBinding bind(android.view.View view) {
        // Binds an already inflated view using the default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutAnswerResultBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the layout's binding tag string. Any other view, including one with
        // no tag, is rejected here before the constructor can map the wrong view tree.
        if (!"layout/layout_answer_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutAnswerResultBinding(bindingComponent, view);
    }
}
