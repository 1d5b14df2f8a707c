/*
 * Shows SubjectBean names as grid cells and highlights at most one chosen cell, whose index is
 * kept in pos (-1 for none). setPosition and setDefaultSelectted change pos and call
 * notifyDataSetInvalidated, so every visible cell rebinds with its new background.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.SubjectBean;

import java.util.ArrayList;

public class CourseDetail_SubjectAdapter extends MBaseAdapter{
	/** 选中的科目位置 */
	private int pos = -1;
	
	public CourseDetail_SubjectAdapter(Context context, ArrayList objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_course_detail_subject, null);
			holder.tv_subject_content = (TextView) convertView.findViewById(R.id.tv_subject_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Items must be SubjectBean objects; any other type throws ClassCastException.
		SubjectBean bean = (SubjectBean) objects.get(position);
		holder.tv_subject_content.setText(bean.getSubject());
		// 未选中任何科目时使用默认背景
		if (pos == -1) {
			holder.tv_subject_content.setBackgroundResource(R.drawable.shape_question_you_yong);
		}
		// 设置选中的科目背景颜色
		if (pos == position) {
			holder.tv_subject_content.setBackgroundResource(R.drawable.shape_queue_course_professional);
		}
		// 其余科目恢复默认背景
		else {
			// Positions start at 0, so this default also applies whenever pos is -1; resetting it
			// here clears a highlight left on a recycled cell.
			holder.tv_subject_content.setBackgroundResource(R.drawable.shape_question_you_yong);
		}
		return convertView;
	}

	class Holder {
		private TextView tv_subject_content;
	}

	public void setPosition(int selectedPos) {
		this.pos = selectedPos;
		notifyDataSetInvalidated();
	}

	/**
	 * Returns -1 while no subject is chosen.
	 */
	public int getPosition() {
		return pos;
	}

	public void setDefaultSelectted(int defaultPos) {
		this.pos = defaultPos;
		notifyDataSetInvalidated();
	}
}
