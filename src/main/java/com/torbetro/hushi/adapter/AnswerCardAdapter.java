/*
 * Cells of an answer card. Each cell shows its 1-based question number and is coloured by the
 * state code stored as a string at the same index in the item list. Views are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetro.hushi.R;

import java.util.List;

/**
 * 答案卡页面的适配器
 */
public class AnswerCardAdapter extends MBaseAdapter<String> {

	private int resourceId;

	class ViewHolder {
		public TextView tv_title;

	}

	public AnswerCardAdapter(Context mContext, int resourceId,List<String> objects) {
		super(mContext, objects);
		this.resourceId = resourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, resourceId, null);

			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Positions start at 0, so the first cell shows 1. Concatenating with "" passes text to
		// setText, because a bare int would be treated as a resource id.
		holder.tv_title.setText(""+(position+1));
		//isAnswered: 0 未回答, 1 已回答, 2 未回答但曾更改当前题答案
		
		int temp = Integer.parseInt(objects.get(position));
		// The state string must parse as an integer, or NumberFormatException is thrown. States 0
		// and 2 share the unanswered look.
		switch (temp) {
		case 0:
		case 2:

			holder.tv_title.setTextColor(Color.rgb(0, 153, 249));

			// mutate() gives this cell its own copy of the background drawable, so recolouring it
			// does not recolour other cells. The background must be a GradientDrawable, or the
			// cast fails.
			GradientDrawable myGrad = (GradientDrawable)holder.tv_title.getBackground().mutate();
			myGrad.setColor(Color.rgb(246, 246, 246));
			
			break;
		case 1:
			holder.tv_title.setTextColor(Color.rgb(246, 246, 246));
			GradientDrawable myGrad1 = (GradientDrawable)holder.tv_title.getBackground().mutate();
			myGrad1.setColor(context.getResources().getColor(R.color.has_answered_subject_bg));
			
			break;
		// For unknown codes the colours are left as set by whatever question this recycled cell
		// last showed.
		default:
			break;
		}

		return convertView;
	}

}
