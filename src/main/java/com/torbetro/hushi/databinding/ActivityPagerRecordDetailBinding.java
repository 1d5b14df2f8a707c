/*
 * Keeps the views of a paper-record detail screen in step with three bound values: a detail bean,
 * a click handler and a success flag. Setters and bean property-change callbacks set bits in one
 * shared dirty mask under a lock and ask for a rebind. executeBindings then takes and clears that
 * mask, reads only the bean values whose bits are set, formats them and pushes them into the text
 * views. It also wires the two buttons to the handler and sets their visibility. The static
 * inflate and bind methods create an instance for the activity_pager_record_detail layout.
 */
package com.torbetro.hushi.databinding;

import com.torbetro.hushi.BR;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbetro.hushi.R;
import com.torbetro.hushi.util.MyStringUtil;

/**
 * Holds the views found in the inflated layout and the current variable values, and turns dirty
 * bits into view updates on each binding pass.
 */
public class ActivityPagerRecordDetailBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only tv_title is looked up by id, at slot 7; slots 0 to 6 are the views bound by
     * expressions.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_title, 7);
    }
    // views
    public final android.widget.TextView tvTitle;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    private final android.widget.TextView mboundView4;
    private final android.widget.Button mboundView5;
    private final android.widget.Button mboundView6;
    // variables
    private com.torbetro.hushi.activity.person.PaperRecordDetailActivity mEventHandler;
    private com.torbetro.hushi.activity.person.AnswerRecrodDetailBean mData;
    private Boolean mIsDataGetSuccess;
    // listeners
    private OnClickListenerImpl mAndroidViewViewOnCl;
    private OnClickListenerImpl1 mAndroidViewViewOnCl1;

    public ActivityPagerRecordDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The count of 1 reserves one observed-object slot, used by setData as local field 0.
        super(bindingComponent, root, 1);
        // Fills an 8-slot array with the root and its child views; the casts below depend on this
        // slot order.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags on the expression-bound views leaves tvTitle as the only mapped view
        // whose tag is kept.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.Button) bindings[6];
        this.mboundView6.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[7];
        setRootTag(root);
        // Runs after the field initializer has set every bit, and narrows the mask to the single
        // full-refresh bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x80 is part of every mask tested in executeBindings, so one pass redraws
                // everything; for example 0x80 & 0x89 and 0x80 & 0x84 are both nonzero.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including a single property bit from the bean, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for an unknown id so the caller can tell the variable does not belong to
        // this layout.
        boolean variableSet = true;
        // 19: eventHandler
        if (BR.eventHandler == variableId) {
            setEventHandler((com.torbetro.hushi.activity.person.PaperRecordDetailActivity) variable);
        }
        // 12: data
        else if (BR.data == variableId) {
            setData((com.torbetro.hushi.activity.person.AnswerRecrodDetailBean) variable);
        }
        // 25: isDataGetSuccess
        else if (BR.isDataGetSuccess == variableId) {
            setIsDataGetSuccess((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEventHandler(com.torbetro.hushi.activity.person.PaperRecordDetailActivity EventHandler) {
        this.mEventHandler = EventHandler;
        synchronized(this) {
            // Bit 0x2 only drives the button click listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.eventHandler);
        super.requestRebind();
    }
    public com.torbetro.hushi.activity.person.PaperRecordDetailActivity getEventHandler() {
        return mEventHandler;
    }
    public void setData(com.torbetro.hushi.activity.person.AnswerRecrodDetailBean Data) {
        // Starts observing the new bean in slot 0 and stops observing the old one, so its property
        // changes reach onFieldChange.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 marks all four text views stale, because each text mask below includes 0x1.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    public com.torbetro.hushi.activity.person.AnswerRecrodDetailBean getData() {
        return mData;
    }
    public void setIsDataGetSuccess(Boolean IsDataGetSuccess) {
        this.mIsDataGetSuccess = IsDataGetSuccess;
        synchronized(this) {
            // Bit 0x4 only drives the visibility of the two buttons.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isDataGetSuccess);
        super.requestRebind();
    }
    public Boolean getIsDataGetSuccess() {
        return mIsDataGetSuccess;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed object, so any other slot is reported as unrelated.
        switch (localFieldId) {
            case 0 :
                return onChangeData((com.torbetro.hushi.activity.person.AnswerRecrodDetailBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(com.torbetro.hushi.activity.person.AnswerRecrodDetailBean Data, int fieldId) {
        // 0: whole object
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 34: data.p_title
        else if (fieldId == BR.p_title) {
            synchronized(this) {
                    // A single property change sets only its own bit; for example a score change
                    // sets 0x10, which matches only the 0x91 mask, so only mboundView2 is
                    // rewritten.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // 45: data.score
        else if (fieldId == BR.score) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // 18: data.error_count
        else if (fieldId == BR.error_count) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // 4: data.answer_time
        else if (fieldId == BR.answer_time) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // An unknown property id returns false, meaning the change does not affect this layout.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the mask together under the lock means any change made during
            // this pass sets fresh bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataScoreMyStringUtilString = null;
        int dataError_count = 0;
        android.view.View.OnClickListener androidViewViewOnClWo = null;
        java.lang.String dataP_title = null;
        int isDataGetSuccessVi = 0;
        java.lang.String dataErrorCountMyStringUtilStringDataError_count = null;
        // The variables are read once into locals so the whole pass sees one consistent set of
        // values.
        com.torbetro.hushi.activity.person.PaperRecordDetailActivity eventHandler = mEventHandler;
        int dataScore = 0;
        long dataAnswer_timeLong = 0;
        com.torbetro.hushi.activity.person.AnswerRecrodDetailBean data = mData;
        android.view.View.OnClickListener androidViewViewOnClWo1 = null;
        java.lang.Boolean isDataGetSuccess = mIsDataGetSuccess;
        java.lang.String dataAnswer_timeLongToDate = null;

        // 0x82 means the handler changed or a full refresh is due.
        if ((dirtyFlags & 0x82L) != 0) {



                if (eventHandler != null) {
                    // read eventHandler::browserErrorSubject
                    if (mAndroidViewViewOnCl == null) {
                        mAndroidViewViewOnCl = new OnClickListenerImpl();
                    }
                    // One listener object per button is created lazily and reused on later passes.
                    // A null handler leaves both listeners null, which clears the buttons' click
                    // listeners.
                    androidViewViewOnClWo = mAndroidViewViewOnCl.setValue(eventHandler);
                    // read eventHandler::reAnswerSubject
                    if (mAndroidViewViewOnCl1 == null) {
                        mAndroidViewViewOnCl1 = new OnClickListenerImpl1();
                    }
                    androidViewViewOnClWo1 = mAndroidViewViewOnCl1.setValue(eventHandler);
                }
        }
        // 0xf9 combines the bean bit, the four property bits and the full-refresh bit, grouping
        // the title and date reads.
        if ((dirtyFlags & 0xf9L) != 0) {


                if ((dirtyFlags & 0x89L) != 0) {
                    // A null bean leaves the title null and the answer time 0, and the date text
                    // is still built from 0.
                    if (data != null) {
                        // read data.p_title
                        dataP_title = data.getP_title();
                    }
                }
                if ((dirtyFlags & 0xc1L) != 0) {
                    if (data != null) {
                        // read data.answer_time
                        dataAnswer_timeLong = data.getAnswer_time();
                    }
                    // read com.torbetro.hushi.util.DateUtil.longToDate(data.answer_time)
                    dataAnswer_timeLongToDate = com.torbetro.hushi.util.DateUtil.longToDate(dataAnswer_timeLong);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x84L) != 0) {

                if((dirtyFlags & 0x84L) != 0) {
                    // A null flag takes the else branch here.
                    if(Boolean.TRUE.equals(isDataGetSuccess)) {
                            dirtyFlags |= 0x200L;
                    } else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // A null flag leaves the value at 0, which equals View.VISIBLE, so both buttons
                // show. True gives VISIBLE and false gives GONE.
                if (isDataGetSuccess != null) {
                    // read isDataGetSuccess ? View.VISIBLE : View.GONE
                    isDataGetSuccessVi = ((isDataGetSuccess) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        if ((dirtyFlags & 0xf9L) != 0) {


                if ((dirtyFlags & 0x91L) != 0) {
                    // With a null bean, score and error count stay 0 and are still turned into
                    // text through MyStringUtil.string.
                    if (data != null) {
                        // read data.score
                        dataScore = data.getScore();
                    }
                    // read MyStringUtil.string(data.score)
                    dataScoreMyStringUtilString = com.torbetro.hushi.util.MyStringUtil.string(dataScore);
                }
                if ((dirtyFlags & 0xa1L) != 0) {
                    if (data != null) {
                        // read data.error_count
                        dataError_count = data.getError_count();
                    }
                    // read MyStringUtil.string(data.error_count)
                    dataErrorCountMyStringUtilStringDataError_count = MyStringUtil.string(dataError_count);
                }
        }
        // batch finished

        if ((dirtyFlags & 0x89L) != 0) {

            // Each view is written only when its own mask matches, so views whose inputs did not
            // change are left untouched.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataP_title);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataScoreMyStringUtilString);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataErrorCountMyStringUtilStringDataError_count);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dataAnswer_timeLongToDate);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            this.mboundView5.setOnClickListener(androidViewViewOnClWo);
            this.mboundView6.setOnClickListener(androidViewViewOnClWo1);
        }
        if ((dirtyFlags & 0x84L) != 0) {

            // Both buttons share one visibility value, so they always appear or disappear
            // together.
            this.mboundView5.setVisibility(isDataGetSuccessVi);
            this.mboundView6.setVisibility(isDataGetSuccessVi);
        }
    }

    public static ActivityPagerRecordDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the overloads without a component all route through
        // it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPagerRecordDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Passing root only supplies layout parameters unless attachToRoot is true.
        return (ActivityPagerRecordDetailBinding) DataBindingUtil.inflate(inflater, R.layout.activity_pager_record_detail, root, attachToRoot, bindingComponent);
    }
    public static ActivityPagerRecordDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPagerRecordDetailBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the returned root is not attached to any view group.
        return bind(inflater.inflate(R.layout.activity_pager_record_detail, null, false), bindingComponent);
    }
    public static ActivityPagerRecordDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPagerRecordDetailBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root tag must match the marker this layout carries. Any other view, including one
        // with a null tag, throws, and the message includes the tag it found.
        if (!"layout/activity_pager_record_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPagerRecordDetailBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.torbetro.hushi.activity.person.PaperRecordDetailActivity value;
        /**
         * Returning null for a null handler lets the caller clear the click listener instead of
         * installing one that would call into nothing.
         */
        public OnClickListenerImpl setValue(com.torbetro.hushi.activity.person.PaperRecordDetailActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Sends the button click to the handler's browserErrorSubject, passing the clicked
            // view.
            this.value.browserErrorSubject(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.torbetro.hushi.activity.person.PaperRecordDetailActivity value;
        public OnClickListenerImpl1 setValue(com.torbetro.hushi.activity.person.PaperRecordDetailActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Sends the button click to the handler's reAnswerSubject, passing the clicked view.
            this.value.reAnswerSubject(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): eventHandler
        flag 2 (0x4L): isDataGetSuccess
        flag 3 (0x8L): data.p_title
        flag 4 (0x10L): data.score
        flag 5 (0x20L): data.error_count
        flag 6 (0x40L): data.answer_time
        flag 7 (0x80L): null
        flag 8 (0x100L): !isDataGetSuccess
        flag 9 (0x200L): isDataGetSuccess
    flag mapping end*/
}
