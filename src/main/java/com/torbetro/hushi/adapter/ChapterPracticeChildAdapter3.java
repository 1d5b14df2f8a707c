/*
 * SuperAdapter for chapter-practice child items, using one row layout. onBind only sets each row's
 * title from getP_title. The single-argument constructor passes null as the initial data.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.ChapterPracticeChildBean;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.internal.SuperViewHolder;

public class ChapterPracticeChildAdapter3 extends SuperAdapter<ChapterPracticeChildBean>{

	public ChapterPracticeChildAdapter3(Context context) {
		super(context, null, R.layout.adapter_item_child_chapter_practice);
	}

	public ChapterPracticeChildAdapter3(Context context, List<ChapterPracticeChildBean> data) {
		super(context, data, R.layout.adapter_item_child_chapter_practice);
	}
	
	/**
	 * Rows are bound only from the item. viewType and layoutPosition are not read.
	 */
	@Override
	public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, ChapterPracticeChildBean item) {
	    TextView tv_title = holder.findViewById(R.id.tv_title);
	    
	    tv_title.setText(item.getP_title());
		
	}

	class ViewHolder{
		TextView tv_title;
		TextView tv_right_percent;
		TextView tv_num_finished_percent;
		ProgressBar pb_finished_percent;
		
	}


}
