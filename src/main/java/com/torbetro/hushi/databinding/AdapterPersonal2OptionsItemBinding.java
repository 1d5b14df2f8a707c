/*
 * Binds a list row to an AdapterImageAndTitleBean held as Personal2OptionsItemBean; the row has an
 * icon, a "new" marker image and a title. Setting the bean observes it in slot 0 and requests a
 * rebind. Its notifications for imgTopRes and title set separate dirty bits, and executeBindings
 * reads and writes only the views those bits cover. The marker's visibility follows isShowTipNew
 * but is recomputed only on a whole-bean change or a full invalidation. The dirty flags live under
 * the object lock and are cleared at the start of each pass.
 */
package com.torbetro.hushi.databinding;

import com.torbetro.hushi.BR;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.personal.AdapterImageAndTitleBean;

public class AdapterPersonal2OptionsItemBinding extends ViewDataBinding {

    /**
     * All four views are located through binding tags, none by id or include.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    private final LinearLayout mRootLayout;

    private final ImageView mTipNewView;

    public final ImageView imgTop;

    public final TextView optionsName;

    private AdapterImageAndTitleBean mPersonal2OptionsItemBean;

    /**
     * Bits: 0x1 bean, 0x2 imgTopRes, 0x4 title, 0x8 full invalidation; -1 keeps them all set until
     * the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1;

    public AdapterPersonal2OptionsItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);

        // 4 is the number of mapped views: root, marker, icon and title.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);

        this.imgTop = (ImageView) bindings[2];
        this.imgTop.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTipNewView = (ImageView) bindings[1];
        this.mTipNewView.setTag(null);
        this.optionsName = (TextView) bindings[3];
        this.optionsName.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 reaches every view, because each mask (0xb, 0x9, 0xd) includes it.
            mDirtyFlags = 8;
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
        // Only variable id 3 is handled; other ids return false.
        switch (variableId) {
            // Personal2OptionsItemBean
            case 3:
                setPersonal2OptionsItemBean((AdapterImageAndTitleBean) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setPersonal2OptionsItemBean(AdapterImageAndTitleBean Personal2OptionsItemBean) {
        // Registers the bean in slot 0, so its property changes come back through onFieldChange.
        updateRegistration(0, Personal2OptionsItemBean);
        this.mPersonal2OptionsItemBean = Personal2OptionsItemBean;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.Personal2OptionsItemBean);
        super.requestRebind();
    }

    public AdapterImageAndTitleBean getPersonal2OptionsItemBean() {
        return mPersonal2OptionsItemBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePersonal2OptionsItemBean((AdapterImageAndTitleBean) object, fieldId);
        }
        return false;
    }

    private boolean onChangePersonal2OptionsItemBean(AdapterImageAndTitleBean Personal2OptionsItemBean, int fieldId) {
        // Only _all, imgTopRes and title are matched; any other property id returns false and
        // marks nothing dirty.
        switch (fieldId) {
            // any property changed
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // image property changed
            case BR.imgTopRes: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // title property changed
            case BR.title: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are snapshotted and cleared under the lock, so a change made during
            // binding sets fresh bits for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemBeanImgTopRes = 0;
        int mTipNewViewAndroidViewVisibilityShowTipNewViewGoneViewVISIBLE = 0;
        boolean itemBeanIsShowTipNew = false;
        AdapterImageAndTitleBean itemBean = mPersonal2OptionsItemBean;
        String itemBeanTitle = null;

        // 0xf covers every input bit; when none is set, nothing is read.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb covers the bean, icon or full bits; with a null bean the icon gets resource 0.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (itemBean != null) {
                        // read itemBean.imgTopRes
                        itemBeanImgTopRes = itemBean.getImgTopRes();
                    }
            }
            // 0x9 holds no property bit, so the marker is refreshed only when the bean is
            // replaced, notifies as a whole, or everything is invalidated. Example: flags 0x2 give
            // 0x2 & 0x9 = 0, so visibility is left untouched.
            if ((dirtyFlags & 0x9L) != 0) {

                    // A null bean leaves the value false, so the marker becomes GONE.
                    if (itemBean != null) {
                        // read itemBean.isShowTipNew
                        itemBeanIsShowTipNew = itemBean.isShowTipNew();
                    }
                if ((dirtyFlags & 0x9L) != 0) {
                    if (itemBeanIsShowTipNew) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }


                    // read itemBean.isShowTipNew ? View.VISIBLE : View.GONE
                    mTipNewViewAndroidViewVisibilityShowTipNewViewGoneViewVISIBLE = itemBeanIsShowTipNew ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // 0xd covers the bean, title or full bits; a null bean gives null text.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (itemBean != null) {
                        // read itemBean.title
                        itemBeanTitle = itemBean.getTitle();
                    }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The int is a drawable resource id and is set as the image resource.
            this.imgTop.setImageResource(itemBeanImgTopRes);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // GONE rather than INVISIBLE, so a hidden marker takes no layout space.
            this.mTipNewView.setVisibility(mTipNewViewAndroidViewVisibilityShowTipNewViewGoneViewVISIBLE);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.optionsName, itemBeanTitle);
        }
    }

    public static AdapterPersonal2OptionsItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterPersonal2OptionsItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (AdapterPersonal2OptionsItemBinding) DataBindingUtil.inflate(inflater, R.layout.adapter_personal2_options_item,
                root, attachToRoot, bindingComponent);
    }

    public static AdapterPersonal2OptionsItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterPersonal2OptionsItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and lets bind check the root tag.
        return bind(inflater.inflate(R.layout.adapter_personal2_options_item, null, false), bindingComponent);
    }

    public static AdapterPersonal2OptionsItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterPersonal2OptionsItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's root tag throws, so a binding is never built over
        // another layout's views.
        if (!"layout/adapter_personal2_options_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterPersonal2OptionsItemBinding(bindingComponent, view);
    }
}
