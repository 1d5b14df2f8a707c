/*
 * Presents credit help as two tabs, a how-to-use page and a how-to-get page. Both are static
 * layouts created by their factories and handed to a pager adapter that titles them by position.
 * The tab strip gets fixed mode, centred gravity, content width, selector text colours and a black
 * indicator over the top-bar background.
 */
package com.torbetro.hushi.tab5_my.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.BaseFragmentPagerAdapter;
import com.torbetro.hushi.base.BaseTabFragment;

public class MyCreditUseHelpFragmentNewByCZ extends BaseTabFragment {


    @Override
    protected BaseFragmentPagerAdapter getAdapter(FragmentManager supportFragmentManager) {
        return new BaseFragmentPagerAdapter(getSupportFragmentManager(), new Fragment[]{
                CreditHowToUseFragmentByCZ.create(),
                CreditHowToGetFragmentByCZ.create()
        }) {
            @Override
            public CharSequence getPageTitle(int position) {
                // Position 0 is the how-to-use page and 1 the how-to-get page, in fragment array
                // order; other positions show "XX".
                String title = "XX";
                switch (position) {
                    case 0:
                        title = "如何使用";
                        break;
                    case 1:
                        title = "如何获取";
                        break;
                }

                return title;
            }
        };
    }

    @Override
    protected void setUpTabStyle(TabLayout tab, View rl_tab_wrapper) {
        tab.setTabMode(TabLayout.MODE_FIXED);  // 设置Tab模式，当前为系统默认模式
        tab.setTabGravity(TabLayout.GRAVITY_CENTER); // 设置Tab停靠位置，当前为居中

        // layoutParams1 aliases layoutParams, so the width edit changes the tab's own params,
        // which setLayoutParams then reapplies.
        ViewGroup.LayoutParams layoutParams = tab.getLayoutParams();
        ViewGroup.LayoutParams layoutParams1 = layoutParams;
        layoutParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tab.setLayoutParams(layoutParams1);

        tab.setTabTextColors(getResources().getColorStateList(R.color.selector_tab_text));  // 文字选择器
        tab.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorBlack));  // 选中Tab底部指示线的颜色

        rl_tab_wrapper.setBackgroundResource(R.color.topBack_normal);
    }

    @Override
    protected boolean showBackArrowOnTab() {
        return true;
    }

    @Override
    protected boolean showRightButtonOnTab(TextView tv_top_save_onTab) {
        return false;
    }
}
