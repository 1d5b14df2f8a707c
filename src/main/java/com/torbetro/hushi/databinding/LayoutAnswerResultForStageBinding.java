/*
 * Binds one result-screen layout to a TestPaperResultModule and a TestPaperResultEventHandler, and
 * keeps its views in step with them. Setting either variable, or a property change reported by the
 * observed module, ORs a bit into mDirtyFlags and asks for a rebind. executeBindings then takes
 * and clears those bits under the object lock. It reads only the module properties whose bits are
 * set, formats them through MyStringUtil, and writes text, colors, enabled states and click
 * listeners to the bound views. Three small listener classes forward clicks to the handler's
 * share, seeErrorSubjectAnswers and startExam methods, and the static inflate and bind methods
 * create an instance over a view.
 */
package com.torbetro.hushi.databinding;

import com.torbetro.hushi.BR;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.torbetro.hushi.R;

/**
 * Each bit of mDirtyFlags stands for one input: 0x1 the module object, 0x2 the event handler, 0x8
 * p_title, 0x10 rank, 0x20 used_time, 0x40 right_percent, 0x80 flag, 0x100 enable, 0x200
 * total_count, 0x400 error_count, 0x800 not_do_count, 0x1000 enableSeeErrorSubjectAnswers and
 * 0x2000 a full refresh. Each view update in executeBindings tests a mask that ORs the bits of the
 * values it reads with 0x2000, and with 0x1 when it reads the module.
 */
public class LayoutAnswerResultForStageBinding extends ViewDataBinding {

