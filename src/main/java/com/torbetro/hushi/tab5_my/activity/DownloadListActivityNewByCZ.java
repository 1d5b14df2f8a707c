/*
 * Shows two tabs of Baijiayun downloads over a ViewPager, finished and unfinished. The starting
 * tab comes from the "openType" extra. The title bar's save text is turned into a link to the
 * other download list, and the layout's storage bar is hidden. Titles, tab count and fragment
 * positions all come from TAB_TITLES and getItem, so the two must stay in the same order.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.download_play.DownloadListActivity;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.video_baijiayun.BJYDownloadedFragment;
import com.torbetro.hushi.video_baijiayun.BJYDownloadingFragment;

/**
 * 我的缓存: the Baijiayun downloads, tab 0 finished (BJYDownloadedFragment), tab 1 unfinished
 * (BJYDownloadingFragment). Extra "openType" false opens tab 0, otherwise tab 1. The CC downloads
 * have their own list (DownloadListActivity), opened from the title bar; the two are kept apart
 * because their finished-list fragments both answer any context-menu delete.
 */
public class DownloadListActivityNewByCZ extends BaseActivity {
    /**
     * Index 0 is the finished tab and index 1 the unfinished one, the same order getItem uses.
     */
    private static final String[] TAB_TITLES = {"已完成", "未完成"};

    private LinearLayout llBack;
    private TextView tv_top_title;
    private TextView tv_top_save;
    private TabLayout tablayout;
    private ViewPager viewPager;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.aty_download);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_save = (TextView) findViewById(R.id.tv_top_save);
        // The save text is visible here because it serves as the entry to DownloadListActivity.
        tv_top_save.setVisibility(View.VISIBLE);
        // The progress bar and the total-storage text in aty_download are not used on this screen.
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        findViewById(R.id.tv_total_momery).setVisibility(View.GONE);
        tablayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A new fragment is created only when the pager asks for one; FragmentPagerAdapter
                // keeps it once it is added.
                return position == 0 ? new BJYDownloadedFragment() : new BJYDownloadingFragment();
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TAB_TITLES[position];
            }
        });
        // Fixed, filled tabs share the width equally between the two titles.
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        tablayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tablayout.setupWithViewPager(viewPager);
        // When the extra is absent the default is true, so the page opens on tab 1 (未完成); only an
        // explicit false opens tab 0.
        viewPager.setCurrentItem(getIntent().getBooleanExtra("openType", true) ? 1 : 0);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("我的缓存");
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        tv_top_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.tv_top_save:
                // Opens the CC download list with "openType" false.
                skip("openType", false, DownloadListActivity.class, false);
                break;
            default:
                break;
        }
    }
}
