/*
 * Drives the question-bank screen: a grid of practice options and a data-bound summary of the
 * user's last answered paper. initView inflates the binding and creates QuestionNetMaster.
 * initData wires the binding to TestPaperResultModule and its event handler, sets up the header
 * and the answer-record action, then loads the grid options and requests the last paper. mHandler
 * fills the grid once the chosen profession is known, and the summary is refreshed on every
 * onResume. Static fields carry the selected test type to the pages opened from the grid.
 */
package com.torbetro.hushi.fragment;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.ChapterPracticeActivityNewByCZ;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.TestPaperActivityByCZ;
import com.torbetro.hushi.base.BaseFragment;
import com.torbetro.hushi.bean.FragTestPagerAdapter;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.PaperAnsweredResultBean;
import com.torbetro.hushi.bean.PaperDatabaseBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.bean.personal.AdapterImageAndTitleBean;
import com.torbetro.hushi.common.request.QuestionNetMaster;
import com.torbetro.hushi.databinding.FragTestPaperBinding;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.tab3_study.TestPaperResultEventHandler;
import com.torbetro.hushi.tab3_study.TestPaperResultModule;
import com.torbetro.hushi.tab5_my.activity.MyStudyRecordActivityNewByCZ;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.DateUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelfTestingFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * gotoNextPage sets this to 1 or 2 before opening TestPaperActivityByCZ, and initData resets
     * it to -1.
     */
    public static int positionMarkTestType = -1;
    public static String titleMarkTestType = "";
    /**
     * Reset to false each time gotoNextPage opens a paper.
     */
    public static boolean allowSeeAnswerAfterSubmitScore = false;
    private FragTestPaperBinding mBinding;
    private LinearLayout iiBack;
    private TextView tvTopTitle;
    private List<String> listOptionsName;
    private List<Integer> listOptionsImage;
    private QuestionNetMaster questionNetMaster;
    private TestPaperResultModule testPaperResultModule;
    private TestPaperResultEventHandler testPaperResultEventHandler;

    /**
     * Pairs listOptionsName and listOptionsImage by index, so listOptionsImage must hold at least
     * as many entries as listOptionsName. The handler runs once the profession lookup in
     * initGridView answers.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<AdapterImageAndTitleBean> listOptionsItem = new ArrayList<AdapterImageAndTitleBean>();
            for (int i = 0; i < listOptionsName.size(); i++) {
                listOptionsItem.add(new AdapterImageAndTitleBean(listOptionsImage.get(i), listOptionsName.get(i)));
            }
            mBinding.gridview.setAdapter(new FragTestPagerAdapter(listOptionsItem));// 适配器
            mBinding.gridview.setOnItemClickListener(SelfTestingFragment.this);
        }
    };

    @Override
    public void initData() {
        View rootView = mBinding.getRoot();


        // The module is set on the binding before its event handler is created, and the handler is
        // given the QuestionNetMaster from initView, so initView must have run first.
        this.testPaperResultModule = new TestPaperResultModule();
        mBinding.setTestPaperResultModule(testPaperResultModule);
        testPaperResultEventHandler = new TestPaperResultEventHandler(testPaperResultModule);
        testPaperResultEventHandler.init(getActivity());
        testPaperResultEventHandler.setQuestionNetMaster(questionNetMaster);
        mBinding.setEventHandler(testPaperResultEventHandler);

        iiBack = (LinearLayout) rootView.findViewById(R.id.llBack);
        iiBack.setOnClickListener(this);
        tvTopTitle = (TextView) rootView.findViewById(R.id.tv_top_title);
        tvTopTitle.setVisibility(View.VISIBLE);
        tvTopTitle.setText("题库");

        // 答题记录
        View tv_save_wrapper = rootView.findViewById(R.id.tv_save_wrapper);
        TextView tv_top_save = (TextView) rootView.findViewById(R.id.tv_top_save);
        tv_top_save.setVisibility(View.VISIBLE);
        tv_top_save.setText("答题记录");
        // Without a login, a tap only offers a login dialog. With a login, it hands skip the key
        // "page" with value 2 and MyStudyRecordActivityNewByCZ.
        tv_save_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!User.hasLogin(context)) {
                    showTipLoginDialog("登录之后才能查看答题记录哦!");
                } else {
                    skip("page", 2, MyStudyRecordActivityNewByCZ.class, false);
                }
            }
        });
        // 初始化当前标记信息
        positionMarkTestType = -1;


        initGridView();
        // Grid loading and the paper request both start here, and their callbacks can return in
        // either order.
        requestServerData();

    }

    private void showTipLoginDialog(String message) {
        new DialogFactory.TipDialogBuilder(context)
                .message(message)
                .negativeButton("取消", null)
                .positiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        skip("is_from_personal_page", "false", LoginActivity.class, false);
                    }
                })
                .create();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Called from initData and again from every onResume, so the summary shows the latest paper
     * after the user returns from a test.
     */
    private void requestServerData() {
        questionNetMaster.getLastAnswerPaper(new CacheManager.SingleBeanResultObserver<PaperAnsweredResultBean>() {
            @Override
            public void result(PaperAnsweredResultBean data) {
                testPaperResultModule.setShow_analysis(data.show_analysis);
                // The rank is "mine/total"; for example, my_pm 3 and total_pm 120 give "3/120".
                testPaperResultModule.setRank(new StringBuilder().append(data.my_pm).append("/")
                        .append(data.total_pm).toString());
                // use_time is multiplied by 1000 before DateUtil formats it.
                testPaperResultModule.setUsed_time(DateUtil.calculatTime(data.use_time * 1000));
                // The percent correct is rounded: 45 correct out of 60 gives 45*100.0/60 = 75.0,
                // stored as 75. Using double arithmetic avoids integer truncation.
                testPaperResultModule.setRight_percent((int) Math.round(data.true_count * 100.0 / data.total_count));
                testPaperResultModule.setTotal_count(data.total_count);
                testPaperResultModule.setError_count(data.error_count);
                testPaperResultModule.setNot_do_count(data.empty_count);
                testPaperResultModule.pid = data.paperid;
                testPaperResultModule.setFlag(1);
                testPaperResultModule.setP_title(data.p_title);
                testPaperResultModule.is_remind = data.is_remind;
                testPaperResultModule.pass_info = data.pass_info;
                testPaperResultModule.nopass_info = data.nopass_info;
                testPaperResultModule.good_info = data.good_info;
                // Keeps the title, paper id and time needed to start this paper again.
                testPaperResultModule.reAnswerPaperParams = new TestPaperResultModule.ReAnswerPaperParams(data.p_title, data.paperid, data.p_time);
            }
        });
    }

    /**
     * Option names come from a string array resource and icons from three drawables; mHandler
     * matches them by index.
     */
    private void initGridView() {
        listOptionsName = new ArrayList<>(Arrays.asList(
                getResources().getStringArray(R.array.frag_test_paper_options_items)));
        // 创建一维数组添加图标
        listOptionsImage = new ArrayList<>(Arrays.asList(
                R.drawable.tk01, R.drawable.tk02, R.drawable.tk03));
        ProfessionChooseHandlerOnHomePage professionChooseHandlerOnHomePage = new ProfessionChooseHandlerOnHomePage(getActivity());
        professionChooseHandlerOnHomePage.get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
            @Override
            public void result(HomePageChoosedClassBean data) {
                // With no chosen class, the full option list is shown.
                if (data == null) {
                    mHandler.sendEmptyMessage(0);
                } else {
                    // For type id "3", the third option and its icon are both removed, which keeps
                    // the two lists aligned by index.
                    if (data.getTypeBean().getTid().equals("3")) {
                        listOptionsName.remove(2);
                        listOptionsImage.remove(2);
                    }
                    mHandler.sendEmptyMessage(0);
                }
            }
        });

    }


    @Override
    public View initView() {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.frag_test_paper, null, false);
        questionNetMaster = new QuestionNetMaster(context);
        return mBinding.getRoot();
    }

    /**
     * Switches on the option text rather than the position, so removing an option in initGridView
     * does not change which page a tap opens; text that matches no case does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (listOptionsName.get(position)) {
            case "章节练习":
                skip(ChapterPracticeActivityNewByCZ.class, false);
                titleMarkTestType = "章节练习";
                break;
            case "模拟考试":
                gotoNextPage(1);
                titleMarkTestType = "模拟考试";
                break;
            case "历年真题":
                gotoNextPage(0);
                titleMarkTestType = "历年真题";
                break;
        }

    }

    private void gotoNextPage(int position) {
        // Stores the shifted number: 历年真题 (0) becomes 1 and 模拟考试 (1) becomes 2.
        positionMarkTestType = position + 1;
        skip(TestPaperActivityByCZ.class, false);
        allowSeeAnswerAfterSubmitScore=false;
    }

    private void notifyDataBinding(PaperDatabaseBean paperDatabaseBean) {

    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        requestServerData();

    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                getActivity().finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the event handler and drops queued grid messages so handleMessage does not run
        // after the fragment is destroyed.
        testPaperResultEventHandler.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
