/*
 * Shows a schedule as an expandable list in which each group is a ClassInfo and its children are
 * the CourseInfo entries of the list at the same index in childArray, so the two lists must be
 * kept parallel. Group rows show the class name, an optional time span, and an up or down arrow
 * for the expanded state. Child rows show either a dated lesson or an empty placeholder. Both view
 * methods reuse convertView through holder objects stored as its tag.
 */
package com.torbetro.hushi.tab5_my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.tab5_my.bean.MySheduleNewBean;
import com.torbetro.hushi.util.DateUtil;
import com.socks.library.KLog;

import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<MySheduleNewBean.ClassInfo> groupArray;
	private List<List<MySheduleNewBean.CourseInfo>> childArray;

	public ExpandableListAdapter(Context context,List<MySheduleNewBean.ClassInfo> groupArray,List<List<MySheduleNewBean.CourseInfo>> childArray) {
		mContext=context ;
		this.groupArray=groupArray ;
		this.childArray=childArray ;
	}

	/**
	 * 组的数量
	 */
	@Override
	public int getGroupCount() {
		return groupArray == null?0:groupArray.size();
	}

	/**
	 * 组中项目的数量
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Unlike getGroupCount, this makes no null check, so childArray needs an entry for every
		// group position.
		return childArray.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childArray.get(groupPosition).get(childPosition);
	}

	/**
	 * Group and child ids are simply positions, while hasStableIds reports true.
	 */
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
		GroupViewHolder groupHolder;
		
		// A fresh view is inflated, and its child views are cached in a GroupViewHolder, only when
		// no view is recycled. A recycled view is reused with the holder taken from its tag.
		if (convertView == null) {
			groupHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.expandable_list_group_view, parent, false);
			groupHolder.text = (TextView) convertView.findViewById(R.id.groupHeader);
			groupHolder.image = (ImageView) convertView.findViewById(R.id.expandableIcon);
			groupHolder.tv_time_long = (TextView) convertView.findViewById(R.id.tv_time_long);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupViewHolder) convertView.getTag();
		}
		
		MySheduleNewBean.ClassInfo classInfo = groupArray.get(groupPosition);
		groupHolder.text.setText(classInfo.getNameClass());

		// If any time field is null the time text is hidden and only the arrow is set before
		// returning.
		if (classInfo.getTime_from() == null || classInfo.getTime_to() == null || classInfo.getTime_long() ==null) {
			groupHolder.tv_time_long.setVisibility(View.GONE);
			groupHolder.image.setImageResource(isExpanded ? R.drawable.up : R.drawable.down);
			groupHolder.image.setVisibility(View.VISIBLE);
			return convertView;
		}

		// When both times are empty the span is hidden, and a from value of 0000-00-00 also hides
		// it. A to value of 0000-00-00 shows only the from value. Otherwise the text reads
		// from--to(N课时), for example A--B(40课时) for a time_long of 40.
		if (TextUtils.isEmpty(classInfo.getTime_from())&&TextUtils.isEmpty(classInfo.getTime_to())) {
			groupHolder.tv_time_long.setVisibility(View.GONE);
		}else{
			if(classInfo.getTime_from().toString().trim().equals("0000-00-00")){
				groupHolder.tv_time_long.setVisibility(View.GONE);
			}else{
				groupHolder.tv_time_long.setVisibility(View.VISIBLE);
				if(classInfo.getTime_to().toString().trim().equals("0000-00-00")){
					groupHolder.tv_time_long.setText(classInfo.getTime_from());
				}else{
					groupHolder.tv_time_long.setText(classInfo.getTime_from().concat("--").concat( classInfo.getTime_to().concat("(").concat(classInfo.getTime_long()+"课时").concat(")")));
				}
			}
		}
		// The arrow points up when the group is expanded and down when it is collapsed.
		int resourceId = isExpanded ? R.drawable.up : R.drawable.down;
		groupHolder.image.setImageResource(resourceId);
		groupHolder.image.setVisibility(View.VISIBLE);
		return convertView;
	}

	class GroupViewHolder {
		TextView text;
		ImageView image;
		TextView tv_time_long;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		PastTravelViewHolder holder;
		
		if (convertView == null) {
			holder = new PastTravelViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.expandable_list_child_view_my_schedule, parent, false);
			holder.tv_attendance_record = (LinearLayout) convertView.findViewById(R.id.tv_attendance_record);
			holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
			holder.title = (TextView) convertView.findViewById(R.id.pastTravelTitle);
			holder.tv_teacher = (TextView) convertView.findViewById(R.id.tv_teacher);
			holder.tv_course_content = (TextView) convertView.findViewById(R.id.tv_course_content);
			holder.tv_remarks = (TextView) convertView.findViewById(R.id.tv_remarks);
			holder.lin_normal_view = (LinearLayout) convertView.findViewById(R.id.lin_normal_view);
			holder.tv_empty_show = (TextView) convertView.findViewById(R.id.tv_empty_show);
			convertView.setTag(holder);
		} else {
			holder = (PastTravelViewHolder) convertView.getTag();
		}
		List<MySheduleNewBean.CourseInfo> list=childArray.get(groupPosition);
		// Only the first child of each group shows the attendance-record header, so it appears
		// once at the top of the class's lessons.
		if(childPosition!=0){
			holder.tv_attendance_record.setVisibility(View.GONE);
		}else{
			holder.tv_attendance_record.setVisibility(View.VISIBLE);
		}
		MySheduleNewBean.CourseInfo courseinfo = childArray.get(groupPosition).get(childPosition);

		// A comment of exactly 无课程表 swaps the lesson layout for the empty placeholder and skips
		// the time parsing below. getComment must be non-null for equals.
		if(courseinfo.getComment().equals("无课程表")){
			holder.lin_normal_view.setVisibility(View.GONE);
			holder.tv_empty_show.setVisibility(View.VISIBLE);
		}else{
			holder.lin_normal_view.setVisibility(View.VISIBLE);
			holder.tv_empty_show.setVisibility(View.GONE);

			// Start and end times arrive as strings and must parse as longs. The start gives the
			// date, with its weekday on a second line, and start and end together give the time
			// range in the title.
			long timeStart = Long.parseLong(courseinfo.getTimeStart());
			long timeEnd = Long.parseLong(courseinfo.getTimeEnd());
			KLog.json("=========="+ DateUtil.longToTime(timeEnd));
			holder.tv_data.setText(DateUtil.longToDateOnly(timeStart)+ "\n"+ DateUtil.getWeek(timeStart));
			holder.title.setText(DateUtil.longToTime(timeStart)+"-"+ DateUtil.longToTime(timeEnd));
			holder.tv_teacher.setText(courseinfo.getTeacher());
			holder.tv_course_content.setText(courseinfo.getComment());
			holder.tv_remarks.setText(courseinfo.getComment_app());

		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class PastTravelViewHolder {
		LinearLayout tv_attendance_record ;
		TextView tv_data;
		TextView title;
		TextView departure;
		TextView tv_teacher;
		TextView tv_course_content;
		TextView tv_remarks;
		LinearLayout lin_normal_view ;
		TextView tv_empty_show ;

	}

}
