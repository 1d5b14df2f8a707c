/*
 * Lets the user pick a major from an expandable list of types and their classes. The screen is
 * opened from one of three tabs, and the tab tag picks the handler that reads the saved choice.
 * initView wires the views and asks that handler for the saved choice, while initData and
 * pull-to-refresh load the classification map from local storage. Callback results are posted as
 * messages to mHandler, which alone updates the title and fills the adapter. Leaving by the back
 * key or the cancel label goes through myfinish, which closes the screen only once a major has
 * been saved and the preference flag is set.
 */
package com.torbetro.hushi.activity.homeProfessional;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.ExpandableListViewAdapter;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.TypeBean;
import com.torbetro.hushi.professional_classification.FinalClassInfoNode;
import com.torbetro.hushi.professional_classification.cz_refactor.BaseProfessionChooseHandler;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnSelfTestPage;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnStudyPage;
import com.torbetro.hushi.share.ParseListener;
import com.torbetro.hushi.util.ActivityCollector;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.NiceSpinnerDataUtil;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.TransferUtil;
import com.torbetro.hushi.util.ViewUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeProfessionalChooseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Each result code joins the class name, the tab tag and a fixed suffix, so every entry tab
     * gets its own string. For example, the home tab yields the class name followed by
     * "TAB_HOMEPAGECODE_CHOOSE_MAJOR_SUCCESS".
     */
    public static final String CODE_CHOOSE_MAJOR_SUCCESS_ON_HOME_PAGE = HomeProfessionalChooseActivity.class
            .getName()
            .concat("TAB_HOMEPAGE")
            .concat("CODE_CHOOSE_MAJOR_SUCCESS");

    public static final String CODE_CHOOSE_MAJOR_SUCCESS_ON_STUDY_PAGE = HomeProfessionalChooseActivity.class
            .getName()
            .concat("TAB_STUDY")
            .concat("CODE_CHOOSE_MAJOR_SUCCESS");

    public static final String CODE_CHOOSE_MAJOR_SUCCESS_ON_SELF_TESTING_PAGE = HomeProfessionalChooseActivity.class
            .getName()
            .concat("TAB_SELFTESTING")
            .concat("CODE_CHOOSE_MAJOR_SUCCESS");

    /**
     * 进入专业选择页面的不同入口
     */
    private BaseProfessionChooseHandler professionChooseHandler;

    private ExpandableListViewAdapter expandableListViewAdapter;
    private ExpandableListView expandableListView;
    private LinearLayout llBack;
    private TextView tv_top_title;

    private HomePageChoosedClassBean homePageChoosedClassBean;

    /**
     * Created as a field initializer, so it binds to the looper of the thread constructing the
     * activity. Every view change made from the asynchronous callbacks below is sent to it as a
     * message code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TYPE.UPDATE_TITLE:
                    // Keeps the saved choice and passes it to the adapter so the list can reflect
                    // the current selection.
                    homePageChoosedClassBean = (HomePageChoosedClassBean) msg.obj;
                    tv_top_title.setText("欢迎来到启明，请选择您的专业");
                    expandableListViewAdapter.setPairPosition(homePageChoosedClassBean);
                    break;
                case MSG_TYPE.UPDATE_LIST_VIEW:
                    @SuppressWarnings("unchecked")
                    // little Pair to add the type info
                            Pair<String[], String[][]> args = (Pair) msg.obj;
                    expandableListViewAdapter.fillData(args.first, args.second);
                    break;

                case MSG_TYPE.MARQUESSTEXTVIEW:
                    ViewUtil.marquessTextView(tv_top_title);
                    break;
            }

        }
    };

    private SwipeRefreshLayout swipe_refresh;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_professional_choose);
        // The extra must be one of the three tags below. With any other value
        // professionChooseHandler stays null, and it is dereferenced later in this method and in
        // myfinish.
        String openMeTag = getIntent().getStringExtra("tag");
        if ("TAB_HOMEPAGE".equals(openMeTag)) {
            professionChooseHandler = new ProfessionChooseHandlerOnHomePage(context);
        } else if ("TAB_STUDY".equals(openMeTag)) {
            professionChooseHandler = new ProfessionChooseHandlerOnStudyPage(context);
        } else if ("TAB_SELFTESTING".equals(openMeTag)) {
            professionChooseHandler = new ProfessionChooseHandlerOnSelfTestPage(context);
        }
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        llBack.setVisibility(View.GONE);
        View lin_save1 = findViewById(R.id.lin_save1);
        lin_save1.setVisibility(View.VISIBLE);
        TextView tv_top_save = (TextView) findViewById(R.id.tv_top_save);
        tv_top_save.setVisibility(View.VISIBLE);
        tv_top_save.setText("取消");
        // The top-right label reads as a cancel action but runs the same guarded exit as the back
        // key.
        lin_save1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myfinish();
            }
        });
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        ViewUtil.marquessTextView(tv_top_title);

        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        expandableListViewAdapter = new ExpandableListViewAdapter(expandableListView, this);
        expandableListViewAdapter.setOpenMeTag(openMeTag);
        expandableListView.setAdapter(expandableListViewAdapter);

        //展开所有
        for (int i = 0; i < expandableListViewAdapter.getGroupCount(); i++)
            expandableListView.expandGroup(i);
        //设置分组点击无效
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        //设置二级点击
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false after logging leaves the child click to the list's default
                // handling.
                KLog.json(TAG + groupPosition + childPosition);
                return false;
            }
        });

        // The saved title is shown only when a bean exists and the preference flag is true. If
        // either is missing, no major counts as chosen, so only the marquee is restarted.
        professionChooseHandler.get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
            @Override
            public void result(HomePageChoosedClassBean data) {
                if (data == null || !SPUtil.getBoolean(HomeProfessionalChooseActivity.this, "is_professional_chooosed", false)) {
                    mHandler.obtainMessage(MSG_TYPE.MARQUESSTEXTVIEW).sendToTarget();
                    return;
                }

                //显示选择的专业
                mHandler.obtainMessage(MSG_TYPE.UPDATE_TITLE, data).sendToTarget();
            }
        });
    }

    private void myfinish() {

        // Checks the same two conditions as initView again at exit time, because a choice may have
        // been saved while the screen was open.
        professionChooseHandler.get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
            @Override
            public void result(HomePageChoosedClassBean data) {

                if (data == null || !SPUtil.getBoolean(HomeProfessionalChooseActivity.this, "is_professional_chooosed", false)) {
                    // Without a saved major the user cannot simply leave. The negative button has
                    // no listener and only closes the dialog so the user can choose again, while
                    // the positive one finishes every activity and exits.
                    new DialogFactory.TipDialogBuilder(context)
                            .message("为了系统精确给您匹配学习资料，请选择专业哟!")
                            .negativeButton("重新选择", null)
                            .positiveButton("退出应用", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ActivityCollector.finishAllAndExit();
                                }
                            })
                            .create();
                } else {
                    finish();
                }
            }

            @Override
            public void error() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        myfinish();
    }

    @Override
    protected void initData() {
        super.initData();
        // Sets the same prompt that UPDATE_TITLE sets, before the list data arrives.
        tv_top_title.setText("欢迎来到启明，请选择您的专业");

        refreshData();
    }

    private void refreshData() {
        NiceSpinnerDataUtil.getDataFromLocal(HomeProfessionalChooseActivity.this,
                new ParseListener<Map<String, FinalClassInfoNode>>() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onSuccess(Map<String, FinalClassInfoNode> stringFinalClassInfoNodeMap) {
                        // Type names are copied in the order of the converted list. They are then
                        // put into an array sized exactly to that count, so toArray fills it
                        // rather than allocating a new one.
                        List<TypeBean> typeBeanList = TransferUtil.getTypeBeanList(stringFinalClassInfoNodeMap);

                        List<String> typeStrs = new ArrayList<>();
                        for (int i = 0; i < typeBeanList.size(); i++) {
                            typeStrs.add(typeBeanList.get(i).getTname());
                        }
                        String[] typeStrArrays = new String[typeStrs.size()];

                        // The pair goes through mHandler rather than touching the adapter from
                        // inside the listener.
                        mHandler.obtainMessage(MSG_TYPE.UPDATE_LIST_VIEW, new Pair<>(typeStrs.toArray(typeStrArrays), TransferUtil.getClassBeanArray(stringFinalClassInfoNodeMap))).sendToTarget();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        expandableListViewAdapter.onDestroy();
        // Drops any queued messages so they cannot reach the adapter or title after the activity
        // is torn down.
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Message codes for mHandler's what field; each maps to one branch of handleMessage.
     */
    private interface MSG_TYPE {
        int UPDATE_TITLE = 0;
        int UPDATE_LIST_VIEW = 1;
        int MARQUESSTEXTVIEW = 2;
    }

    @Override
    public void onRefresh() {

        refreshData();

        // The spinner is cleared right after refreshData is started, without waiting for its
        // onSuccess.
        if (swipe_refresh.isRefreshing()) {
            swipe_refresh.setRefreshing(false);
        }
    }
}
