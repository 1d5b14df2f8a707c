/*
 * Builds a two-level chapter list in which each group row shows a title and an up or down arrow.
 * Each group's single child row is a whole inner list of that group's practice papers. Tapping a
 * paper builds an Intent from its TestPaperBean and opens either the exam preparation screen or
 * the question screen, chosen by static state in SelfTestingFragment. The answer mode from
 * setAnswer_mode is read when the tap happens and sent along. Child data can be replaced through
 * setChildData, while the group list is fixed at construction.
 */
package com.torbetro.hushi.tab5_my.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.QuestionActivityNew;
import com.torbetro.hushi.activity.homeProfessional.MyClassRoomNetMaster;
import com.torbetro.hushi.adapter.ChapterPracticeChildAdapter3;
import com.torbetro.hushi.bean.ChapterPracticeChildBean;
import com.torbetro.hushi.bean.ChapterPracticeGroupBean;
import com.torbetro.hushi.bean.TestPaperBean;
import com.torbetro.hushi.fragment.SelfTestingFragment;
import com.torbetro.hushi.tab3_study.activity.ExamPrepareActivity;
import com.torbetro.hushi.tab5_my.bean.ChildItemDialogBean;
import com.torbetro.hushi.view.NoScrollListView;
import com.socks.library.KLog;

import java.util.List;

public class ChapterPracticeExpandableAdapterByCZ extends BaseExpandableListAdapter {
	private List<ChapterPracticeGroupBean> groupArray; // 组列表
	private List<List<ChapterPracticeChildBean>> childArray; // 子列表
	private Context mContext;
	/**
	 * Sent with every paper until setAnswer_mode changes it.
	 */
	private int answer_mode = 101;// 答题模式
	/**
	 * Overwritten on each getGroupView call, so it holds only the most recently bound group.
	 */
	private ChapterPracticeGroupBean groupBean;
	private List<ChildItemDialogBean> childItemDialogBeans;
	private MyClassRoomNetMaster myClassRoomNetMaster;

	/**
	 * The two lists must line up by index: group i's papers are phoneItems.get(i), because
	 * getChildView indexes childArray with the group position.
	 */
	public ChapterPracticeExpandableAdapterByCZ(Context mContext, List<ChapterPracticeGroupBean> qsBeans, List<List<ChapterPracticeChildBean>> phoneItems) {
		this.mContext = mContext;
		groupArray = qsBeans;
		childArray = phoneItems;
		myClassRoomNetMaster = new MyClassRoomNetMaster(mContext);
	}

	/**
	 * 设置答案模式
	 */
	public void setAnswer_mode(int answer_mode) {
		this.answer_mode = answer_mode;
	}

	public void setChildData(List<List<ChapterPracticeChildBean>> phoneItems) {
		this.childArray = phoneItems;
		// Only the child lists are swapped; the group count still comes from the list given to the
		// constructor.
		notifyDataSetChanged();
	}
	@Override
	public int getGroupCount() {
		return groupArray == null?0:groupArray.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one child per group, because that single child row holds the group's full inner
		// list.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// With one child per group, childPosition is 0 here, so this returns the first paper bean
		// of the group rather than the inner list.
		return childArray.get(groupPosition).get(childPosition);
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
		GroupViewHolder groupHolder = null;

		// A new row has its views looked up once and stored in the tag, and a recycled row takes
		// them back from the tag.
		if(convertView == null){
			groupHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chapter_practice_header_layout, parent, false);

			groupHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			groupHolder.pb_finished_percent = (ProgressBar) convertView.findViewById(R.id.pb_finished_percent);
			groupHolder.tv_num_finished_percent = (TextView) convertView.findViewById(R.id.tv_num_finished_percent);
			groupHolder.tv_right_percent = (TextView) convertView.findViewById(R.id.tv_right_percent);
			groupHolder.img_arrow = (ImageView) convertView.findViewById(R.id.expand_animate_arrow);
			convertView.setTag(groupHolder);
		}else {
			groupHolder = (GroupViewHolder) convertView.getTag();
		}

