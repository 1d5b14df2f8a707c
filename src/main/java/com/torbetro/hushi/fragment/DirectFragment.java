/*
 * Shows a scrollable row of six titled tabs over a ViewPager in which every page is a new
 * DiretListFragment. initView creates the adapter on the child fragment manager and sets it on the
 * pager. It then links the TabLayout so the tab titles come from getPageTitle.
 */
package com.torbetro.hushi.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseFragment;

public class DirectFragment extends BaseFragment {

	private TabLayout tabLayout;
	private ViewPager viewPager;
	/**
	 * The array length sets the page count, and each entry is the title of the page at the same
	 * index.
	 */
	private String[] tabTitles = new String[] { "全部", "药师", "医师", "护士", "卫生职称",
            "tab6" };

	@Override
	public View initView() {
		View fg = View.inflate(context, R.layout.fragment_dirct_list, null);
		tabLayout = (TabLayout) fg.findViewById(R.id.tabLayout);
		viewPager = (ViewPager) fg.findViewById(R.id.viewPager);
		tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(myPagerAdapter);
		tabLayout.setTabsFromPagerAdapter(myPagerAdapter);// 初始化TabLayout的title
		// Needs the adapter to be set first, because the TabLayout reads its pages and titles from
		// the pager's adapter.
		tabLayout.setupWithViewPager(viewPager);// 关联TabLayout和viewpager
		return fg;
	}

	public class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			DiretListFragment diretListFragment = new DiretListFragment();
			return diretListFragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

	}

	@Override
	public void initData() {
	}

	@Override
	public void onResume() {
		super.onResume();
        // The statistics calls are paired across onResume and onPause.
        StatService.onResume(this);
    }

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
