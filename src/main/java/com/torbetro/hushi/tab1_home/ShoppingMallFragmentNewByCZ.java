/*
 * Mall screen with two pages, a course selection center and exam books, shown in a pager with
 * tabs. After the view is built, it asks ProfessionChooseHandlerOnHomePage for the last chosen
 * profession. If one exists, the result is passed through mHandler, which creates both page
 * fragments with the same type and class ids and binds the tabs to the pager. The selected page is
 * kept in a static field, so it carries over to new instances and can be changed from outside
 * through the static setter. The top-right Orders button sends users to login or to their order
 * list.
 */
package com.torbetro.hushi.tab1_home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.adapter.BaseFragmentPagerAdapter;
import com.torbetro.hushi.base.BaseTabFragment;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.tab5_my.activity.OrderActivityNewByCZ;
import com.torbetro.hushi.util.CacheManager;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;

public class ShoppingMallFragmentNewByCZ extends BaseTabFragment {

    @ViewInject(R.id.tv_top_title)
    TextView tv_top_title;

    @ViewInject(R.id.tv_top_save)
    private TextView tv_top_save;

    @ViewInject(R.id.lin_save1)
    LinearLayout lin_save1;

    @ViewInject(R.id.llBack)
    View llBack;

    /**
     * Page index, 0 for the course center and 1 for exam books. It is shared by all instances and
     * is reapplied whenever the pager is set up.
     */
    public static int shoppingmallfragmentnewbycz_currentpage = 0;

    /**
     * Stores the page even when no pager exists yet, so the next doAfterInitView or tab setup
     * picks it up; with a pager present it switches at once.
     */
    public static void setShoppingmallfragmentnewbycz_currentpage(int shoppingmallfragmentnewbycz_currentpage) {
        ShoppingMallFragmentNewByCZ.shoppingmallfragmentnewbycz_currentpage = shoppingmallfragmentnewbycz_currentpage;
        if (wrapContentViewpagerReference != null)
            wrapContentViewpagerReference.get().setCurrentItem(shoppingmallfragmentnewbycz_currentpage);

    }

    @Override
    protected void doAfterInitView() {

        wrapContentViewpagerReference.get().setCurrentItem(shoppingmallfragmentnewbycz_currentpage);

        tv_top_title.setText("商城");
        tv_top_save.setText("订单");

        lin_save1.setVisibility(View.VISIBLE);

        // Created once per fragment and reused if the view is built again.
        if (professionChooseHandlerOnHomePage == null)
            professionChooseHandlerOnHomePage = new ProfessionChooseHandlerOnHomePage(mContext);
        // The result is not used here directly but is posted to mHandler. With no saved choice
        // nothing is posted, and no pages are added.
        professionChooseHandlerOnHomePage.get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
            @Override
            public void result(HomePageChoosedClassBean data) {
                if (data != null)//获取到了最后一次选择的data
                    mHandler.obtainMessage(MSG_TYPE_PROFESSIONCHOOSE_SUCCESS, data).sendToTarget();
            }
        });
    }

    private final int MSG_TYPE_PROFESSIONCHOOSE_SUCCESS = 100;
    private ProfessionChooseHandlerOnHomePage professionChooseHandlerOnHomePage;
    /**
     * Built with the default constructor, so it runs on the looper of the thread that constructs
     * the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TYPE_PROFESSIONCHOOSE_SUCCESS:
                    HomePageChoosedClassBean bean = (HomePageChoosedClassBean) msg.obj;
                    // page starts at "0" for both child pages; tid and cid come from the saved
                    // type and class.
                    IntentData secondChildData = new IntentData(bean.getTypeBean().getTid(), bean.getClassBean().getCid(), "0");

                    // One bundle and one IntentData serve both fragments, so both see the same
                    // values.
                    final Bundle secondChildDataBundle = new Bundle();
                    secondChildDataBundle.putSerializable("data", secondChildData);

                    CourseChooseCenterFragment courseChooseCenterFragment = new CourseChooseCenterFragment();
                    courseChooseCenterFragment.setArguments(secondChildDataBundle);

                    ExamBooksFragment examBooksFragment = new ExamBooksFragment();
                    examBooksFragment.setArguments(secondChildDataBundle);

                    pagerAdapter.add(courseChooseCenterFragment, false);
                    pagerAdapter.add(examBooksFragment, true);

                    // The tabs are bound only after both pages exist, and then the stored page
                    // index is applied.
                    tab.setupWithViewPager(viewpagerReference.get());
                    viewpagerReference.get().setCurrentItem(shoppingmallfragmentnewbycz_currentpage);
                    break;
            }
        }
    };

    @Override
    protected BaseFragmentPagerAdapter getAdapter(FragmentManager fragmentManager) {
        // The titles follow the order in which the handler adds the pages: course center first,
        // then exam books.
        return new BaseFragmentPagerAdapter(fragmentManager) {
            @Override
            public CharSequence getPageTitle(int position) {
                String title;
                switch (position) {
                    case 0:
                        title = "选课中心";
                        break;
                    case 1:
                        title = "考试图书";
                        break;
                    default:
                        title = "XX";
                        break;
                }
                return title;
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending profession result, so the handler does not build pages after the
        // fragment is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    public static class IntentData implements Serializable {
        public String tid;
        public String cid;
        public String page;//pageStatus

        public IntentData(String tid, String cid, String page) {
            this.tid = tid;
            this.cid = cid;
            this.page = page;
        }
    }

    @Override
    protected void setUpTabStyle(TabLayout tab, View rl_tab_wrapper) {
        // Fixed, centered tabs with wrap-content width keep the two titles together in the middle.
        tab.setTabMode(TabLayout.MODE_FIXED);
        tab.setTabGravity(TabLayout.GRAVITY_CENTER);
        ViewGroup.LayoutParams layoutParams = tab.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tab.setLayoutParams(layoutParams);

        tab.setTabTextColors(getResources().getColorStateList(R.color.selector_tab_text));
        tab.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorBlack));
        rl_tab_wrapper.setBackgroundResource(R.color.topBack_normal);
    }

    @Override
    protected boolean showBackArrowOnTab() {
        return false;
    }

    @Override
    protected boolean showRightButtonOnTab(TextView tv_top_save_onTab) {
        tv_top_save_onTab.setText("订单");
        tv_top_save_onTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!User.hasLogin(mContext)) {
                    Toast.makeText(mContext, "请您先登录", Toast.LENGTH_SHORT).show();
                    skip(LoginActivity.class, false);
                } else
                    skip(OrderActivityNewByCZ.class, false);
            }
        });
        return true;
    }
}
