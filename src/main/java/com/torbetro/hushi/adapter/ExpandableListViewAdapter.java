/*
 * Shows profession categories as expandable groups, each with exactly one child row that holds a
 * GridView of that category's class names. fillData and setPairPosition store their data and call
 * refresh, which expands every group and posts to a Handler that relays out the list and every
 * grid recorded in childGridAdapterContainer. setOpenMeTag chooses the save handler and broadcast
 * action used when a grid cell is tapped. A tap saves the choice, then 500 ms later broadcasts the
 * names, commits them to the server if a user is logged in, and finishes the hosting activity.
 * refresh needs the list given to the second constructor, and a tap needs setOpenMeTag called
 * first and mContext to be a HomeProfessionalChooseActivity.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.activity.homeProfessional.HomeProfessionalChooseActivity;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.common.request.UserRequester;
import com.torbetro.hushi.professional_classification.cz_refactor.BaseProfessionChooseHandler;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnSelfTestPage;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnStudyPage;
import com.torbetro.hushi.util.cz_refactor.IDestroy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter implements IDestroy {

	private static final String TAG = "ExpandableListViewAdapt";
	/*** 专业栏目 */
	private String[] group = { "" };
	/*** 专业名称 */
	private String[] chid = { "" };
	private String profrssional;
	/**
	 * Class names indexed [group][class] to match group; the one-empty-string default gives a
	 * single blank group until fillData runs.
	 */
	private String[][] gridViewChild = { { "" } };
	LayoutInflater mLayoutInflater;
	private Context mContext;
	/*** ViewChild对象 */
	ViewChild mViewChild = null;
	private ArrayList mList;
	private LocalBroadcastManager localBroadcastManager;
	private TextView txtView;
	/**
	 * Set only by the second constructor; refresh and the Handler both call into it, so with the
	 * first constructor they throw NullPointerException.
	 */
	private ExpandableListView expandableListView;

	/**
	 * Null until setOpenMeTag matches one of its three tags; a grid tap calls save on it.
	 */
	private BaseProfessionChooseHandler professionChooseHandler;

	public ExpandableListViewAdapter(Context context, ArrayList list) {
		init(context);
		this.mList = list;
	}

	public ExpandableListViewAdapter(ExpandableListView expandableListView,
			HomeProfessionalChooseActivity homeProfessionChooseActivity) {
		init(homeProfessionChooseActivity);
		this.expandableListView = expandableListView;
	}

	private String classChooseCallBackAction;

	private void init(Context context) {
		localBroadcastManager = LocalBroadcastManager.getInstance(context);
		childGridAdapterContainer = new HashMap<>();
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		// Handler() binds to the Looper of the thread running the constructor, so the adapter must
		// be built on the UI thread for handleMessage to touch views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				expandableListView.requestLayout();
				notifyDataSetChanged();
				// Each stored grid is also relaid out and rebound, so its cells pick up a changed
				// pairPosition.
				Set<Map.Entry<Integer, Pair<AbsListView, ChildGridAdapter>>> entries = childGridAdapterContainer.entrySet();
				Iterator<Map.Entry<Integer, Pair<AbsListView, ChildGridAdapter>>> iterator = entries.iterator();
				while(iterator.hasNext()) {
					Map.Entry<Integer, Pair<AbsListView, ChildGridAdapter>> next = iterator.next();
					Pair<AbsListView, ChildGridAdapter> value = next.getValue();
					value.first.requestLayout();
					value.second.notifyDataSetChanged();
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 必须强制刷新一下
	 */
	private Handler handler;
	/**
	 * Maps a group index to the grid and adapter last bound for it; getChildView replaces the
	 * entry on each bind, so only the newest pair for each group is refreshed.
	 */
	private Map<Integer, Pair<AbsListView, ChildGridAdapter>> childGridAdapterContainer;

	/**
	 * The layout pass waits until the posted message is handled, but the groups expand at once;
	 * every group is expanded because its only child is its grid.
	 */
	public void refresh() {
		handler.sendEmptyMessage(0);
		for (int i = 0;i < group.length;i++) { 
			expandableListView.expandGroup(i);
		}
	}
	@Override
	public void onDestroy() {
		// A null token removes every pending refresh message, so none runs after the screen is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * childs must have at least as many rows as group, because views index it by group position.
	 */
	public void fillData(String[] group, String[][] childs) {
		this.group = group;
		this.gridViewChild = childs;
		this.chid = this.group;
		refresh();
	}

	/**
	 * 首页已选专业的位置: Pair<父目录下标,子目录下标>
	 */
	private Pair<Integer, Integer> pairPosition;

	public void setPairPosition(HomePageChoosedClassBean localClass) {
		// A null bean keeps the previous pairPosition but still refreshes.
		if (localClass != null) {
			pairPosition = new Pair<>(localClass.getTypePostion(), localClass.getClassPostion());
		}
		refresh();
	}

	/**
	 * An unrecognised tag leaves both the handler and the action unchanged, so they stay null if
	 * never set.
	 */
	public void setOpenMeTag(String openMeTag) {
		if ("TAB_HOMEPAGE".equals(openMeTag)) {
			professionChooseHandler = new ProfessionChooseHandlerOnHomePage(mContext);

			classChooseCallBackAction = HomeProfessionalChooseActivity.CODE_CHOOSE_MAJOR_SUCCESS_ON_HOME_PAGE;
		} else if ("TAB_STUDY".equals(openMeTag)) {
			professionChooseHandler = new ProfessionChooseHandlerOnStudyPage(mContext);

			classChooseCallBackAction = HomeProfessionalChooseActivity.CODE_CHOOSE_MAJOR_SUCCESS_ON_STUDY_PAGE;
		} else if ("TAB_SELFTESTING".equals(openMeTag)) {
			professionChooseHandler = new ProfessionChooseHandlerOnSelfTestPage(mContext);

			classChooseCallBackAction = HomeProfessionalChooseActivity.CODE_CHOOSE_MAJOR_SUCCESS_ON_SELF_TESTING_PAGE;
		}
	}

	private int selectedTypePosition = -1;

	private int selectedClassPosition = -1;
	/**
	 * group的数量
	 */
	@Override
	public int getGroupCount() {
		// Before fillData this is 1, from the single empty default group.
		int len = group.length;
		Log.i(TAG, "group = " + len);
		return len;
	}

	/**
	 * 在getGroupCount()回调之后回调
	 * 
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child, the row that holds its whole grid.
		return 1;
	}

	/**
	 * 在getChildrenCount()回调之后回调
	 * 
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return group[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is always 0 here, so this returns the group's first class name.
		return gridViewChild[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// mViewChild is a shared scratch field, reassigned on every group and child bind;
			// group rows use its text and image views, and child rows use only gridView.
			mViewChild = new ViewChild();
			convertView = mLayoutInflater.inflate(R.layout.channel_expandablelistview, null);
			mViewChild.textView = (TextView) convertView.findViewById(R.id.channel_group_name);
			mViewChild.imageView = (ImageView) convertView.findViewById(R.id.img_arrow);
			convertView.setTag(mViewChild);
		} else {
			mViewChild = (ViewChild) convertView.getTag();
		}
		mViewChild.textView.setText(getGroup(groupPosition).toString());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		if (convertView == null) {
			mViewChild = new ViewChild();
			convertView = mLayoutInflater.inflate(R.layout.channel_expandablelistview_item, null);
			mViewChild.gridView = (GridView) convertView.findViewById(R.id.channel_item_child_gridView);
			convertView.setTag(mViewChild);
		} else {
			mViewChild = (ViewChild) convertView.getTag();
		}
		/** 填充gridView的数据 */
		ChildGridAdapter childGridAdapter = new ChildGridAdapter(mContext, Arrays.asList(gridViewChild[groupPosition]));
		childGridAdapter.setGroupPosition(groupPosition);
		mViewChild.gridView.setAdapter(childGridAdapter);
		this.childGridAdapterContainer.put(groupPosition, new Pair<AbsListView, ChildGridAdapter>(mViewChild.gridView,childGridAdapter));
		/** 添加gridView的监听 */
		setGridViewListener(mViewChild.gridView,groupPosition);
		// A transparent selector hides the grid's pressed highlight.
		mViewChild.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		return convertView;
	}

	/**
	 * 添加gridView的item监听
	 * 
	 * @param gridView
	 * @param groupPosition
	 */
	private void setGridViewListener(GridView gridView,final int groupPosition) {
		// groupPosition is captured for each bind, and the click position is the class index
		// within that group.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int childPosition, long id) {
				//保存选择的专业
				professionChooseHandler.save(groupPosition, childPosition,null);
				
				//存储专业的主体、次级目录名
				final String type = group[groupPosition];
				final String classStr = gridViewChild[groupPosition][childPosition];
				String tip = "您选择的专业是:\n[".concat(type).concat("-").concat(classStr).concat("]\nAPP学习内容会默认匹配您选择的这个专业");

				// The work runs 500 ms later, and the names were already captured in final locals,
				// so data changes made in between do not affect the broadcast.
				MApplication.postDelay(new Runnable() {
					@Override
					public void run() {
						// This cast throws unless the adapter was built with a
						// HomeProfessionalChooseActivity as its context.
						final HomeProfessionalChooseActivity mContextActivity = (HomeProfessionalChooseActivity) mContext;
						//发送选择专业成功的广播
						Intent sendIntent = new Intent(classChooseCallBackAction);
						// The "title" extra carries the category and class names; tapping cell 3
						// of group 1, for example, sends {group[1], gridViewChild[1][3]}.
						sendIntent.putExtra("title", new String[]{type,classStr});
						localBroadcastManager.sendBroadcast(sendIntent);
						
						if (User.hasLogin(mContext)) {
							//提交专业到服务器端,首页选择专业，修改默认的
							new UserRequester(mContext).commitMajor(new android.util.Pair<String, String>(type,classStr), null);
						}
						// The chooser closes only after the broadcast is sent and the commit
						// request, if any, is issued.
						mContextActivity.finish();
					}
				}, 500);
			}
		});
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class ViewChild {
		TextView textView;
		ImageView imageView;
		GridView gridView;
	}

	private ArrayList<HashMap<String, Object>> setGridViewData(String[] strArray) {
		ArrayList<HashMap<String, Object>> newsList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < strArray.length; i++) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("channel_item_child_gridView", strArray[i]);

			newsList.add(hashMap);
		}
		return newsList;
	}

	class ChildGridAdapter extends MBaseAdapter<String> {
		
		/**
		 * Stays -1 until setGroupPosition runs; it is compared with pairPosition.first to find the
		 * cell to highlight.
		 */
		private int groupPosition = -1;
		
		public ChildGridAdapter(Context context, List<String> datas) {
			super(context, datas);
		}
		
		public void setGroupPosition(int groupPostion) {
			this.groupPosition = groupPostion;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.channel_gridview_item,null, false);
				holder = new ViewHolder();
				holder.tv_class = (TextView) convertView.findViewById(R.id.channel_gridview_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_class.setText(objects.get(position));
			//为首页弹窗的专业设置特殊颜色
			if (pairPosition != null) {
				// pairPosition holds Integers compared with ints, so they unbox and compare by
				// value; a pair of (1, 3) colors only cell 3 in group 1's grid.
				if (pairPosition.first == groupPosition &&
						pairPosition.second == position) {
					holder.tv_class.setTextColor(mContext.getResources().getColor(R.color.topBack_normal));
				}
			} else {
				//未定位专业时使用默认颜色
				holder.tv_class.setTextColor(mContext.getResources().getColor(R.color.channel_gridview_item_click));
			}
			return convertView;
		}
		
		class ViewHolder {
			TextView tv_class;
		}
	}
}
