/*
 * Binds each TeacherIntroduiceBean.Custom item to an item_teacher_course row, keeping the row's
 * four child views in a Holder stored as the view's tag. For the first three positions getView
 * compares d_title against fixed course titles. A match colors a fixed character range of the
 * title and picks a matching icon; any other title falls through to mDefaultData. Every branch
 * writes all four views, and the time view's visibility is set last from d_date, so a recycled row
 * never keeps text, spans or visibility from an earlier item.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.TeacherIntroduiceBean;

import java.util.List;

/**
 * Binds course rows; only positions 0 to 2 get per-title highlighting and icons, and rows past
 * position 2 get the plain default binding.
 */
public class CourseAdapter extends MBaseAdapter<TeacherIntroduiceBean.Custom>{
	/**
	 * Used for color lookups in getView, while inflation uses the inherited context field.
	 */
	private Context mContext;
	/**
	 * Scratch value for the styled title; each highlighting branch overwrites it before use, so
	 * nothing carries over between rows.
	 */
	SpannableString msp = null;
	public CourseAdapter(Context context, List<TeacherIntroduiceBean.Custom> objects) {
		super(context, objects);
		this.mContext = context;
		this.objects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means a fresh row, so the views are looked up once and cached;
		// otherwise the cached Holder is read back from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_teacher_course, null);
			holder.tv_courseName = (TextView) convertView.findViewById(R.id.tv_1);
			holder.tv_courseTime = (TextView) convertView.findViewById(R.id.tv_2);
			holder.tv_coursePrice = (TextView) convertView.findViewById(R.id.tv_course_price);
			holder.img_type = (ImageView) convertView.findViewById(R.id.img_type);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		if(position == 0){
			// d_title must be non-null at positions 0 to 2, since equals is called on it; the same
			// holds for d_date on every row, which the final visibility check reads.
			if (objects.get(position).d_title.equals("学习包")) {
				msp = new SpannableString("配套教材 "+objects.get(position).d_title);
				// The text "配套教材 学习包" is 8 characters, so [4, 8) colors the space and 学习包. The
				// indices are fixed, so changing either string means recounting them, and an end
				// past the text length makes setSpan throw.
				msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.topBack_normal)),4, 8,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tv_courseName.setText(msp);
				holder.tv_courseName.setMovementMethod(LinkMovementMethod.getInstance());
				holder.tv_courseTime.setText("上课时间:"+objects.get(position).d_date);
				holder.tv_coursePrice.setText("￥"+objects.get(position).d_price);
				holder.img_type.setImageResource(R.drawable.ic_study_package);
			} else {
				mDefaultData(position, holder);
			}
		}
		
		if (position == 1) {
			// Each matched title has its span end at the title's length, so its last five
			// characters are colored: this title has 21 characters and [16, 21) covers 面授集训班.
			if (objects.get(position).d_title.equals("2016年执业/助理医师资格考试面授集训班")) {
				msp = new SpannableString(objects.get(position).d_title);
				msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.topBack_normal)),16, 21,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tv_courseName.setText(msp);
				holder.tv_courseName.setMovementMethod(LinkMovementMethod.getInstance());
				holder.tv_courseTime.setText("上课时间:"+objects.get(position).d_date);
				holder.tv_coursePrice.setText("￥"+objects.get(position).d_price);
				holder.img_type.setImageResource(R.drawable.ic_test);
			} else if(objects.get(position).d_title.equals("2016年执业药师资格考试面授集训班")) {
				msp = new SpannableString(objects.get(position).d_title);
				// For this 18-character title, [13, 18) again covers 面授集训班.
				msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.topBack_normal)),13, 18,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tv_courseName.setText(msp);
				holder.tv_courseName.setMovementMethod(LinkMovementMethod.getInstance());
				holder.tv_courseTime.setText("上课时间:"+objects.get(position).d_date);
				holder.tv_coursePrice.setText("￥"+objects.get(position).d_price);
				holder.img_type.setImageResource(R.drawable.ic_test);
			}
			else if (objects.get(position).d_title.equals("2016执业药师之名师通关班")) {
				msp = new SpannableString(objects.get(position).d_title);
				// For this 14-character title, [9, 14) covers 名师通关班; the same title and range are
				// matched again at position 2.
				msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.topBack_normal)),9, 14,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tv_courseName.setText(msp);
				holder.tv_courseName.setMovementMethod(LinkMovementMethod.getInstance());
				holder.tv_courseTime.setText("上课时间:"+objects.get(position).d_date);
				holder.tv_coursePrice.setText("￥"+objects.get(position).d_price);
				holder.img_type.setImageResource(R.drawable.ic_by_key);
			}else {
				mDefaultData(position, holder);
			}
		}
		
		if (position == 2) {
			//执业/助理医师之名师通关班
			if (objects.get(position).d_title.equals("执业/助理医师考试之名师通关班")) {
				msp = new SpannableString(objects.get(position).d_title);
				// This 15-character title ends at index 14, so [10, 15) colors 名师通关班.
				msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.topBack_normal)),10, 15,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tv_courseName.setText(msp);
				holder.tv_courseName.setMovementMethod(LinkMovementMethod.getInstance());
				holder.tv_courseTime.setText("上课时间:"+objects.get(position).d_date);
				holder.tv_coursePrice.setText("￥"+objects.get(position).d_price);
				holder.img_type.setImageResource(R.drawable.ic_by_key);
			}else if(objects.get(position).d_title.equals("2016执业药师之名师通关班")) {
				msp = new SpannableString(objects.get(position).d_title);
				msp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.topBack_normal)),9, 14,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tv_courseName.setText(msp);
				holder.tv_courseName.setMovementMethod(LinkMovementMethod.getInstance());
				holder.tv_courseTime.setText("上课时间:"+objects.get(position).d_date);
				holder.tv_coursePrice.setText("￥"+objects.get(position).d_price);
				holder.img_type.setImageResource(R.drawable.ic_by_key);
			}
			else {
				mDefaultData(position, holder);	
			}
		}
		if (position > 2) {
			mDefaultData(position, holder);
		}
		//当返回的上课时间字段为0时，不显示
        holder.tv_courseTime.setVisibility(objects.get(position).d_date.equals("0")? View.GONE:View.VISIBLE);
		return convertView;
	}

	/**
	 * Fallback binding with plain unstyled title and the default icon, used when a position 0 to 2
	 * title matches no known course, and for every row past position 2.
	 */
	private void mDefaultData(int position, Holder holder) {
		// Setting a plain String replaces any span that a highlighting branch left on a recycled
		// row.
		holder.tv_courseName.setText(objects.get(position).d_title);
		holder.tv_courseName.setMovementMethod(LinkMovementMethod.getInstance());
		holder.tv_courseTime.setText("上课时间:"+objects.get(position).d_date);
		holder.tv_coursePrice.setText("￥"+objects.get(position).d_price);
		holder.img_type.setImageResource(R.drawable.ic_test);
	}

	/**
	 * Holds the row's child views found once at inflation, so rebinding skips findViewById.
	 */
	class Holder {
		private TextView tv_courseName;
		private TextView tv_courseTime;
		private TextView tv_coursePrice;
		private ImageView img_type;
	}

}
