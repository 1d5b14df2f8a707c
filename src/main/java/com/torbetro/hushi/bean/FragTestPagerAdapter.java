/*
 * Binds each AdapterImageAndTitleBean to its row through data binding, then sets that row's top
 * image from the bean's resource id.
 */
package com.torbetro.hushi.bean;

import android.databinding.ViewDataBinding;
import android.widget.ImageView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseListAdapter;
import com.torbetro.hushi.bean.personal.AdapterImageAndTitleBean;

import java.util.List;

/**
 * <p>
 * ${成绩页面的adapter}
 */

public class FragTestPagerAdapter extends BaseListAdapter<AdapterImageAndTitleBean> {
    public FragTestPagerAdapter(List<AdapterImageAndTitleBean> mDatas) {
        super(mDatas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_frag_test_paper_item;
    }

    @Override
    protected void bindData(ViewDataBinding binding, AdapterImageAndTitleBean adapterImageAndTitleBean) {
        // 27 is the generated binding variable id for the item bean
        binding.setVariable(27, adapterImageAndTitleBean);
        // Applies the binding at once, so the row shows this item's values now rather than on a
        // later frame.
        binding.executePendingBindings();
        // The item layout must contain an ImageView with id img_top; otherwise the cast or the
        // call below fails.
        ImageView imgTop = (ImageView) binding.getRoot().findViewById(R.id.img_top);
        imgTop.setImageResource(adapterImageAndTitleBean.getImgTopRes());
    }
}
