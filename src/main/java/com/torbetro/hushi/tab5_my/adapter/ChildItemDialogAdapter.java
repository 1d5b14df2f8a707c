/*
 * Lists ChildItemDialogBean records as rows of childitem_click_dialog. Each row shows the join and
 * leave times side by side and the time spent between them. Row views are reused through a
 * ViewHolder kept in the tag.
 */
package com.torbetro.hushi.tab5_my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.MBaseAdapter;
import com.torbetro.hushi.tab5_my.bean.ChildItemDialogBean;
import com.torbetro.hushi.util.TimeDifferenceUtil;

import java.util.List;

public class ChildItemDialogAdapter extends MBaseAdapter {

	public ChildItemDialogAdapter(Context context, List<ChildItemDialogBean> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.childitem_click_dialog, null);
			holder.tv_start_and_stop_time = (TextView) convertView.findViewById(R.id.tv_start_and_stop_time);
			holder.tv_study_long_time = (TextView) convertView.findViewById(R.id.tv_study_long_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The context and objects fields come from MBaseAdapter, and this cast requires every
		// element to be a ChildItemDialogBean.
		ChildItemDialogBean childItemDialogBean = (ChildItemDialogBean) objects.get(position);
		// Leave time is passed first and join time second, the order
		// TimeDifferenceUtil.getTimeDifference receives them; the raw time strings are displayed
		// unchanged below.
		String timeDifference = TimeDifferenceUtil.getTimeDifference(childItemDialogBean.getLeaveTime(), childItemDialogBean.getJoinTime());

		holder.tv_start_and_stop_time.setText("进入时间："+ childItemDialogBean.getJoinTime()+"——离开时间："+childItemDialogBean.getLeaveTime());
		holder.tv_study_long_time.setText(timeDifference);
		return convertView;
	}

	/**
	 * Holds the two text views, found once per inflated row.
	 */
	public class ViewHolder {
		private TextView tv_start_and_stop_time, tv_study_long_time;
	}
}