		groupBean = groupArray.get(groupPosition);
		groupHolder.tv_title.setText(groupBean.getGroup_name());
		// 一级条目箭头
		int id = isExpanded ? R.drawable.up_arrows : R.drawable.down_arrows;

		groupHolder.img_arrow.setImageResource(id);
		groupHolder.img_arrow.setVisibility(View.VISIBLE);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		NoScrollListView lv_expandable_child_view_sub = null;
		// convertView is not reused: every call inflates a fresh inner list and builds a new
		// ChapterPracticeChildAdapter3 over this group's papers.
		lv_expandable_child_view_sub =	(NoScrollListView) View.inflate(mContext, R.layout.chapter_practice_body_layout, null);

		final ChapterPracticeChildAdapter3 adapter = new ChapterPracticeChildAdapter3(mContext, childArray.get(groupPosition));
		lv_expandable_child_view_sub.setAdapter(adapter);

		lv_expandable_child_view_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bean is read from the inner adapter's data at the tapped position, so it
				// matches the row that adapter shows.
				ChapterPracticeChildBean chapterPracticeChildBean = (ChapterPracticeChildBean) adapter.getData().get(position);
				// The answer_mode field is read at tap time, so a setAnswer_mode call made after
				// binding still applies.
				goToQuestionActivity(chapterPracticeChildBean.getTestPaperBean(), answer_mode);
			}
		});
		return lv_expandable_child_view_sub;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 进入答题界面
	 */
	private void goToQuestionActivity(TestPaperBean testPaperBean , int answer_mode) {
		// Every extra is a field of the paper bean except answer_mode, which comes from the
		// caller.
		Intent intent = new Intent();
		intent.putExtra("paperid", testPaperBean.p_id);
		intent.putExtra("p_title", testPaperBean.p_title);
		intent.putExtra("p_time", testPaperBean.p_time);
		intent.putExtra("show_analysis", testPaperBean.show_analysis);
		intent.putExtra("answer_mode", answer_mode);
		intent.putExtra("tname", testPaperBean.tname);
		intent.putExtra("qualified",testPaperBean.qualified);
		intent.putExtra("is_remind", testPaperBean.is_remind);
		intent.putExtra("pass_info", testPaperBean.pass_info);
		intent.putExtra("nopass_info", testPaperBean.nopass_info);
		intent.putExtra("good_info", testPaperBean.good_info);
		KLog.i("paperid = " + testPaperBean.p_id);
		KLog.i("p_title = " + testPaperBean.p_title);
		//设置题目来源
		QuestionActivityNew.ENTER_PAGE = QuestionActivityNew.ENTER_PAGE_OF_PAPER_DATABASE;
		//模拟考试的特殊页面
		if(SelfTestingFragment.titleMarkTestType.equals("模拟考试")) {
			// Chosen by an equals test of the static SelfTestingFragment.titleMarkTestType against
			// the mock exam title. That field must be non-null or equals throws
			// NullPointerException; any other value opens the question screen.
			intent.setClass(mContext, ExamPrepareActivity.class);
		}else {
			intent.setClass(mContext, QuestionActivityNew.class);
		}
		//重置标记
		SelfTestingFragment.allowSeeAnswerAfterSubmitScore = false;
		// Both static fields, ENTER_PAGE and allowSeeAnswerAfterSubmitScore, are written before
		// this call, so they are already set when the activity is started.
		mContext.startActivity(intent);
	}

	/**
	 * Caches the views of one group row; getGroupView fills only the title and the arrow.
	 */
	public class GroupViewHolder{
		/**组标题条目*/
		TextView tv_title;
		/**完成百分比条目*/
		ProgressBar pb_finished_percent;
		TextView tv_num_finished_percent;
		TextView tv_right_percent;
		/**图片条目*/
		ImageView img_arrow;
	}
}
