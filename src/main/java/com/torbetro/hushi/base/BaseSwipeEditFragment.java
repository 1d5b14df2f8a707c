/*
 * Adds multi-select editing to the pull-to-refresh list, for items that implement IEdit and carry
 * a show flag for their checkbox and a checked flag. getAdapter builds the adapter and passes row
 * binding to the subclass, and fetched pages reach it through handleGettedData. The edit receiver
 * calls set these flags on every item. Refresh and load-more hide the shared edit operator and
 * reset every current item.
 */
package com.torbetro.hushi.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torbetro.hushi.tab5_my.adapter.EditableAdapter;
import com.torbetro.hushi.tab5_my.adapter.IEdit;
import com.torbetro.hushi.tab5_my.edit_operate.IEditReceiver;

import java.util.List;

import org.byteam.superadapter.OnItemClickListener;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.internal.SuperViewHolder;

public abstract class BaseSwipeEditFragment<T extends IEdit> extends BaseSwipeFragment implements IEditReceiver, OnItemClickListener {

    protected int tabIndex;

    protected boolean enableItemClick = true;

    protected SuperAdapter<T> mEditableAdapter;


    public BaseSwipeEditFragment bindTabIndex(int index) {
        this.tabIndex = index;
        return this;
    }

    @Override
    protected List<T> getAdapterData() {
        return mEditableAdapter.getData();
    }
    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The anonymous adapter sends each row to this fragment's abstract bindData, so a subclass
        // supplies only the layout and the binding. Every other method here reads
        // mEditableAdapter, which is null until this runs.
        mEditableAdapter = new EditableAdapter(mContext, getLayoutId()) {
            @Override
            protected void bindData(SuperViewHolder holder, int viewType, int layoutPosition, IEdit item) {
                BaseSwipeEditFragment.this.bindData(holder, viewType, layoutPosition, item);
            }
        };
        mEditableAdapter.setOnItemClickListener(this);
        return mEditableAdapter;
    }

    @Override
    protected void handleGettedData(RecyclerView.Adapter mAdapter, boolean isClearList, List datas) {
        if (isClearList) {
            // A refresh replaces the whole list and a further page is appended. The adapter passed
            // in is the same object as mEditableAdapter.
            mEditableAdapter.replaceAll(datas);
        } else {
            mEditableAdapter.addAll(datas);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void bindData(SuperViewHolder holder, int viewType, int layoutPosition, IEdit item);

    @Override
    public void selectAll(boolean select) {
        for (T item : mEditableAdapter.getData()) {
            item.setChecked(select);
        }
        mEditableAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCheckBox(boolean show) {
        for (T item : mEditableAdapter.getData()) {
            item.setShow(show);
        }
        mEditableAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // editOperatorReference is static and weak, so it may be unset or already cleared, and
        // both cases are checked before hiding the operator.
        if (editOperatorReference != null && editOperatorReference.get() != null) {
            editOperatorReference.get().showEditOperator(false);
        }
        // Clears edit state on the items held now. Each of these two calls rebinds the whole list.
        selectAll(false);
        showCheckBox(false);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (editOperatorReference != null && editOperatorReference.get() != null) {
            editOperatorReference.get().showEditOperator(false);
        }
        selectAll(false);
        showCheckBox(false);
    }

    @Override
    public boolean isEmpty() {
        // Reports empty before getAdapter has run, while there is no adapter yet.
        return mEditableAdapter == null ? true : mEditableAdapter.getData().isEmpty();
    }

    /**
     * Stops at the first checked item. An empty list gives false.
     */
    protected boolean atLeastSelectedOne() {
        boolean selected = false;
        for (T item : mEditableAdapter.getData()) {
            if (item.isChecked()) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    @Override
    public void onItemClick(View itemView, int viewType, int position) {
        T item = (T) mEditableAdapter.getData().get(position);
        // enableItemClick is true only when the clicked item's checkbox is hidden, so a subclass
        // can tell a normal click from a selection click. In edit mode the click flips the checked
        // flag and rebinds only that row.
        enableItemClick = !item.isShow();
        if (item.isShow()) {
            item.setChecked(!item.isChecked());
            mEditableAdapter.notifyItemChanged(position);
        }
    }
}
