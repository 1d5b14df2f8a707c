/*
 * A SuperAdapter list adapter over live-course beans that uses the R.layout.list row layout.
 * onBind looks up six TextViews by id in each row: appointment, time, type name, course name, type
 * and teacher.
 */
package com.torbetro.hushi.tab3_study.adapter;

import android.content.Context;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.home_profrssional.LiveCourseBean;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.internal.SuperViewHolder;

/**
 * 直播课预约提醒
 * 
 */
public class LiveCourseRemindAdapter extends SuperAdapter<LiveCourseBean> {

	public LiveCourseRemindAdapter(Context context) {
		super(context, null, R.layout.list);
	}

	@Override
	public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, LiveCourseBean item) {
		// The img_make_an_appointment view is cast to TextView, so in the layout it has to be a
		// TextView or a subclass.
		TextView tv_make_an_appointment = (TextView) viewHolder.findViewById(R.id.img_make_an_appointment);
		TextView tv_live_time = (TextView) viewHolder.findViewById(R.id.tv_live_time);
		TextView tv_live_type_name = (TextView) viewHolder.findViewById(R.id.btn_live_type_name);
		TextView tv_live_name = (TextView) viewHolder.findViewById(R.id.tv_live_name);
		TextView tv_live_type = (TextView) viewHolder.findViewById(R.id.tv_live_type);
		TextView tv_teacher = (TextView) viewHolder.findViewById(R.id.tv_teacher);
	}

}
