/*
 * Contract for a host that shows or hides edit controls per tab and reacts when the pager tab
 * changes.
 */
package com.torbetro.hushi.tab5_my.adapter;

import com.torbetro.hushi.adapter.BaseFragmentPagerAdapter;

/**
 * 编辑操作的抽象接口
 */
public interface IEditOperator {

    void showEditOperator(boolean isShow);

    /**
     * 展示编辑操作的开启入口
     */
    void showEditOperatorOpener(int tabPosition, boolean isShow);

    void onTabChanged(BaseFragmentPagerAdapter adapter, int position);
}
