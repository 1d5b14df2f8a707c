/*
 * Shows a two-tab pager of finished and unfinished downloads plus a bar with external storage use.
 * initView sets the layout, reads the openType extra, builds the tabs and pager, then fills the
 * storage bar; initData sets the title and setListener wires the back button. The tabs and pager
 * listen to each other, so swiping and tapping stay in step.
 */
package com.torbetro.hushi.activity.download_play;

import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.ChapterVedioBean;
import com.torbetro.hushi.download.DownloadedFragmentSS;
import com.torbetro.hushi.download.DownloadingFragmentS;
import com.torbetro.hushi.util.DataSet;
import com.socks.library.KLog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * @function:显示 下载和下载完成的 fragment
 */
@Deprecated
public class DownloadListActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private TextView tv_top_title;

    private static ArrayList<ChapterVedioBean> infoList;
    private static String title;

    private TabLayout tablayout;
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    /**
     * True when the intent lacks the extra, which opens the pager on the unfinished tab.
     */
    private Boolean openType;

    private ProgressBar progress_bar;
    private TextView tv_total_momery;


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.aty_download);
        DataSet.init(this);


        //判断是点击下载完成按钮进入还是点击下载按钮进入
        openType = getIntent().getBooleanExtra("openType", true);


        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);

        initViewModel();

        initSpaceSizeShowView();


    }

    /**
     * Blanks the text and bar first, so they stay empty when storage is not mounted or reading it
     * fails.
     */
    private void initSpaceSizeShowView() {
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        tv_total_momery = (TextView) findViewById(R.id.tv_total_momery);//右侧空间大小显示
        tv_total_momery.setText("");
        progress_bar.setProgress(0);

        // Only a mounted state is read; a removed card shows a toast, and any other state leaves
        // the view blank.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File path = Environment.getExternalStorageDirectory();

                StatFs statfs = new StatFs(path.getPath());
                long blocSize = statfs.getBlockSize();
                long totalBlocks = statfs.getBlockCount();
                long availaBlock = statfs.getAvailableBlocks();
                String[] total = filesize(totalBlocks * blocSize);
                String[] availale = filesize(availaBlock * blocSize);
                // Used bytes are total minus available blocks, times block size; e.g. 64 GB total
                // with 16 GB free gives 48 GB used and a progress value of 75, truncated by the
                // int cast.
                long used = (totalBlocks - availaBlock) * blocSize;
                /**设置进度条*/
                int maxValue = (int) (used * 100.0 / (totalBlocks * blocSize));

                KLog.json("===" + maxValue);
                KLog.json("===" + availale[0]);
                KLog.json("===" + Integer.parseInt(total[0]));
                KLog.json("===" + progress_bar.getMax());

                progress_bar.setProgress(maxValue);
                String Text = "总共 : " + total[0] + total[1] + "\r,可用 : " + availale[0] + availale[1];
                tv_total_momery.setText(Text);
            } catch (IllegalArgumentException e) {

                // StatFs throws IllegalArgumentException when the file system cannot be read; the
                // exception is only printed, leaving whatever the views held at that point.
                e.printStackTrace();
            }
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
            Toast.makeText(this, "没有sdCard", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 以最大的单位为基本
     */
    String[] filesize(long size) {
        // Divides by 1024 up to three times and keeps the last unit reached, and integer division
        // drops the remainder each step, so 5,000,000,000 bytes becomes 4882812 KB, then 4768 MB,
        // then 4 G. Below 1024 the unit is left blank.
        String str = "";
        if (size >= 1024) {
            str = "KB";
            size /= 1024;
            if (size >= 1024) {
                str = "MB";
                size /= 1024;
                if (size >= 1024) {
                    str = "G";
                    size /= 1024;
                }
            }
        }
        // A default-locale DecimalFormat with groups of three digits, so 4768 prints as 4,768
        // where the locale uses commas.
        DecimalFormat formatter = new DecimalFormat();
        //每三位一个分隔符
        formatter.setGroupingSize(3);

        //在介个地方加入最大值
        String[] result = {formatter.format(size), str, String.valueOf(size)};

        // Index 0 holds the grouped number, 1 the unit and 2 the same number without separators.
        return result;
    }


    private void initViewModel() {
        tablayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tablayout.setTabGravity(TabLayout.GRAVITY_FILL);

        tablayout.setTabMode(TabLayout.MODE_FIXED);
        tablayout.addTab(tablayout.newTab().setText("已完成"));
        tablayout.addTab(tablayout.newTab().setText("未完成"));


        // The page count comes from the two tabs just added, so the adapter serves positions 0 and
        // 1.
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), tablayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Keeps the selected tab following swipes; the tab listener below does the reverse.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayout));
        // Index 1 is the unfinished tab and 0 the finished one, matching the order the tabs were
        // added.
        if (openType) {
            viewPager.setCurrentItem(1, true);
        } else {
            viewPager.setCurrentItem(0, true);
        }


        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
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
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;

            default:
                break;
        }
    }


    /**
     * Creates a new fragment whenever the pager asks for a position; FragmentStatePagerAdapter
     * saves and drops off-screen ones.
     */
    public static class MyPagerAdapter extends FragmentStatePagerAdapter {
        int numOfTabs;
        private static int indexs = 0;

        public MyPagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.numOfTabs = NumOfTabs;

        }

        @Override
        public int getCount() {
            return numOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the finished-downloads fragment, 1 the unfinished one and any other
            // position null, which the pager does not request while the count stays two.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new DownloadedFragmentSS();

                    break;
                case 1:
                    fragment = new DownloadingFragmentS();
                    break;


                default:

                    break;
            }
            return fragment;
        }


    }


}
