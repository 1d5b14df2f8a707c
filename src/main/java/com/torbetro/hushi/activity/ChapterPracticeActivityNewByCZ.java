/*
 * Shows chapter-practice groups in an expandable list and loads the children of a group only when
 * that group is opened. initData resets the group and child lists and, when the network is
 * available, asks ProfessionChooseHandlerOnHomePage for the chosen type and class. Their tid and
 * cid fetch the groups, and addInfo builds one child list per group and installs the adapter.
 * Opening a group requests its children by group id and writes them into childArray at that
 * group's index, so childArray must hold one entry per group in groupArray. Only one group stays
 * expanded at a time, and a toggle pushes the answer mode to the adapter.
 */
package com.torbetro.hushi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.ChapterPracticeChildBean;
import com.torbetro.hushi.bean.ChapterPracticeGroupBean;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.common.request.QuestionNetMaster;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.tab5_my.adapter.ChapterPracticeExpandableAdapterByCZ;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChapterPracticeActivityNewByCZ extends BaseActivity implements View.OnClickListener{

    private LinearLayout llBack;
    private TextView tv_top_title;

    private ExpandableListView expandableListView;
    private ChapterPracticeExpandableAdapterByCZ adapter;
    private ToggleButton swi_answer_mode;//答案模式
    private RelativeLayout rel_empty_root;
    private TextView tv_empty_text;

    private QuestionNetMaster questionNetMaster;

    private List<ChapterPracticeGroupBean> groupArray;
    private List<ChapterPracticeChildBean> childItems;
    private List<List<ChapterPracticeChildBean>> childArray;

    private int choosedAnswerMode ;//记录显示那种答案模式：100 代表练习模式，101代表测试模式

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_chapter_practice_exp);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        swi_answer_mode = (ToggleButton) findViewById(R.id.swi_answer_mode);
        // Hidden here and shown in getDataFromServer's callback once the group request has
        // answered, whether with data or without.
        swi_answer_mode.setVisibility(View.GONE);
        swi_answer_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                swi_answer_mode.setText(isChecked ? "\u7ec3\u4e60" : "\u6D4B\u8BD5");
                // Checked maps to 100 and unchecked to 101, the codes described on
                // choosedAnswerMode. Before the adapter exists, the value is only kept in the
                // field.
                choosedAnswerMode = isChecked ? 100 : 101;
                if (adapter != null) {
                    adapter.setAnswer_mode(choosedAnswerMode);
                }
            }
        });
        setUpView();
    }

    private void setUpView() {
        // One instance serves both the group request and every later child request.
        questionNetMaster = new QuestionNetMaster(this);

        rel_empty_root = (RelativeLayout) findViewById(R.id.rel_empty_root);
        tv_empty_text = (TextView) findViewById(R.id.tv_empty_text);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        // Passing null removes the default expand arrow from each group row.
        expandableListView.setGroupIndicator(null);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("\u7ae0\u8282\u7ec3\u4e60");
        // Fresh lists are made each time initData runs. addInfo appends to them, and the adapter
        // is built on these same references.
        groupArray = new ArrayList<>();
        childArray = new ArrayList<>();
        initdata();
    }

    private void initdata() {
        final List<String> groupItems = new ArrayList<>();
        // childItems starts empty, so addInfo gives every group an empty child list until that
        // group's children are fetched.
        groupItemss=new ArrayList<>();
        childItems=new ArrayList<>();

        // Without a network only a toast is shown. The list and the empty view keep their layout
        // defaults, and the toggle stays hidden.
        if (!NetWorkStatusUtil.isNetworkAvailable(this)) {
            ToastUtil.showShort(this, "\u8BF7\u5148\u94FE\u63A5\u7F51\u7EDC");
        } else {
            new ProfessionChooseHandlerOnHomePage(ChapterPracticeActivityNewByCZ.this)
                    .get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
                        @Override
                        public void result(HomePageChoosedClassBean data) {
                            // A null choice loads nothing and leaves the toggle hidden.
                            if (data != null) {
                                getDataFromServer(data);
                            }
                        }
                    });
        }
    }
    private List<ChapterPracticeGroupBean> groupItemss;
    private void getDataFromServer(HomePageChoosedClassBean data) {
        if (data != null) {
            // The chosen type's tid and the chosen class's cid decide which groups the server
            // returns.
            questionNetMaster.getChapterPracticeGroupData(data.getTypeBean().getTid(), data.getClassBean().getCid(), new CacheManager.ResultObserver<ChapterPracticeGroupBean>() {
                @Override
                public void result(List<ChapterPracticeGroupBean> data) {
                    // A null or empty list shows the empty view and its text in place of the list.
                    if (data != null && data.size() > 0) {
                        expandableListView.setVisibility(View.VISIBLE);
                        rel_empty_root.setVisibility(View.GONE);
                        groupItemss = data;
                        addInfo(groupItemss, childItems);
                    } else {
                        expandableListView.setVisibility(View.GONE);
                        rel_empty_root.setVisibility(View.VISIBLE);
                        tv_empty_text.setText("\u4EB2\uFF0C\u6682\u65E0\u8BFE\u7A0B\uFF01");
                    }
                    // Set in both branches, so the mode can be picked even when there are no
                    // groups.
                    swi_answer_mode.setVisibility(View.VISIBLE);
                }
            });
        }
    }


    /**
     * Copies every group into groupArray and pairs it with its own copy of childItems, so index g
     * in childArray belongs to group g. While childItems is empty, as on the first load, each
     * group gets an empty list. Both lists are appended to, so a second call would add the groups
     * again.
     */
    private void addInfo(List<ChapterPracticeGroupBean> groupItemss,List<ChapterPracticeChildBean> childItems) {
        for (int g = 0; g < groupItemss.size(); g++) {
            groupArray.add(groupItemss.get(g));
            List<ChapterPracticeChildBean> childItem = new ArrayList<>();
            for (int index = 0; index < childItems.size(); index++) {
                childItem.add(childItems.get(index));
            }
            childArray.add(childItem);
        }
        if (groupArray != null && groupArray.size() > 0 && childArray != null && childArray.size() > 0) {
            expandableListView.setVisibility(View.VISIBLE);
            rel_empty_root.setVisibility(View.GONE);
            adapter = new ChapterPracticeExpandableAdapterByCZ(ChapterPracticeActivityNewByCZ.this, groupArray, childArray);
            expandableListView.setAdapter(adapter);
            // 默认展开第一项
            if(adapter.getChildrenCount(0)>=1){
                expandableListView.expandGroup(0);
                getLiveSeenRecordList(0,groupArray.get(0).getId());
            }
        } else {
            expandableListView.setVisibility(View.GONE);
            rel_empty_root.setVisibility(View.VISIBLE);
            tv_empty_text.setText("\u4EB2\uFF0C\u6CA1\u6709\u6570\u636E\u54E6\uFF01");
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Children are fetched only when a collapsed group is clicked, meaning it is about
                // to open. Clicking an open group just collapses it.
                if (!expandableListView.isGroupExpanded(groupPosition)) {
                    getLiveSeenRecordList(groupPosition,groupArray.get(groupPosition).getId());
                }
                // Returning false lets the list carry out its own expand or collapse after this
                // handler.
                return false;
            }
        });
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other group, so at most one stays open. For example, with groups
                // 0, 1 and 2 and group 1 expanding, groups 0 and 2 are collapsed.
                for (int index = 0; index < expandableListView.getExpandableListAdapter()
                        .getGroupCount(); index++) {
                    if (groupPosition != index)
                        expandableListView.collapseGroup(index);
                }

            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // Returning true consumes the click, so tapping a child does nothing beyond this
                // handler.
                return true;
            }
        });

    }

    /**
     * 根据分组id，获取该分组的子项
     */
    private void getLiveSeenRecordList(final int groupPosition, int gid) {
        // The group id is sent as a string, so 12 becomes "12".
        questionNetMaster.getChapterPracticeChildData(gid+"",new CacheManager.ResultObserver<ChapterPracticeChildBean>() {
            @Override
            public void result(List<ChapterPracticeChildBean> data) {
                // A null result leaves the group's current children in place.
                if (data != null) {
                    childItems = (ArrayList<ChapterPracticeChildBean>) data;
                    // set replaces the entry at groupPosition, so the other groups keep their
                    // places in childArray.
                    childArray.set(groupPosition,childItems);
                    // The adapter is given the updated lists and redrawn, so the opened group
                    // shows its new children.
                    adapter.setChildData(childArray);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.llBack:
                // The back row closes the screen; any other id reaches default and does nothing.
                finish();
                break;
            default:
                break;
        }
    }
}
