/*
 * Base for fragments that hold a TabLayout over a WrapContentViewpager filled with child
 * fragments. initViewsAndEvents finds and styles the header views and installs the subclass's
 * pager adapter through the child fragment manager. It also links tabs and pages in both
 * directions. Selecting a tab moves the pager, resizes it to that page and records the page on the
 * adapter, and swiping the pager updates the tab through TabLayoutOnPageChangeListener. Subclasses
 * hook in through getAdapter, doAfterInitView and the two show methods.
 */
package com.torbetro.hushi.base;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.BaseFragmentPagerAdapter;
import com.torbetro.hushi.view.WrapContentViewpager;
import com.lidroid.xutils.ViewUtils;

import java.lang.ref.WeakReference;

public abstract class BaseTabFragment extends BaseFragmentByCZ implements TabLayout.OnTabSelectedListener {


    protected BaseFragmentPagerAdapter pagerAdapter;
    /**
     * Static, so it points at the pager of whichever instance initialized last. onTabSelected
     * reads the per-instance field below instead.
     */
    protected static WeakReference<WrapContentViewpager> wrapContentViewpagerReference;

    /**
     * This instance's own pager, weak so a destroyed view can be freed.
     */
    protected WeakReference<WrapContentViewpager> viewpagerReference;

    protected TabLayout tab;

    protected FragmentManager mFragmentManager;

    protected View fl_title_root;

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void initViewsAndEvents(View viewByLayoutID) {
        ViewUtils.inject(this, viewByLayoutID);
        fl_title_root = viewByLayoutID.findViewById(R.id.fl_title_root);
        tab = (TabLayout) viewByLayoutID.findViewById(R.id.tab);
        View rl_tab_wrapper = viewByLayoutID.findViewById(R.id.rl_tab_wrapper);
        View llBackOnTab = viewByLayoutID.findViewById(R.id.llBackOnTab);
        ImageView ivArrowOnTab = (ImageView) viewByLayoutID.findViewById(R.id.ivArrowOnTab);
        llBackOnTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        TextView tv_top_save_onTab = (TextView) viewByLayoutID.findViewById(R.id.tv_top_save_onTab);
        // The subclass can configure the button inside showRightButtonOnTab, and the boolean it
        // returns decides the visibility.
        tv_top_save_onTab.setVisibility(showRightButtonOnTab(tv_top_save_onTab) ? View.VISIBLE : View.GONE);
        llBackOnTab.setVisibility(showBackArrowOnTab() ? View.VISIBLE : View.GONE);
        setUpTabStyle2(tab, rl_tab_wrapper);
        wrapContentViewpagerReference = new WeakReference<>((WrapContentViewpager) viewByLayoutID.findViewById(R.id.viewpager));
        // Copies the same WeakReference object, so this instance keeps its own pager after another
        // instance replaces the static field.
        viewpagerReference = wrapContentViewpagerReference;
        // Keeps up to two pages on each side of the current one alive.
        wrapContentViewpagerReference.get().setOffscreenPageLimit(2);
        fl_title_root.setVisibility(View.GONE);


        tab.setOnTabSelectedListener(this);

        // Uses the child manager, so the page fragments belong to this fragment rather than to the
        // activity.
        mFragmentManager = getChildFragmentManager();

        pagerAdapter = getAdapter(mFragmentManager);
        wrapContentViewpagerReference.get().setAdapter(pagerAdapter);

        // Builds the tabs from the adapter's pages, which is why the adapter is set first.
        tab.setTabsFromPagerAdapter(pagerAdapter);
        wrapContentViewpagerReference.get().addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));
        // Sizes the pager to page 0 to match the initially selected tab.
        wrapContentViewpagerReference.get().resetHeight(0);

        doAfterInitView();
    }

    protected abstract BaseFragmentPagerAdapter getAdapter(FragmentManager mFragmentManager);


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_tab_viewpager;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewpagerReference.get().setCurrentItem(tab.getPosition());
        viewpagerReference.get().resetHeight(tab.getPosition());
        pagerAdapter.setCurrentPage(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    protected void doAfterInitView() {

    }

    protected void setUpTabStyle(TabLayout tab, View rl_tab_wrapper) {

    }

    protected void setUpTabStyle2(TabLayout tab, View rl_tab_wrapper) {

        // Fixed, centred tabs in a wrap-content TabLayout, with the topBack_normal colour behind
        // the tab row.
        tab.setTabMode(TabLayout.MODE_FIXED);
        tab.setTabGravity(TabLayout.GRAVITY_CENTER);
        ViewGroup.LayoutParams lp = tab.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tab.setLayoutParams(lp);
        rl_tab_wrapper.setBackgroundResource(R.color.topBack_normal);
    }

    protected boolean showBackArrowOnTab() {
        return false;
    }

    protected boolean showRightButtonOnTab(TextView tv_top_save_onTab) {
        return false;
    }

}
