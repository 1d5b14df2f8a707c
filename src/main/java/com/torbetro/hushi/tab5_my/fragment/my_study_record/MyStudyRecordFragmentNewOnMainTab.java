/*
 * Deprecated two-tab pager for study records on the main tab; both pages are
 * `StudyVideoRecordFragmentOnMainTab` instances. `create` stores the operator in a static field,
 * which is a strong reference, and builds a static `Controller` with swipe refresh hidden and a
 * count limit of 4. Each page gets a `ConflictSolver` built from the wrapping view pager and index
 * 0.
 */
package com.torbetro.hushi.tab5_my.fragment.my_study_record;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.torbetro.hushi.adapter.BaseFragmentPagerAdapter;
import com.torbetro.hushi.base.BaseSwipeFragment;
import com.torbetro.hushi.base.BaseTabFragment;
import com.torbetro.hushi.tab3_study.fragment.StudyVideoRecordFragmentOnMainTab;
import com.torbetro.hushi.tab5_my.adapter.IEditOperator;
import com.torbetro.hushi.tab5_my.edit_operate.IEditReceiver;

@Deprecated
public class MyStudyRecordFragmentNewOnMainTab extends BaseTabFragment {
    /**
     * Static, so the operator from the latest `create` call is shared by every instance.
     */
    private static IEditOperator myStudyRecordActivityNewByCZ;
    private static BaseSwipeFragment.Controller controller;

    public static MyStudyRecordFragmentNewOnMainTab create(IEditOperator myStudyRecordActivityNewByCZ){
        MyStudyRecordFragmentNewOnMainTab.myStudyRecordActivityNewByCZ = myStudyRecordActivityNewByCZ;
        controller = new BaseSwipeFragment.Controller().showSwipeRefreshLayout(false).limitCount(4);
        return new MyStudyRecordFragmentNewOnMainTab();
    }

    @Override
    protected BaseFragmentPagerAdapter getAdapter(FragmentManager supportFragmentManager) {
        // Both `ConflictSolver`s read the wrapping view pager, so the base class must have filled
        // `wrapContentViewpagerReference` before it asks for the adapter.
        return new BaseFragmentPagerAdapter(supportFragmentManager, new Fragment[]{
                new StudyVideoRecordFragmentOnMainTab(new BaseSwipeFragment.ConflictSolver(wrapContentViewpagerReference.get(),0)),
                new StudyVideoRecordFragmentOnMainTab(new BaseSwipeFragment.ConflictSolver(wrapContentViewpagerReference.get(),0))
        }) {
            @Override
            public CharSequence getPageTitle(int position) {
                String result;
                switch (position){
                    case 0:
                        // Position 0 is titled recorded lessons, and position 1 is titled papers.
                        result = "录播";
                        break;
                    case 1:
                        result = "试卷";
                        break;
                    default:
                        // Positions other than 0 and 1 fall back to "XX".
                        result = "XX";
                }
                return result;
            }
        };
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        // Reports the adapter and the selected position to the operator so it can adjust its edit
        // controls for that page.
        myStudyRecordActivityNewByCZ.onTabChanged(pagerAdapter, tab.getPosition());
    }
    

    public IEditReceiver getCurrentReceiver() {
        // Returns the fragment at the adapter's current page, cast to `IEditReceiver`.
        return (IEditReceiver) pagerAdapter.getItem(pagerAdapter.getCurrentPage());
    }
}
