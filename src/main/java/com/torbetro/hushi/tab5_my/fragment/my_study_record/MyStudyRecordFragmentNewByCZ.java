/*
 * Hosts three study-record tabs (video records, question-review records, answer records) in a
 * tabbed pager and opens it at a chosen page. `create` puts the edit operator in a static weak
 * reference and the start page in a static field before the fragment is built. Later, `getAdapter`
 * passes that operator and a tab index to each child, and `doAfterInitView` selects the stored
 * page once the view pager exists. Tab changes are forwarded to the operator. `getCurrentReceiver`
 * returns the child on the current page as the target for edit actions.
 */
package com.torbetro.hushi.tab5_my.fragment.my_study_record;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.torbetro.hushi.adapter.BaseFragmentPagerAdapter;
import com.torbetro.hushi.base.BaseTabFragment;
import com.torbetro.hushi.tab5_my.adapter.IEditOperator;
import com.torbetro.hushi.tab5_my.edit_operate.IEditReceiver;
import com.torbetro.hushi.tab5_my.fragment.MyPaperRecordFragmentByCZ;

import java.lang.ref.WeakReference;

public class MyStudyRecordFragmentNewByCZ extends BaseTabFragment {
    
    /**
     * Static, so the operator from the most recent `create` call applies to every instance. Being
     * weak, it does not keep the operator alive, and `get()` can return null once the operator is
     * collected.
     */
    private static WeakReference<IEditOperator> editOperatorReference;
    /**
     * Static, so a page set by an earlier two-argument `create` is still used when the
     * one-argument overload is called later. It defaults to 0 only if it was never set.
     */
    private static int page;

    public static MyStudyRecordFragmentNewByCZ create(IEditOperator editOperator){
        editOperatorReference = new WeakReference<>(editOperator);
        return new MyStudyRecordFragmentNewByCZ();
    }
    
    /**
     * Stores the page first and then delegates, so both static fields are set before the new
     * fragment exists.
     */
    public static MyStudyRecordFragmentNewByCZ create(IEditOperator editOperator, int page){
        MyStudyRecordFragmentNewByCZ.page = page;
        return create(editOperator);
    }

    @Override
    protected void doAfterInitView() {
        // Needs the view pager reference filled in by the base view setup, which is why the page
        // is applied here rather than in `create`.
        wrapContentViewpagerReference.get().setCurrentItem(page);
    }

    @Override
    protected BaseFragmentPagerAdapter getAdapter(FragmentManager supportFragmentManager) {
        // Array order fixes the tab order: each `bindTabIndex` value and each `getPageTitle` case
        // must match the child's position (0 video, 1 review, 2 answers).
        return new BaseFragmentPagerAdapter(supportFragmentManager, new Fragment[]{
                Tab2_RecordedVideo_Record_Fragment.create(editOperatorReference.get()).bindTabIndex(0),
                Tab3_Paper_Record_Fragment.create(editOperatorReference.get()).bindTabIndex(1),
                MyPaperRecordFragmentByCZ.create(editOperatorReference.get()).bindTabIndex(2)
        }) {
            @Override
            public CharSequence getPageTitle(int position) {
                String result;
                switch (position){
                    case 0:
                        result = "视频记录";
                        break;
                    case 1:
                        result = "背题记录";
                        break;
                    case 2:
                        result = "答题记录";
                        break;
                    default:
                        // Any position outside 0 to 2 gets the placeholder title "XX".
                        result = "XX";
                }
                return result;
            }
        };
        
        
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        // Passes the adapter and the new position so the operator can update its edit controls for
        // the selected tab.
        editOperatorReference.get().onTabChanged(pagerAdapter, tab.getPosition());
    }
    

    public IEditReceiver getCurrentReceiver() {
        // The cast requires every child in the adapter to implement `IEditReceiver`; the current
        // page is read from the adapter, not from the tab layout.
        return (IEditReceiver) pagerAdapter.getItem(pagerAdapter.getCurrentPage());
    }
}
