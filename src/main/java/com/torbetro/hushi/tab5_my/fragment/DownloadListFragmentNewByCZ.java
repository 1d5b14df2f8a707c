/*
 * Builds a two-tab download screen. A pager adapter holds a finished-downloads page and an
 * in-progress page, each titled by position, and setUpTabStyle styles the TabLayout and its
 * wrapper. These overrides plug into BaseTabFragment, whose viewpagerReference and
 * wrapContentViewpagerReference fields are read here. setCurrentItem lets other code jump straight
 * to either page.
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
import com.torbetro.hushi.download.DownloadedFragmentSS;
import com.torbetro.hushi.download.DownloadingFragmentS;

/**
 * 下载列表
 */
public class DownloadListFragmentNewByCZ extends BaseTabFragment {


    @Override
    protected BaseFragmentPagerAdapter getAdapter(FragmentManager supportFragmentManager) {
        return new BaseFragmentPagerAdapter(getSupportFragmentManager(), new Fragment[]{
                new DownloadedFragmentSS(),
                new DownloadingFragmentS(),
        }) {
            @Override
            public CharSequence getPageTitle(int position) {
                // Positions other than 0 and 1 fall back to "XX". Titles must stay in the order of
                // the fragment array above: 0 is DownloadedFragmentSS and 1 is
                // DownloadingFragmentS.
                String title = "XX";
                switch (position) {
                    case 0:
                        title = "已完成";
                        break;

                    case 1:
                        title = "未完成";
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

        // layoutParams1 is the same object as layoutParams. Setting its width to WRAP_CONTENT and
        // passing it back through setLayoutParams makes the strip only as wide as its fixed tabs.
        ViewGroup.LayoutParams layoutParams = tab.getLayoutParams();
        ViewGroup.LayoutParams layoutParams1 = layoutParams;
        layoutParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tab.setLayoutParams(layoutParams1);

        tab.setTabTextColors(getResources().getColorStateList(R.color.selector_tab_text));  // 文字选择器
        tab.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorBlack));  // 选中Tab底部指示线的颜色

        // 设置ViewPager最大缓存的页面个数
        rl_tab_wrapper.setBackgroundResource(R.color.topBack_normal);
        wrapContentViewpagerReference.get().setOffscreenPageLimit(0);
    }

    @Override
    protected boolean showBackArrowOnTab() {
        return true;
    }

    @Override
    protected boolean showRightButtonOnTab(TextView tv_top_save_onTab) {
        return false;
    }


    /**
     * Switches the pager to page p. 0 is the finished list and 1 the in-progress list, matching
     * the adapter's order.
     */
    public void setCurrentItem(int p) {

        viewpagerReference.get().setCurrentItem(p);

    }
}
