/*
 * Shows a two-tab live-course screen whose pages depend on the profession class the user has
 * chosen. initView builds the header, a "往期直播" action and two fixed tabs. initData asks
 * ProfessionChooseHandlerOnStudyPage for the chosen class, stores it and posts a message to
 * mHandler. The ViewPager adapter is created only when that message is handled, so both child
 * pages receive the loaded class bean in their arguments. The same bean feeds the header action,
 * which hands the class cid to ToLiveLessonActivity.
 */
package com.torbetro.hushi.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.homeProfessional.ToLiveLessonActivity;
import com.torbetro.hushi.base.BaseFragment;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.fragment.video.LiveOpenFragmentByCZ;
import com.torbetro.hushi.fragment.video.LiveTeacherCustomFragmentByCZ;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnStudyPage;
import com.torbetro.hushi.util.CacheManager;

/*
* 直播课程
* 根据所选专业定义为该页面
* */
public class DirectFilterFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout tv_save_wrapper;
    private TextView tv_top_save;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private PagerAdapter adapter;
    private ProfessionChooseHandlerOnStudyPage professionChooseHandlerOnStudyPage;
    private HomePageChoosedClassBean homePageChoosedClassBean;

    /**
     * The message code mHandler checks for; the lookup callback in initData sends this value to
     * trigger adapter setup.
     */
    private int MSG_TYPE_CLASS_LOADDED_FINISH = 0;
    /**
     * Adapter setup runs from this handler rather than directly from the lookup callback, so it
     * executes on the thread that created mHandler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TYPE_CLASS_LOADDED_FINISH) {
                setViewPagerAdapter();
            }
        }
    };
    /**
     * Index of the tab selected once the adapter exists; with the no-argument constructor it is 0,
     * the teacher-course tab.
     */
    private int page = 0;

    public DirectFilterFragment(int page) {
        this.page = page;
    }

    public DirectFilterFragment() {
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.aty_line_vedio, null);
        TextView textTitle = (TextView) view.findViewById(R.id.tv_top_title);
        textTitle.setText("直播课程");
        view.findViewById(R.id.llBack).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
        tv_save_wrapper = (RelativeLayout) view.findViewById(R.id.tv_save_wrapper);
        tv_top_save = (TextView) view.findViewById(R.id.tv_top_save);
        tv_top_save.setText("往期直播");
        tv_top_save.setVisibility(View.VISIBLE);
        // Clicks on the wrapper, not on the text, reach onClick, which switches on
        // R.id.tv_save_wrapper.
        tv_save_wrapper.setOnClickListener(this);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The two tabs are added by hand here. setViewPagerAdapter sizes the adapter from this tab
        // count, so the tabs must exist before the adapter is built.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText("名师好课"));
        tabLayout.addTab(tabLayout.newTab().setText("公开课"));
        setListener();
        return view;
    }

    /**
     * Called only from mHandler, after the class bean has been stored, so getItem can pass a
     * loaded bean to each page.
     */
    private void setViewPagerAdapter() {
        // Uses the child fragment manager, so the pages belong to this fragment.
        adapter = new PagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        //TabLayout加载viewpager
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tab clicks move the pager, while the listener above moves the tabs on swipes; together
        // they keep both in step.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
        // Applied after the adapter is set, because before that there are no pages to select.
        viewPager.setCurrentItem(page);
    }

    @Override
    public void initData() {
        professionChooseHandlerOnStudyPage = new ProfessionChooseHandlerOnStudyPage(context);
        // The result arrives through a callback, and homePageChoosedClassBean stays null until it
        // does.
        professionChooseHandlerOnStudyPage.get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
            @Override
            public void result(HomePageChoosedClassBean data) {
                homePageChoosedClassBean = data;
                mHandler.sendEmptyMessage(MSG_TYPE_CLASS_LOADDED_FINISH);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Needs homePageChoosedClassBean to be loaded; a tap before the lookup returns
        // is ignored.
        switch (v.getId()) {
            case R.id.tv_save_wrapper:
                if (homePageChoosedClassBean != null) {
                    skip("cid", homePageChoosedClassBean.getClassBean().getCid(), ToLiveLessonActivity.class, false);
                }
                break;
        }
    }

    private void setListener() {

    }

    /**
     * Fixed at 1, so the statistics page name is always "DirectFilterFragment1".
     */
    public int getShownIndex() {
        return 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same name so the statistics service can pair them.
        StatService.onPageStart(getActivity(), DirectFilterFragment.class.getSimpleName() + getShownIndex());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), DirectFilterFragment.class.getSimpleName() + getShownIndex());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending load-finished message so setViewPagerAdapter does not run after the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds pages on demand. Position 0 is LiveTeacherCustomFragmentByCZ and position 1 is
     * LiveOpenFragmentByCZ, and each gets its index and the chosen class bean; any other position
     * returns null.
     */
    class PagerAdapter extends FragmentStatePagerAdapter {
        int numOfTabs;
        private int indexs = 0;

        public PagerAdapter(FragmentManager fm, int numOfTabs) {
            super(fm);
            this.numOfTabs = numOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    LiveTeacherCustomFragmentByCZ tabFragment = new LiveTeacherCustomFragmentByCZ();
                    fragment = tabFragment;
                    Bundle args = new Bundle();
                    indexs = position;
                    args.putInt("index", position);
                    // The page reads the chosen class from its arguments under this key.
                    args.putSerializable("homePageChoosedClassBean", homePageChoosedClassBean);
                    tabFragment.setArguments(args);
                    break;
                case 1:
                    LiveOpenFragmentByCZ tabFragment0 = new LiveOpenFragmentByCZ();
                    Bundle args0 = new Bundle();
                    indexs = position;
                    args0.putInt("index", position);
                    args0.putSerializable("homePageChoosedClassBean", homePageChoosedClassBean);
                    tabFragment0.setArguments(args0);
                    fragment = tabFragment0;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return numOfTabs;
        }


    }
}