    /**
     * No layouts are included, so mapBindings gets null for the include table.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots of the bindings array for views found by id. Indexes 10 to 13 sit
     * after the slots 0 to 9 that are filled by tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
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
    /**
     * The root and the views at indexes 1 to 7 and 9 are only reached through binding expressions,
     * so they stay private; index 8 is exposed publicly as textView.
     */
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    private final android.widget.TextView mboundView4;
    private final android.widget.TextView mboundView5;
    private final android.widget.TextView mboundView6;
    private final android.widget.TextView mboundView7;
    private final android.widget.TextView mboundView9;
    public final android.widget.LinearLayout prgLeft;
    public final android.widget.TextView textView;
    // variables
    private com.torbetro.hushi.tab3_study.TestPaperResultModule mTestPaperResultModu;
    /**
     * Not registered for observation; only its setter marks bit 0x2 dirty.
     */
    private com.torbetro.hushi.tab3_study.TestPaperResultEventHandler mEventHandler;
    // listeners
    private OnClickListenerImpl mAndroidViewViewOnCl;
    private OnClickListenerImpl1 mAndroidViewViewOnCl1;
    private OnClickListenerImpl2 mAndroidViewViewOnCl2;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the view tree and fills a 14-slot array, placing tagged views by their tag
     * index and id views by sViewsWithIds. Clearing the tags removes the binding markers once the
     * views are found, and setRootTag links root back to this binding. invalidateAll then
     * schedules the first full pass.
     */
    public LayoutAnswerResultForStageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable field slots, matching the slot 0 that
        // setTestPaperResultModule registers.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.headTip01 = (android.widget.TextView) bindings[11];
        this.headTip02 = (android.widget.TextView) bindings[12];
        this.linView = (android.widget.LinearLayout) bindings[10];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.prgLeft = (android.widget.LinearLayout) bindings[13];
        this.textView = (android.widget.TextView) bindings[8];
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x2000 is enough for a full pass because every mask tested in
                // executeBindings contains 0x2000; the assignment replaces any bits already
                // pending.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-refresh bit, means executeBindings still has work to
            // do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // The cast in each branch throws ClassCastException if a non-null object has the wrong
        // type; null passes through to the setter.
        boolean variableSet = true;
            // Returning false tells the caller that this layout has no such variable.
            if (BR.testPaperResultModule == variableId) {
                setTestPaperResultModule((com.torbetro.hushi.tab3_study.TestPaperResultModule) variable);
            }
            else if (BR.isFromPhaseTest == variableId) {
                // isFromPhaseTest is accepted but not bound
            }
            else if (BR.eventHandler == variableId) {
                setEventHandler((com.torbetro.hushi.tab3_study.TestPaperResultEventHandler) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setIsFromPhaseTest(boolean IsFromPhaseTest) {
        // not used, ignore
    }
    public boolean getIsFromPhaseTest() {
        // not used, ignore
        return false;
    }
    /**
     * updateRegistration moves the observation in slot 0 to this module, so later property changes
     * come from the current module through onFieldChange. Bit 0x1 then makes every
     * module-dependent view re-read, because each of those masks contains 0x1.
     */
    public void setTestPaperResultModule(com.torbetro.hushi.tab3_study.TestPaperResultModule TestPaperResultModule) {
        updateRegistration(0, TestPaperResultModule);
        this.mTestPaperResultModu = TestPaperResultModule;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged tells observers of this binding that the variable changed, and
        // requestRebind schedules executeBindings instead of running it inline.
        notifyPropertyChanged(BR.testPaperResultModule);
        super.requestRebind();
    }
    public com.torbetro.hushi.tab3_study.TestPaperResultModule getTestPaperResultModule() {
        return mTestPaperResultModu;
    }
    /**
     * The handler is not observed, so only replacing it reaches the views, through bit 0x2, which
     * updates the three click listeners.
     */
    public void setEventHandler(com.torbetro.hushi.tab3_study.TestPaperResultEventHandler EventHandler) {
        this.mEventHandler = EventHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.eventHandler);
        super.requestRebind();
    }
    public com.torbetro.hushi.tab3_study.TestPaperResultEventHandler getEventHandler() {
        return mEventHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTestPaperRes((com.torbetro.hushi.tab3_study.TestPaperResultModule) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTestPaperRes(com.torbetro.hushi.tab3_study.TestPaperResultModule TestPaperRes, int fieldId) {
        // Each property id sets only the bit for the views that read it. BR._all means the
        // whole object changed. Any unknown id returns false, and nothing is marked dirty.
        switch (fieldId) {
            // BR._all sets 0x1, which every module mask contains, so one notification refreshes
            // all module-driven views.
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
            // error_count, not_do_count and total_count (0x400, 0x800, 0x200) all feed the single
            // mask 0x2e01, so a change in any one rebuilds the whole answer summary.
            case BR.error_count: {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
            // flag (0x80) and right_percent (0x40) both lie in 0x20c1, so either one recomputes
            // both the level and the action strings.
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
            // right_percent also lies in 0x2041, which rewrites the percent text and the colors of
            // mboundView4 and mboundView5.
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

    /**
     * Each block below reads only the values whose dirty bits are set, and then a second group of
     * blocks writes them to the views under the same masks. A value read in the first group is
     * therefore written in the second on the same pass.
     */
    @Override
    protected void executeBindings() {
        // Snapshot and clear inside the lock. A change that arrives while views are being written
        // sets fresh bits and requests another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views get when the module is null: 0 for counts and percent,
        // false for both enabled states and null for the texts. MyStringUtil is still called, with
        // zero inputs.
        int resultRightPercentInt = 0;
        // Reading the fields into locals once keeps the whole pass on the same module and handler
        // even if a setter replaces them meanwhile.
        com.torbetro.hushi.tab3_study.TestPaperResultModule testPaperResultModu = mTestPaperResultModu;
        java.lang.String testPaperResultModuRank = null;
        int resultFlag = 0;
        java.lang.String stageToScoreStr = null;
        int testPaperResultModuErrorCount = 0;
        android.view.View.OnClickListener eventHandlerOnViewVi = null;
        int testPaperResultModuTotalCount = 0;
        java.lang.String answerResultStr = null;
        com.torbetro.hushi.tab3_study.TestPaperResultEventHandler eventHandler = mEventHandler;
        boolean testPaperResultModuEnable = false;
        java.lang.String rightPercentStr = null;
        boolean testPaperResultModuEnableSeeE = false;
        int testPaperResultModuNotDoCount = 0;
        java.lang.String testPaperResultModuPTitle = null;
        java.lang.String testPaperResultModuUsedTime = null;
        android.view.View.OnClickListener eventHandlerOnViewVi1 = null;
        android.view.View.OnClickListener eventHandlerOnViewVi2 = null;
        java.lang.String stageToLevelStr = null;
        int rightPercentColor = 0;

        // 0x3ff9 is the union of every module-related bit plus 0x2000. It leaves out 0x2, so a
        // change of handler alone skips every module read.
        if ((dirtyFlags & 0x3ff9L) != 0) {


            // 0x3001 = 0x2000 | 0x1000 | 0x1: a full refresh, a change of
            // enableSeeErrorSubjectAnswers, or a new module.
            if (((dirtyFlags & 0x3001L) != 0)) {

                    if (testPaperResultModu != null) {
                        // read testPaperResultModu.enableSeeErrorSubjectAnswers
                        testPaperResultModuEnableSeeE = testPaperResultModu.isEnableSeeErrorSubjectAnswers();
                    }
            }


            // 0x20c1 = 0x2000 | 0x80 | 0x40 | 0x1. Both strings take percent and flag, so both are
            // read together; for example, a change of flag alone still re-reads right_percent.
            if (((dirtyFlags & 0x20c1L) != 0)) {
                    if (testPaperResultModu != null) {
                        // read testPaperResultModu.right_percent
                        resultRightPercentInt = testPaperResultModu.getRight_percent();
                        // read testPaperResultModu.flag
                        resultFlag = testPaperResultModu.getFlag();
                    }


                    // read MyStringUtil.getScoreLevelStr(resultRightPercentInt,resultFlag)
                    stageToLevelStr = com.torbetro.hushi.util.MyStringUtil.getScoreLevelStr(resultRightPercentInt, resultFlag);
                    // read MyStringUtil.getScoreActionStr(resultRightPercentInt,resultFlag)
                    stageToScoreStr = com.torbetro.hushi.util.MyStringUtil.getScoreActionStr(resultRightPercentInt, resultFlag);
            }
            // 0x2009 = 0x2000 | 0x8 | 0x1, so only p_title, a new module or a full refresh
            // rewrites the title text.
            if (((dirtyFlags & 0x2009L) != 0)) {

                    if (testPaperResultModu != null) {
                        // read testPaperResultModu.p_title
                        testPaperResultModuPTitle = testPaperResultModu.getP_title();
                    }
            }


            // 0x2011 adds rank's bit 0x10 to the full-refresh and module bits.
            if (((dirtyFlags & 0x2011L) != 0)) {

                    if (testPaperResultModu != null) {
                        // read testPaperResultModu.rank
                        testPaperResultModuRank = testPaperResultModu.getRank();
                    }
            }


            // 0x2021 adds used_time's bit 0x20 to the full-refresh and module bits.
            if (((dirtyFlags & 0x2021L) != 0)) {

                    if (testPaperResultModu != null) {
                        // read testPaperResultModu.used_time
                        testPaperResultModuUsedTime = testPaperResultModu.getUsed_time();
                    }
            }


            // 0x2041 lies within 0x20c1, so whenever this block runs the block above has already
            // refreshed resultRightPercentInt. Without that, the percent text would be built from
            // the default 0.
            if (((dirtyFlags & 0x2041L) != 0)) {

                    // read MyStringUtil.getRightPercentStr(resultRightPercentInt)
                    rightPercentStr = com.torbetro.hushi.util.MyStringUtil.getRightPercentStr(resultRightPercentInt);
                    // read MyStringUtil.getRightPercentColor(resultRightPercentInt)
                    rightPercentColor = com.torbetro.hushi.util.MyStringUtil.getRightPercentColor(resultRightPercentInt);
            }
            // 0x2101 adds enable's bit 0x100 to the full-refresh and module bits.
            if (((dirtyFlags & 0x2101L) != 0)) {

                    if (testPaperResultModu != null) {
                        // read testPaperResultModu.enable
                        testPaperResultModuEnable = testPaperResultModu.isEnable();
                    }
            }


            // 0x2e01 = 0x2000 | 0x800 | 0x400 | 0x200 | 0x1. The summary takes all three counts,
            // so any one count change re-reads all of them.
            if (((dirtyFlags & 0x2e01L) != 0)) {

                    if (testPaperResultModu != null) {
                        // read testPaperResultModu.error_count
                        testPaperResultModuErrorCount = testPaperResultModu.getError_count();
                        // read testPaperResultModu.not_do_count
                        testPaperResultModuNotDoCount = testPaperResultModu.getNot_do_count();
                        // read testPaperResultModu.total_count
                        testPaperResultModuTotalCount = testPaperResultModu.getTotal_count();
                    }
                    // read MyStringUtil.getAnswerResultStr(testPaperResultModu.total_count,testPaperResultModu.error_count,testPaperResultModu.not_do_count)
                    answerResultStr = com.torbetro.hushi.util.MyStringUtil.getAnswerResultStr(testPaperResultModuTotalCount, testPaperResultModuErrorCount, testPaperResultModuNotDoCount);
            }
        }
        // Runs only with a non-null handler. Otherwise the three locals stay null, and the
        // setOnClickListener calls below clear the listeners on mboundView6, mboundView9 and
        // textView.
        if ((((dirtyFlags & 0x2002L) != 0) && (eventHandler != null))) {
            // share listener
            eventHandlerOnViewVi = (((mAndroidViewViewOnCl == null) ? (mAndroidViewViewOnCl = new OnClickListenerImpl()) : mAndroidViewViewOnCl).setValue(eventHandler));
            // see-error-answers listener
            eventHandlerOnViewVi1 = (((mAndroidViewViewOnCl1 == null) ? (mAndroidViewViewOnCl1 = new OnClickListenerImpl1()) : mAndroidViewViewOnCl1).setValue(eventHandler));
            // start-exam listener
            eventHandlerOnViewVi2 = (((mAndroidViewViewOnCl2 == null) ? (mAndroidViewViewOnCl2 = new OnClickListenerImpl2()) : mAndroidViewViewOnCl2).setValue(eventHandler));
        }
        // batch finished
        if ((dirtyFlags & 0x2009L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, testPaperResultModuPTitle);
        }
        if ((dirtyFlags & 0x2011L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, testPaperResultModuRank);
        }
        if ((dirtyFlags & 0x2021L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, testPaperResultModuUsedTime);
        }
        if ((dirtyFlags & 0x2041L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, rightPercentStr);
            // The same color goes on the percent text and on the level text in mboundView5.
            this.mboundView4.setTextColor(rightPercentColor);
            this.mboundView5.setTextColor(rightPercentColor);
        }
        if ((dirtyFlags & 0x20c1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, stageToLevelStr);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, stageToScoreStr);
        }
        // 0x2002 is a full refresh or a handler change; module changes alone never touch the
        // listeners.
        if ((dirtyFlags & 0x2002L) != 0) {

            this.mboundView6.setOnClickListener(eventHandlerOnViewVi);
            this.mboundView9.setOnClickListener(eventHandlerOnViewVi1);
            this.textView.setOnClickListener(eventHandlerOnViewVi2);
        }
        if ((dirtyFlags & 0x2101L) != 0) {

            // mboundView6 shows the action string, forwards clicks to share and takes its enabled
            // state from enable.
            this.mboundView6.setEnabled(testPaperResultModuEnable);
        }
        if ((dirtyFlags & 0x2e01L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, answerResultStr);
        }
        if ((dirtyFlags & 0x3001L) != 0) {

            // mboundView9 forwards clicks to seeErrorSubjectAnswers and is enabled by
            // enableSeeErrorSubjectAnswers.
            this.mboundView9.setEnabled(testPaperResultModuEnableSeeE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The handler the click is forwarded to; it is replaced on each rebind that sets it.
         */
        private com.torbetro.hushi.tab3_study.TestPaperResultEventHandler value;
        /**
         * Returns null for a null handler, so the caller gets no listener to install.
         */
        public OnClickListenerImpl setValue(com.torbetro.hushi.tab3_study.TestPaperResultEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view through to the handler's share method.
            value.share(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        /**
         * The handler that receives seeErrorSubjectAnswers clicks.
         */
        private com.torbetro.hushi.tab3_study.TestPaperResultEventHandler value;
        /**
         * Stores the handler, and returns null for a null handler, as in OnClickListenerImpl.
         */
        public OnClickListenerImpl1 setValue(com.torbetro.hushi.tab3_study.TestPaperResultEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view through to the handler's seeErrorSubjectAnswers method.
            value.seeErrorSubjectAnswers(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        /**
         * The handler that receives startExam clicks.
         */
        private com.torbetro.hushi.tab3_study.TestPaperResultEventHandler value;
        /**
         * Stores the handler, and returns null for a null handler.
         */
        public OnClickListenerImpl2 setValue(com.torbetro.hushi.tab3_study.TestPaperResultEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view through to the handler's startExam method.
            value.startExam(arg0);
        }
    }
    /**
     * Uses DataBindingUtil's default component.
     */
    public static LayoutAnswerResultForStageBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutAnswerResultForStageBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates this layout under root and returns its binding.
        return android.databinding.DataBindingUtil.<LayoutAnswerResultForStageBinding>inflate(inflater, com.torbetro.hushi.R.layout.layout_answer_result_for_stage, root, attachToRoot, bindingComponent);
    }
    public static LayoutAnswerResultForStageBinding inflate(android.view.LayoutInflater inflater) {
        // Uses DataBindingUtil's default component and inflates without a parent.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutAnswerResultForStageBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent or attachment, then goes through bind, so the root tag check
        // applies.
        return bind(inflater.inflate(com.torbetro.hushi.R.layout.layout_answer_result_for_stage, null, false), bindingComponent);
    }
    public static LayoutAnswerResultForStageBinding bind(android.view.View view) {
        // Uses DataBindingUtil's default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutAnswerResultForStageBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The view's tag must equal this layout's tag string. Any other tag, or none, throws
        // before the constructor runs.
        if (!"layout/layout_answer_result_for_stage_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutAnswerResultForStageBinding(bindingComponent, view);
    }
}
