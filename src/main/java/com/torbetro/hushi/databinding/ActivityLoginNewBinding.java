/*
 * Connects the login layout's views to two data objects. A LoginParams_Module supplies the user
 * name and password text, and a LoginHandler_Module's goToFindPasswordPage handles clicks on one
 * text view. Setters and observed property changes set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the lock and pushes only the affected
 * values into the views. Text typed into the two WithDelEditText fields flows back into the params
 * object through inverse listeners, so text moves both ways. Instances come from the static
 * inflate and bind methods, which check the root view's layout tag first.
 */
package com.torbetro.hushi.databinding;

import com.torbetro.hushi.BR;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.module.LoginHandler_Module;
import com.torbetro.hushi.bean.module.LoginParams_Module;

public class ActivityLoginNewBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array that mapBindings fills: slots 0 to 4 are tagged views
     * read in the constructor, and slots 5 to 15 are views found by these ids.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rlv_rootView, 5);
        sViewsWithIds.put(R.id.rl_avatar_wapper, 6);
        sViewsWithIds.put(R.id.tv_warning_tip, 7);
        sViewsWithIds.put(R.id.tv_account_login, 8);
        sViewsWithIds.put(R.id.view_line1, 9);
        sViewsWithIds.put(R.id.tv_code_login, 10);
        sViewsWithIds.put(R.id.view_line2, 11);
        sViewsWithIds.put(R.id.lin_login_view1, 12);
        sViewsWithIds.put(R.id.rb_show_or_hide_password, 13);
        sViewsWithIds.put(R.id.btn_login, 14);
        sViewsWithIds.put(R.id.btn_register, 15);
    }
    // views
    public final android.widget.Button btnLogin;
    public final android.widget.Button btnRegister;
    public final com.torbetro.hushi.view.WithDelEditText etPassword;
    public final com.torbetro.hushi.view.WithDelEditText etUserName;
    public final View layoutTitle;
    public final android.widget.LinearLayout linLoginView1;
    private final android.widget.ScrollView mboundView0;
    private final android.widget.LinearLayout mboundView1;
    /**
     * Text view whose click listener comes from the handler module; executeBindings sets it.
     */
    private final android.widget.TextView mboundView4;
    public final android.widget.CheckBox rbShowOrHidePassword;
    public final android.widget.RelativeLayout rlAvatarWapper;
    public final android.widget.RelativeLayout rlvRootView;
    public final android.widget.TextView tvAccountLogin;
    public final android.widget.TextView tvCodeLogin;
    public final android.widget.TextView tvWarningTip;
    public final View viewLine1;
    public final View viewLine2;
    // variables
    private com.torbetro.hushi.bean.module.LoginHandler_Module mLoginHandlerModule;
    private com.torbetro.hushi.bean.module.LoginParams_Module mLoginParamsModule;
    // listeners
    private OnClickListenerImpl mAndroidViewViewOnCl;
    // Inverse Binding Event Handlers
    private InverseBindingListener etPasswordandroidTex = new InverseBindingListener() {
        @Override
        public void onChange() {
            // write the edited text back to loginParamsModule.password
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etPassword);
            // Reads the field once so the null check and the setter call act on the same object
            // even if setLoginParamsModule runs meanwhile.
            LoginParams_Module loginParamsModule = mLoginParamsModule;
            if (loginParamsModule != null) {
                loginParamsModule.setPassword(callbackArg_0);
            }
        }
    };
    private InverseBindingListener etUserNameandroidTex = new InverseBindingListener() {
        @Override
        public void onChange() {
            // write the edited text back to loginParamsModule.userName
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etUserName);
            LoginParams_Module loginParamsModule = mLoginParamsModule;
            if (loginParamsModule != null) {
                loginParamsModule.setUserName(callbackArg_0);
            }
        }
    };

    public ActivityLoginNewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observed local fields; the params module is the only one and uses
        // id 0.
        super(bindingComponent, root, 1);
        // Fills 16 slots, matching the highest slot index of 15 in sViewsWithIds plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.btnLogin = (android.widget.Button) bindings[14];
        this.btnRegister = (android.widget.Button) bindings[15];
        this.etPassword = (com.torbetro.hushi.view.WithDelEditText) bindings[3];
        // Clears the layout tag once the view has been mapped, leaving the view's tag free for
        // other use.
        this.etPassword.setTag(null);
        this.etUserName = (com.torbetro.hushi.view.WithDelEditText) bindings[2];
        this.etUserName.setTag(null);
        this.layoutTitle = (android.view.View) bindings[1];
        this.layoutTitle.setTag(null);
        this.linLoginView1 = (android.widget.LinearLayout) bindings[12];
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Same slot 1 as layoutTitle, so both fields refer to one view.
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.rbShowOrHidePassword = (android.widget.CheckBox) bindings[13];
        this.rlAvatarWapper = (android.widget.RelativeLayout) bindings[6];
        this.rlvRootView = (android.widget.RelativeLayout) bindings[5];
        this.tvAccountLogin = (android.widget.TextView) bindings[8];
        this.tvCodeLogin = (android.widget.TextView) bindings[10];
        this.tvWarningTip = (android.widget.TextView) bindings[7];
        this.viewLine1 = (android.view.View) bindings[9];
        this.viewLine2 = (android.view.View) bindings[11];
        setRootTag(root);
        // Sets flag 0x10 so the first executeBindings fills every view and attaches the text
        // watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of OR-ing: 0x10 is part of every mask in
                // executeBindings (0x12, 0x1d, 0x19, 0x15, 0x10), so this one bit refreshes
                // everything.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Before the constructor's invalidateAll, the field starts with all bits set, so this
            // also reports pending work then.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.LoginHandlerModule == variableId) {
            setLoginHandlerModule((com.torbetro.hushi.bean.module.LoginHandler_Module) variable);
        }
        else if (BR.LoginParamsModule == variableId) {
            setLoginParamsModule((com.torbetro.hushi.bean.module.LoginParams_Module) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLoginHandlerModule(com.torbetro.hushi.bean.module.LoginHandler_Module LoginHandlerModule) {
        this.mLoginHandlerModule = LoginHandlerModule;
        synchronized(this) {
            // Flag 0x2 is tested only by the 0x12 masks, so this refreshes just the click
            // listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.LoginHandlerModule);
        super.requestRebind();
    }
    public com.torbetro.hushi.bean.module.LoginHandler_Module getLoginHandlerModule() {
        return mLoginHandlerModule;
    }
    public void setLoginParamsModule(com.torbetro.hushi.bean.module.LoginParams_Module LoginParamsModule) {
        // Moves the change listener from the previous params object to this one under local id 0,
        // so onFieldChange hears its property changes; this must run before the field is replaced.
        updateRegistration(0, LoginParamsModule);
        this.mLoginParamsModule = LoginParamsModule;
        synchronized(this) {
            // Flag 0x1 is in both the 0x19 and 0x15 masks, so both text fields are reloaded.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.LoginParamsModule);
        super.requestRebind();
    }
    public com.torbetro.hushi.bean.module.LoginParams_Module getLoginParamsModule() {
        return mLoginParamsModule;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 is registered, so every other id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLoginParamsM((com.torbetro.hushi.bean.module.LoginParams_Module) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoginParamsM(com.torbetro.hushi.bean.module.LoginParams_Module LoginParamsModule, int fieldId) {
        // BR._all means the whole module reported a change, so both text fields are refreshed
        // through flag 0x1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // userName changes only the userName flag (0x4), so only the user name field is reset.
        if (fieldId == BR.userName) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // password changes only the password flag (0x8).
        if (fieldId == BR.password) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Other property ids of the module do not affect this layout, so no rebind is asked for.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means a change that arrives during
            // binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String loginParamsModulePassword = null;
        android.view.View.OnClickListener androidViewViewOnCli = null;
        com.torbetro.hushi.bean.module.LoginHandler_Module loginHandlerModule = mLoginHandlerModule;
        java.lang.String loginParamsModuleUserName = null;
        com.torbetro.hushi.bean.module.LoginParams_Module loginParamsModule = mLoginParamsModule;

        // 0x12 means a new handler or a full invalidate; with a null handler the listener stays
        // null, which later removes the click listener from mboundView4.
        if ((dirtyFlags & 0x12L) != 0) {



                if (loginHandlerModule != null) {
                    // read loginHandlerModule::goToFindPasswordPage
                    androidViewViewOnCli = (((mAndroidViewViewOnCl == null) ? (mAndroidViewViewOnCl = new OnClickListenerImpl()) : mAndroidViewViewOnCl).setValue(loginHandlerModule));
                }
        }
        if ((dirtyFlags & 0x1dL) != 0) {


                // Example: a password change sets 0x8; 0x8 & 0x19 is 0x8, so the password is read,
                // while 0x8 & 0x15 is 0, so the user name is left alone.
                if ((dirtyFlags & 0x19L) != 0) {

                        // With no params object the value stays null and null is what setText
                        // receives.
                        if (loginParamsModule != null) {
                            // read loginParamsModule.password
                            loginParamsModulePassword = loginParamsModule.getPassword();
                        }
                }
                if ((dirtyFlags & 0x15L) != 0) {

                        if (loginParamsModule != null) {
                            // read loginParamsModule.userName
                            loginParamsModuleUserName = loginParamsModule.getUserName();
                        }
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The adapter compares the new text with the current text before writing, so pushing
            // back a value the user just typed does not restart the inverse listener.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etPassword, loginParamsModulePassword);
        }
        // Watchers are attached only on a full invalidate, so setting a new params object later
        // keeps the ones already in place.
        if ((dirtyFlags & 0x10L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPassword, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etPasswordandroidTex);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etUserName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etUserNameandroidTex);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.etUserName, loginParamsModuleUserName);
        }
        // A null listener here detaches the click handler when no handler module is set.
        if ((dirtyFlags & 0x12L) != 0) {

            this.mboundView4.setOnClickListener(androidViewViewOnCli);
        }
    }

    public static ActivityLoginNewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Falls back to the default DataBindingComponent when none is given.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLoginNewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityLoginNewBinding) DataBindingUtil.inflate(inflater, R.layout.activity_login_new, root, attachToRoot, bindingComponent);
    }
    public static ActivityLoginNewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLoginNewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, which checks the layout tag.
        return bind(inflater.inflate(R.layout.activity_login_new, null, false), bindingComponent);
    }
    public static ActivityLoginNewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityLoginNewBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view of this layout carries this exact tag; any other view, including one from
        // a different layout, is rejected with a RuntimeException.
        if (!"layout/activity_login_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginNewBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener {
        /**
         * The handler whose goToFindPasswordPage receives the clicked view.
         */
        private LoginHandler_Module value;

        public OnClickListenerImpl setValue(LoginHandler_Module value) {
            this.value = value;
            // Returning null for a null handler makes the caller install no listener at all.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.goToFindPasswordPage(arg0);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loginParamsModule
        flag 1 (0x2L): loginHandlerModule
        flag 2 (0x4L): loginParamsModule.userName
        flag 3 (0x8L): loginParamsModule.password
        flag 4 (0x10L): null
    flag mapping end*/
}
