/*
 * Ties this feedback screen's layout to a list of up to five answer options and a click handler:
 * option i's checked state and text drive checkbox cb<i>, and the submit row calls the handler's
 * submit method. Setters and observer callbacks only record what changed as bits in mDirtyFlags
 * and ask for a rebind. executeBindings later takes and clears those bits under the lock, reads
 * only the list entries whose bits are set, re-registers observers on them, and writes the results
 * to the views. The list is watched in observer slot 1 and its five entries in slots 0 and 2 to 5,
 * so a field change in one entry redraws only that entry's checkbox.
 */
package com.torbetro.hushi.databinding;

import com.torbetro.hushi.BR;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.module.PaperItemQuestionModule;
import com.torbetro.hushi.tab3_study.PaperItemQuestionFeedbackActivity;

public class ActivityPaperItemQuestionFeedbackBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no binding expression get array positions 8 to 10, so mapBindings
     * still finds them and they can be exposed as fields.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.etSuggestion, 8);
        sViewsWithIds.put(R.id.tvCount, 9);
        sViewsWithIds.put(R.id.btn_updata, 10);
    }

    // views
    public final TextView btnUpdata;
    /**
     * cb0 through cb4 show list entries 0 through 4; each checkbox's checked state and text are
     * rewritten only when that entry's bits, the list bit 0x2 or the invalidate bit 0x20000 are
     * dirty.
     */
    public final CheckBox cb0;
    public final CheckBox cb1;
    public final CheckBox cb2;
    public final CheckBox cb3;
    public final CheckBox cb4;
    public final EditText etSuggestion;
    public final LinearLayout linSubmitButton;
    private final ScrollView scrollRoot;
    private final LinearLayout rootLinear;
    public final TextView tvCount;
    // variables
    private ObservableList<PaperItemQuestionModule> mPaperItemQuestionModules;
    /**
     * The submit row's click listener forwards to this handler's submit method; while it is null
     * the row has no click listener.
     */
    private PaperItemQuestionFeedbackActivity mEventHandler;
    // listeners
    private OnClickListenerImpl mAndroidViewOnClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ActivityPaperItemQuestionFeedbackBinding(DataBindingComponent bindingComponent, View root) {
        // 6 is the number of observer slots: slot 1 for the list and slots 0, 2, 3, 4 and 5 for
        // list entries 3, 2, 1, 4 and 0, matching the cases in onFieldChange.
        super(bindingComponent, root, 6);
        // mapBindings gathers the 11 views into an array by index: 0 the scroll root, 1 the inner
        // layout, 2 to 6 the checkboxes, 7 the submit row, and 8 to 10 the id-only views from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.btnUpdata = (TextView) bindings[10];
        this.cb0 = (CheckBox) bindings[2];
        // Tags are cleared only on the views that carry expressions; the id-only views at 8 to 10
        // are left as they are.
        this.cb0.setTag(null);
        this.cb1 = (CheckBox) bindings[3];
        this.cb1.setTag(null);
        this.cb2 = (CheckBox) bindings[4];
        this.cb2.setTag(null);
        this.cb3 = (CheckBox) bindings[5];
        this.cb3.setTag(null);
        this.cb4 = (CheckBox) bindings[6];
        this.cb4.setTag(null);
        this.etSuggestion = (EditText) bindings[8];
        this.linSubmitButton = (LinearLayout) bindings[7];
        this.linSubmitButton.setTag(null);
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.rootLinear = (LinearLayout) bindings[1];
        this.rootLinear.setTag(null);
        this.tvCount = (TextView) bindings[9];
        setRootTag(root);
        // Replaces the -1 the field starts with by the invalidate bit, which every mask in
        // executeBindings contains, so the first pass writes every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x20000 is the full-invalidation bit; every view mask in executeBindings
                // includes it, for example cb0's checked mask 0x28022, so all views are refreshed
                // on the next pass.
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including one set by an observer after the last pass, means some view
            // is stale.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the two layout variables are handled; any other id is reported as not handled.
        if (BR.paperItemQuestionModules == variableId) {
            setPaperItemQuestionModules((ObservableList<PaperItemQuestionModule>) variable);
        }
        else if (BR.eventHandler == variableId) {
            setEventHandler((PaperItemQuestionFeedbackActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPaperItemQuestionModules(ObservableList<PaperItemQuestionModule> PaperItemQuestionModules) {
        // Moves the slot-1 list observer from the old list to the new one, or drops it on null, so
        // later list changes reach onChangePaperItemQue.
        updateRegistration(1, PaperItemQuestionModules);
        this.mPaperItemQuestionModules = PaperItemQuestionModules;
        synchronized(this) {
            // 0x2 is in every entry mask, so a new list makes all five checkboxes read both fields
            // again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.paperItemQuestionModules);
        super.requestRebind();
    }
    public ObservableList<PaperItemQuestionModule> getPaperItemQuestionModules() {
        return mPaperItemQuestionModules;
    }
    public void setEventHandler(PaperItemQuestionFeedbackActivity EventHandler) {
        this.mEventHandler = EventHandler;
        synchronized(this) {
            // 0x40 appears only in the listener mask 0x20040 and is left out of 0x3ffbf, so a new
            // handler rebinds the submit row without reading the list.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.eventHandler);
        super.requestRebind();
    }
    public PaperItemQuestionFeedbackActivity getEventHandler() {
        return mEventHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; returning true tells the base
        // class that a rebind is needed, false that the change is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangePaperItemQuestionModules((PaperItemQuestionModule) object, fieldId);
            case 1 :
                return onChangePaperItemQue((ObservableList<PaperItemQuestionModule>) object, fieldId);
            case 2 :
                return onChangePaperItemQueModulesArrayList2((PaperItemQuestionModule) object, fieldId);
            case 3 :
                return onChangePaperItemQueModulesArrayList3((PaperItemQuestionModule) object, fieldId);
            case 4 :
                return onChangePaperItemQueModulesArrayList4((PaperItemQuestionModule) object, fieldId);
            case 5 :
                return onChangePaperItemQueModulesArrayList5((PaperItemQuestionModule) object, fieldId);
        }
        return false;
    }
    // list item 3
    private boolean onChangePaperItemQuestionModules(PaperItemQuestionModule PaperItemQuestionModules, int fieldId) {
        // BR._all means the whole item changed; checked and str each set the bit that the masks in
        // executeBindings read, e.g. 0x80 joins the checked mask 0x20083 for item 3.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.checked) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.str) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    // list item 2
    private boolean onChangePaperItemQueModulesArrayList2(PaperItemQuestionModule paperItemQuestionModulesArrayList2, int fieldId) {
        // Uses the same pattern as entry 3 with bits 0x4, 0x200 and 0x400, which together with 0x2
        // and 0x20000 make up entry 2's read mask 0x20606.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.checked) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.str) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    // list item 1
    private boolean onChangePaperItemQueModulesArrayList3(PaperItemQuestionModule paperItemQuestionModulesArrayList3, int fieldId) {
        // Entry 1 uses bits 0x8, 0x800 and 0x1000, giving its read mask 0x2180a once 0x2 and
        // 0x20000 are added.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.checked) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.str) {
            synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    // list item 4
    private boolean onChangePaperItemQueModulesArrayList4(PaperItemQuestionModule paperItemQuestionModulesArrayList4, int fieldId) {
        // Entry 4 uses bits 0x10, 0x2000 and 0x4000, giving its read mask 0x26012.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.checked) {
            synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.str) {
            synchronized(this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    // list item 0
    private boolean onChangePaperItemQueModulesArrayList5(PaperItemQuestionModule paperItemQuestionModulesArrayList5, int fieldId) {
        // Entry 0 uses bits 0x20, 0x8000 and 0x10000, giving its read mask 0x38022.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.checked) {
            synchronized(this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.str) {
            synchronized(this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePaperItemQue(ObservableList<PaperItemQuestionModule> paperItemQue, int fieldId) {
        // Only BR._all counts for the list itself; it sets the same 0x2 bit as replacing the list,
        // so every entry is fetched again by index.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so bits set by observers while this pass
        // runs stay for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Works on local copies so a setter running during the pass cannot change values halfway
        // through.
        ObservableList<PaperItemQuestionModule> paperItemQue = mPaperItemQuestionModules;
        PaperItemQuestionFeedbackActivity eventHandler = mEventHandler;
        View.OnClickListener androidViewOnClickListener = null;
        PaperItemQuestionModule paperItemQuestionModules0 = null;
        String paperItemQuestionModules0Str = null;
        boolean paperItemQuestionModules0Checked = false;
        PaperItemQuestionModule paperItemQuestionModules1 = null;
        String paperItemQuestionModules1Str = null;
        boolean paperItemQuestionModules1Checked = false;
        PaperItemQuestionModule paperItemQuestionModules2 = null;
        String paperItemQuestionModules2Str = null;
        boolean paperItemQuestionModules2Checked = false;
        PaperItemQuestionModule paperItemQuestionModules3 = null;
        String paperItemQuestionModules3Str = null;
        boolean paperItemQuestionModules3Checked = false;
        PaperItemQuestionModule paperItemQuestionModules4 = null;
        String paperItemQuestionModules4Str = null;
        boolean paperItemQuestionModules4Checked = false;

        // 0x3ffbf is all 18 bits except the handler bit 0x40, so the list is read only when list,
        // entry or invalidate bits are set.
        if ((dirtyFlags & 0x3ffbfL) != 0) {
            // Entry 3's block runs for 0x1, 0x2, 0x80, 0x100 or 0x20000. For example, if only str
            // changed the flags are 0x100: getStr is called, but the checked read and cb3's
            // setChecked are skipped because 0x100 is not in 0x20083.
            if ((dirtyFlags & 0x20183L) != 0) {
                // read paperItemQuestionModules[3]
                if (paperItemQue != null) {
                    // getFromList gives null for an index past the end of the list, so a
                    // three-item list leaves entries 3 and 4 null and their checkboxes unchecked
                    // with null text.
                    paperItemQuestionModules3 = getFromList(paperItemQue, 3);
                }
                // Registering again on each pass moves slot 0 onto whatever object now sits at
                // index 3, so replaced or reordered entries keep their field observers; a null
                // entry clears the slot.
                updateRegistration(0, paperItemQuestionModules3);
                if ((dirtyFlags & 0x20103L) != 0 && paperItemQuestionModules3 != null) {
                    // read paperItemQuestionModules[3].str
                    paperItemQuestionModules3Str = paperItemQuestionModules3.getStr();
                }
                if ((dirtyFlags & 0x20083L) != 0 && paperItemQuestionModules3 != null) {
                    // read paperItemQuestionModules[3].checked
                    paperItemQuestionModules3Checked = paperItemQuestionModules3.isChecked();
                }
            }
            // 0x20606 is entry 2's bits 0x4, 0x200 and 0x400 plus the list bit 0x2 and the
            // invalidate bit 0x20000.
            if ((dirtyFlags & 0x20606L) != 0) {
                // read paperItemQuestionModules[2]
                if (paperItemQue != null) {
                    paperItemQuestionModules2 = getFromList(paperItemQue, 2);
                }
                updateRegistration(2, paperItemQuestionModules2);
                if ((dirtyFlags & 0x20406L) != 0 && paperItemQuestionModules2 != null) {
                    // read paperItemQuestionModules[2].str
                    paperItemQuestionModules2Str = paperItemQuestionModules2.getStr();
                }
                if ((dirtyFlags & 0x20206L) != 0 && paperItemQuestionModules2 != null) {
                    // read paperItemQuestionModules[2].checked
                    paperItemQuestionModules2Checked = paperItemQuestionModules2.isChecked();
                }
            }
            // 0x2180a is 0x8, 0x800 and 0x1000 for entry 1 plus 0x2 and 0x20000; the str and
            // checked sub-masks each drop the other field's bit.
            if ((dirtyFlags & 0x2180aL) != 0) {
                // read paperItemQuestionModules[1]
                if (paperItemQue != null) {
                    paperItemQuestionModules1 = getFromList(paperItemQue, 1);
                }
                updateRegistration(3, paperItemQuestionModules1);
                if ((dirtyFlags & 0x2080aL) != 0 && paperItemQuestionModules1 != null) {
                    // read paperItemQuestionModules[1].checked
                    paperItemQuestionModules1Checked = paperItemQuestionModules1.isChecked();
                }
                if ((dirtyFlags & 0x2100aL) != 0 && paperItemQuestionModules1 != null) {
                    // read paperItemQuestionModules[1].str
                    paperItemQuestionModules1Str = paperItemQuestionModules1.getStr();
                }
            }
            // 0x26012 is 0x10, 0x2000 and 0x4000 for entry 4 plus 0x2 and 0x20000.
            if ((dirtyFlags & 0x26012L) != 0) {
                // read paperItemQuestionModules[4]
                if (paperItemQue != null) {
                    paperItemQuestionModules4 = getFromList(paperItemQue, 4);
                }
                updateRegistration(4, paperItemQuestionModules4);
                if ((dirtyFlags & 0x24012L) != 0 && paperItemQuestionModules4 != null) {
                    // read paperItemQuestionModules[4].str
                    paperItemQuestionModules4Str = paperItemQuestionModules4.getStr();
                }
                if ((dirtyFlags & 0x22012L) != 0 && paperItemQuestionModules4 != null) {
                    // read paperItemQuestionModules[4].checked
                    paperItemQuestionModules4Checked = paperItemQuestionModules4.isChecked();
                }
            }
            // 0x38022 is 0x20, 0x8000 and 0x10000 for entry 0 plus 0x2 and 0x20000.
            if ((dirtyFlags & 0x38022L) != 0) {
                // read paperItemQuestionModules[0]
                if (paperItemQue != null) {
                    paperItemQuestionModules0 = getFromList(paperItemQue, 0);
                }
                updateRegistration(5, paperItemQuestionModules0);
                if ((dirtyFlags & 0x30022L) != 0 && paperItemQuestionModules0 != null) {
                    // read paperItemQuestionModules[0].str
                    paperItemQuestionModules0Str = paperItemQuestionModules0.getStr();
                }
                if ((dirtyFlags & 0x28022L) != 0 && paperItemQuestionModules0 != null) {
                    // read paperItemQuestionModules[0].checked
                    paperItemQuestionModules0Checked = paperItemQuestionModules0.isChecked();
                }
            }
        }
        // One listener object is created and then reused; if the handler is null this block is
        // skipped, the local stays null and the row's click listener is cleared below.
        if ((dirtyFlags & 0x20040L) != 0 && eventHandler != null) {
            // eventHandler::submit
            if (mAndroidViewOnClickListener == null) {
                mAndroidViewOnClickListener = new OnClickListenerImpl();
            }
            androidViewOnClickListener = mAndroidViewOnClickListener.setValue(eventHandler);
        }

        // Each write uses the same mask as the read that filled its local, so a view is set only
        // when its value was fetched in this pass.
        if ((dirtyFlags & 0x28022L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.cb0, paperItemQuestionModules0Checked);
        }
        if ((dirtyFlags & 0x30022L) != 0) {
            TextViewBindingAdapter.setText(this.cb0, paperItemQuestionModules0Str);
        }
        if ((dirtyFlags & 0x2080aL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.cb1, paperItemQuestionModules1Checked);
        }
        if ((dirtyFlags & 0x2100aL) != 0) {
            TextViewBindingAdapter.setText(this.cb1, paperItemQuestionModules1Str);
        }
        if ((dirtyFlags & 0x20206L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.cb2, paperItemQuestionModules2Checked);
        }
        if ((dirtyFlags & 0x20406L) != 0) {
            TextViewBindingAdapter.setText(this.cb2, paperItemQuestionModules2Str);
        }
        if ((dirtyFlags & 0x20083L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.cb3, paperItemQuestionModules3Checked);
        }
        if ((dirtyFlags & 0x20103L) != 0) {
            TextViewBindingAdapter.setText(this.cb3, paperItemQuestionModules3Str);
        }
        if ((dirtyFlags & 0x22012L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.cb4, paperItemQuestionModules4Checked);
        }
        if ((dirtyFlags & 0x24012L) != 0) {
            TextViewBindingAdapter.setText(this.cb4, paperItemQuestionModules4Str);
        }
        // Runs on invalidation or a handler change, installing either the reused listener or null.
        if ((dirtyFlags & 0x20040L) != 0) {
            ((LinearLayout)this.linSubmitButton).setOnClickListener(androidViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private PaperItemQuestionFeedbackActivity value;
        public OnClickListenerImpl setValue(PaperItemQuestionFeedbackActivity value) {
            this.value = value;
            // Returning null for a null handler means a view only gets this listener while value
            // is set, so onClick always has a target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Passes the clicked view straight through to the handler's submit method.
            this.value.submit(arg0); 
        }
    }
    public static ActivityPaperItemQuestionFeedbackBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component for binding adapters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPaperItemQuestionFeedbackBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates with an optional parent; DataBindingUtil builds this class from the tagged root
        // of the layout.
        return (ActivityPaperItemQuestionFeedbackBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_paper_item_question_feedback, root, attachToRoot, bindingComponent);
    }
    public static ActivityPaperItemQuestionFeedbackBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPaperItemQuestionFeedbackBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds the detached root view.
        return bind(inflater.inflate(R.layout.activity_paper_item_question_feedback, null, false), bindingComponent);
    }
    public static ActivityPaperItemQuestionFeedbackBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPaperItemQuestionFeedbackBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag names this layout; any other view, or one with no tag, is rejected before
        // the constructor casts the mapped views.
        if (!"layout/activity_paper_item_question_feedback_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPaperItemQuestionFeedbackBinding(bindingComponent, view);
    }
}
