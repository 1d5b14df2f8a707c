/*
 * Tabbed fragment with two pages, purchased courses and public courses, that share one
 * IEditOperator. When a tab is selected, the operator is told to rebind its edit commands to that
 * page.
 */
package com.torbetro.hushi.tab5_my;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;

import com.torbetro.hushi.adapter.BaseFragmentPagerAdapter;
import com.torbetro.hushi.base.BaseTabFragment;
import com.torbetro.hushi.tab5_my.adapter.IEditOperator;
import com.torbetro.hushi.tab5_my.edit_operate.IEditReceiver;
import com.torbetro.hushi.tab5_my.fragment.Tab2_My_Buy_Course_Fragment;
import com.torbetro.hushi.tab5_my.fragment.Tab3_My_public_Course_Fragment;

public class MyCourseFragmentByCZ extends BaseTabFragment {
    /**
     * Static and set only by create, so every instance uses the operator from the most recent
     * create call, or null if none was made.
     */
    private static IEditOperator editOperator;
    public static MyCourseFragmentByCZ create(IEditOperator editOperator) {
        MyCourseFragmentByCZ.editOperator = editOperator;
        return new MyCourseFragmentByCZ();
    }

    @Override
    protected BaseFragmentPagerAdapter getAdapter(FragmentManager fragmentManager) {
        // The page order matches the bound indices 0 and 1, which the operator compares with its
        // current tab position.
        return new BaseFragmentPagerAdapter(fragmentManager,
                Tab2_My_Buy_Course_Fragment.create(editOperator).bindTabIndex(0),
                Tab3_My_public_Course_Fragment.create(editOperator).bindTabIndex(1)) {
            @Override
            public CharSequence getPageTitle(int position) {
                // Any position other than 0 or 1 gets the title "XX".
                String title = "XX";
                switch (position) {
                    case 0:
                        title = "购买课程";
                        break;
                    case 1:
                        title = "公开课";
                        break;
                }
                return title;
            }
        };
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);

        // Runs after the base class has handled the selection and hands the operator this adapter
        // so it can fetch the selected page.
        editOperator.onTabChanged(pagerAdapter, tab.getPosition());
    }

    public IEditReceiver getCurrentReceiver() {
        // The current page is cast to IEditReceiver, so every page must implement it.
        return (IEditReceiver) pagerAdapter.getItem(pagerAdapter.getCurrentPage());
    }
}
