/*
 * Holds a two-page pager, wallet first and credits second, with a TabLayout kept in step in both
 * directions. Selecting a tab moves the pager, and swiping the pager selects the matching tab. The
 * back icon is bound through the xUtils @OnClick annotation.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.BaseFragmentPagerAdapter;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.tab5_my.MyWalletFragment;
import com.torbetro.hushi.tab5_my.credits.MyCreditFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Classname:MyAccountActivityByCZ
 * Description: 我的账户界面--包括我的钱包和我的积分
 */
@Deprecated
public class MyAccountActivityByCZ extends BaseActivity {

	@ViewInject(R.id.tv_top_title)
	TextView tv_top_title;

	@ViewInject(R.id.tab)
	TabLayout tab;

	@ViewInject(R.id.viewpager)
	ViewPager viewpager;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		setContentView(R.layout.layout_tab_viewpager);
		ViewUtils.inject(this);
		tv_top_title.setText("钱包");

		// Covers the tab-to-page direction; only selection matters, so unselect and reselect do
		// nothing.
		tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewpager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		// The order of this array sets the page positions: 0 is the wallet and 1 is the credits
		// page, matching the titles returned below.
		BaseFragmentPagerAdapter mAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), new Fragment[]{
				MyWalletFragment.create(),
				MyCreditFragment.create()}) {
			@Override
			public CharSequence getPageTitle(int position) {
				String strTitle;
				switch (position) {
					case 0:
						strTitle = "我的钱包";
						break;
					case 1:
						strTitle = "我的积分";
						break;
					// Only reached for positions past the two fragments.
					default:
						strTitle = "XX";
						break;
				}
				return strTitle;
			}
		};
		viewpager.setAdapter(mAdapter);
		// The tabs are built from the adapter's page titles, giving one tab per fragment.
		tab.setTabsFromPagerAdapter(mAdapter);
		// Covers the page-to-tab direction, which together with the tab listener above keeps both
		// widgets in step.
		viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab));

	}

	@Override
	protected void initData() {
		super.initData();

	}

	/**
	 * Bound by ViewUtils.inject in initView, so it has no effect before that call.
	 */
	@OnClick(R.id.iv_top_back)
	public void backClick(View view) {
		finish();
	}


}
