/*
 * Data-binding list adapter for personal option items. bindData hands each item to the layout's
 * binding and flushes it. It then sets the top image from the item's drawable resource directly.
 */
package com.torbetro.hushi.adapter;

import android.databinding.ViewDataBinding;
import android.widget.ImageView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseListAdapter;
import com.torbetro.hushi.bean.personal.AdapterImageAndTitleBean;

import java.util.List;

public class Personal2OptionsAdapter extends BaseListAdapter<AdapterImageAndTitleBean> {

    public Personal2OptionsAdapter(List<AdapterImageAndTitleBean> mDatas) {
        super(mDatas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_personal2_options_item;
    }

    @Override
    protected void bindData(ViewDataBinding binding, AdapterImageAndTitleBean item) {
        binding.setVariable(3, item);
        // Forces pending bindings to run now, so the row shows this item immediately rather than
        // at the next frame.
        binding.executePendingBindings();

        ImageView imgTop = (ImageView) binding.getRoot().findViewById(R.id.img_top);

        imgTop.setImageResource(item.getImgTopRes());

    }
}
