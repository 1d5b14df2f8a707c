/*
 * Shows the user's class schedule as an expandable list, with one group per class and that class's
 * courses as its children. initView finds the views and records the entry time in the
 * SchedulePageCollector singleton. initData sets up the lists and asks MyScheduleNetMaster for the
 * current user's schedule; each returned item goes through addInfo, which appends to the parallel
 * group and child lists and resets the adapter. The listeners add a placeholder child to empty
 * groups, keep only one group expanded and consume child clicks. onDestroy starts
 * UploadInfoService.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.common.request.MyScheduleNetMaster;
import com.torbetro.hushi.service.UploadInfoService;
import com.torbetro.hushi.tab5_my.adapter.ExpandableListAdapter;
import com.torbetro.hushi.tab5_my.bean.MySheduleBean;
import com.torbetro.hushi.tab5_my.bean.MySheduleNewBean;
import com.torbetro.hushi.user_info_collect.collector.SchedulePageCollector;
import com.torbetro.hushi.util.CacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MyCurriculumScheduleActivity extends BaseActivity implements View.OnClickListener {
	private ExpandableListView expandableListView;
	/**
	 * Parallel with childArray: childArray.get(i) holds the children of groupArray.get(i), so both
	 * must always grow together.
	 */
	private List<MySheduleNewBean.ClassInfo> groupArray;
	private List<List<MySheduleNewBean.CourseInfo>> childArray;
	private ExpandableListAdapter adapter;
	private RelativeLayout rel_empty_root;
	private TextView tv_empty_text;
	private LinearLayout llBack;
	private List<MySheduleBean.CourseInfo> courseInfo;
	private TextView tv_top_title;
	private View emptyClassRoom;
	private MySheduleBean.ClassInfo classinfo;
	private Map<MySheduleNewBean.ClassInfo,List<MySheduleNewBean.CourseInfo>> groupAndChildData;
	private MyScheduleNetMaster myScheduleNetMaster;
	private List<MySheduleNewBean> dataList;
	//页面收集器
	private SchedulePageCollector schedulePageCollector;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_curriculum_schedule);
		myScheduleNetMaster = new MyScheduleNetMaster(this);
        llBack = (LinearLayout) findViewById(R.id.llBack);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		rel_empty_root = (RelativeLayout) findViewById(R.id.rel_empty_root);
		tv_empty_text = (TextView) findViewById(R.id.tv_empty_text);
        expandableListView = (ExpandableListView)findViewById(R.id.expandableListView);
        expandableListView.setGroupIndicator(null);

		// Entry time is recorded here; the matching upload is triggered from onDestroy.
		schedulePageCollector = SchedulePageCollector.getInstance();
		schedulePageCollector.recordEnterTime();
	}

	@Override
	protected void initData() {
		super.initData();
		tv_top_title.setText("课程表");
		groupArray = new ArrayList<MySheduleNewBean.ClassInfo>();
		childArray = new ArrayList<List<MySheduleNewBean.CourseInfo>>();
		groupAndChildData =new TreeMap<>();
		initdata();
	}


	private void initdata(){
		getDataFromServer();
	}

	private void getDataFromServer(){
		String uid = User.getInstance().getId();
		// Results arrive through a callback. A null or empty list shows the empty view with its
		// message, and nothing is added.
		myScheduleNetMaster.getScheduleList(uid, new CacheManager.ResultObserver<MySheduleNewBean>() {
			@Override
			public void result(List<MySheduleNewBean> data) {
				dataList = data;
				if(dataList !=null && dataList.size()>0){
					for(int i = 0;i<dataList.size();i++){
						// One addInfo per returned item, in server order, so group i matches
						// dataList.get(i).
						addInfo(dataList.get(i).getClassInfo(),dataList.get(i).getCourseInfo());
					}
				}else{
					rel_empty_root.setVisibility(View.VISIBLE);
					tv_empty_text.setText("亲，暂无课程表！");
				}

			}
		});
	}
	/**
	 * Appends one group and a copy of its course list, then rebuilds the adapter over the whole
	 * lists. courseinfo must not be null, since size() is called on it. Because a copy is stored,
	 * placeholders added later go into childArray and not into the bean's own list.
	 */
	private void addInfo(MySheduleNewBean.ClassInfo groupItem,List<MySheduleNewBean.CourseInfo> courseinfo){
		groupArray.add(groupItem);
		List<MySheduleNewBean.CourseInfo> childItem = new ArrayList<MySheduleNewBean.CourseInfo>();
		for(int i=0;i<courseinfo.size();i++){
			childItem.add(courseinfo.get(i));
		}
		childArray.add(childItem);

		if(groupArray!=null && groupArray.size()>0 && childArray!=null && childArray.size()>0){
			expandableListView.setVisibility(View.VISIBLE);
			rel_empty_root.setVisibility(View.GONE);
			//初始化数据
			adapter=new ExpandableListAdapter(context, groupArray, childArray);
			expandableListView.setAdapter(adapter);
			// The first group is opened only when it has at least one child.
			if(adapter.getChildrenCount(0)>=1){
				expandableListView.expandGroup(0);//默认展开第一组
			}
		}else{
			expandableListView.setVisibility(View.GONE);
			rel_empty_root.setVisibility(View.VISIBLE);
			tv_empty_text.setText("亲，暂无课程表！");
		}
	}
    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (adapter.getChildrenCount(groupPosition) == 0) {//没有子项时添加一条“无课程表”占位
					MySheduleNewBean obj =  new MySheduleNewBean();
					MySheduleNewBean.CourseInfo courseInfo = obj.new CourseInfo();
					courseInfo.setComment("无课程表");
					// The placeholder goes into the group's child list, so the next click sees one
					// child and does not add another.
					childArray.get(groupPosition).add(courseInfo);
                    adapter.notifyDataSetChanged();
                }
                // Returning false lets the list carry on with its default expand or collapse for
                // this group.
                return false;
            }
        });

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                //手风琴效果：展开一组时收起其他组
                for (int i = 0; i < expandableListView
                        .getExpandableListAdapter().getGroupCount(); i++) {
                    if (groupPosition != i) {
                        expandableListView.collapseGroup(i);
                    }
                }
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning true marks every child click as handled, so tapping a course does
                // nothing further.
                return true;
            }
        });
    }



	@Override
	public void onClick(View v) {
		// The base class's onClick runs first; only the back button is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.llBack:
			finish();
			break;
		}
	}
	//数据埋点：获取课程表停留时间
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The service is started after the base teardown and pairs with recordEnterTime from
		// initView.
		Intent intent = new Intent(MyCurriculumScheduleActivity.this, UploadInfoService.class);
		intent.setAction("2");
        startService(intent);
	}
}
