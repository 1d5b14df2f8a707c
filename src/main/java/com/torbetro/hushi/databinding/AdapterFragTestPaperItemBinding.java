/*
 * Binds a list row made of an image and a title to an AdapterImageAndTitleBean. setItemBean stores
 * the bean, observes it in slot 0 and requests a rebind. The bean's property notifications come
 * back through onFieldChange, which sets one dirty bit per property. executeBindings then reads
 * only the properties whose bits call for it and writes them to imgTop and optionsName. The flags
 * are kept under the object lock and cleared at the start of each pass.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.personal.AdapterImageAndTitleBean;

public class AdapterFragTestPaperItemBinding extends ViewDataBinding {

    /**
     * There are no included layouts and no id lookups: all three views are found by their binding
     * tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    private final RelativeLayout mRootLayout;

    public final ImageView imgTop;

    public final TextView optionsName;

    private AdapterImageAndTitleBean mItemBean;

    /**
     * Bits: 0x1 whole bean, 0x2 imgTopRes, 0x4 title, 0x8 full invalidation; -1 keeps them all set
     * until the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1;

    public AdapterFragTestPaperItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);

        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.imgTop = (ImageView) bindings[1];
        this.imgTop.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.optionsName = (TextView) bindings[2];
        this.optionsName.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone is enough, because both the image mask 0xb and the title mask 0xd contain
            // it.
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
        // Only variable id 27 is accepted; any other id returns false so the caller knows this
        // binding did not take it.
        boolean variableSet = true;
        switch (variableId) {
            // itemBean
            case 27:
                setItemBean((AdapterImageAndTitleBean) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setItemBean(AdapterImageAndTitleBean ItemBean) {
        // Observing the bean lets a change to imgTopRes or title refresh just that view, without
        // another setItemBean call.
        updateRegistration(0, ItemBean);
        this.mItemBean = ItemBean;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemBean);
        super.requestRebind();
    }

    public AdapterImageAndTitleBean getItemBean() {
        return mItemBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemBean((AdapterImageAndTitleBean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItemBean(AdapterImageAndTitleBean ItemBean, int fieldId) {
        // Unknown property ids return false, so they trigger no rebind.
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
        // The flags are taken and cleared under the lock, so changes made during binding stay
        // queued for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemBeanImgTopRes = 0;
        String itemBeanTitle = null;
        AdapterImageAndTitleBean itemBean = mItemBean;

        // 0xf is the union of all four bits; when none is set, every read is skipped.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb covers the bean, imgTopRes or a full invalidation. Example: a title notification
            // sets only 0x4. Since 0x4 & 0xb = 0, the image is neither read nor reset, while 0x4 &
            // 0xd = 4 updates the text.
            if ((dirtyFlags & 0xbL) != 0) {

                    // A null bean leaves the defaults, so the image gets resource 0 and the text
                    // gets null.
                    if (itemBean != null) {
                        // read itemBean.imgTopRes
                        itemBeanImgTopRes = itemBean.getImgTopRes();
                    }
            }
            if ((dirtyFlags & 0xdL) != 0) {

                    if (itemBean != null) {
                        // read itemBean.title
                        itemBeanTitle = itemBean.getTitle();
                    }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The resource int is looked up as a drawable resource.
            this.imgTop.setImageResource(itemBeanImgTopRes);
        }
        // 0xd covers the bean, title or a full invalidation.
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.optionsName, itemBeanTitle);
        }
    }

    public static AdapterFragTestPaperItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterFragTestPaperItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (AdapterFragTestPaperItemBinding) DataBindingUtil.inflate(inflater, R.layout.adapter_frag_test_paper_item,
                root, attachToRoot, bindingComponent);
    }

    public static AdapterFragTestPaperItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterFragTestPaperItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then relies on bind to check the root tag.
        return bind(inflater.inflate(R.layout.adapter_frag_test_paper_item, null, false), bindingComponent);
    }

    public static AdapterFragTestPaperItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static AdapterFragTestPaperItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws if the view's tag is not this layout's root tag, for example on a view from
        // another layout.
        if (!"layout/adapter_frag_test_paper_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterFragTestPaperItemBinding(bindingComponent, view);
    }
}
