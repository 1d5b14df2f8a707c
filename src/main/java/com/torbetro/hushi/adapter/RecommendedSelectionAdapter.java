/*
 * Fills recommended-article rows with an image, a title, a description and a ripple click
 * listener. The placeholder image depends on the article type. All rows share one listener, set
 * from outside through setOnRippleCompleteListener.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.homeProfessional.HomePageBigBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.BitmapUtilsGenerator;
import com.torbetro.hushi.view.RippleViewByCZ;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class RecommendedSelectionAdapter extends MBaseAdapter<HomePageBigBean.ArticleH> {
	/**
	 * This listener is read during getView. Setting it only affects rows bound after the call.
	 */
	private RippleViewByCZ.OnRippleCompleteListener rippleCompleteListener;
	/**
	 * This field is reassigned on every getView call according to the row's type. It holds only
	 * the loader for the row being bound.
	 */
	private BitmapUtils bitmapUtils;

	public RecommendedSelectionAdapter(Context context) {
		super(context);
	}

	/**
	 * The raw List is handed to MBaseAdapter unchecked. Its elements must be ArticleH, or getItem
	 * fails when cast.
	 */
	public RecommendedSelectionAdapter(Context context, List objects) {
		super(context, objects);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.list_item_recommended_selection, null);
			holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.rippleview_root = (RippleViewByCZ) convertView.findViewById(R.id.rippleview_root);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		final HomePageBigBean.ArticleH item = getItem(position);

		// This is a switch on a String, so a null atype throws NullPointerException. Types "1",
		// "2" and "3" get their own placeholder drawable, and any other value gets the default
		// loader.
		switch (item.getAtype()) {
			case "1":
				//资讯
				bitmapUtils = BitmapUtilsGenerator.getInstance(context,R.drawable.place_icon_article);
				break;
			case "2":
				//公告
				bitmapUtils = BitmapUtilsGenerator.getInstance(context,R.drawable.place_icon_notice);
				break;
			case "3":
				//考试指南
				bitmapUtils = BitmapUtilsGenerator.getInstance(context,R.drawable.place_icon_exam_guide);
				break;
			default:
				bitmapUtils = BitmapUtilsGenerator.getInstance(context);
				break;
		}

		// The image URL is HttpConfig.HEADIMAGE followed by the picture path. A null picture makes
		// concat throw NullPointerException.
		bitmapUtils.display(holder.img_icon,HttpConfig.HEADIMAGE.concat(item.getPicture()));
		holder.tv_title.setText(item.getTitle());
		holder.tv_content.setText(item.getDescription());
		holder.rippleview_root.setOnRippleCompleteListener(rippleCompleteListener);

		return convertView;
	}

	public class ViewHolder{

		private ImageView img_icon;
		private TextView tv_title;
		private TextView tv_content;
		private RippleViewByCZ rippleview_root;

	}

	public void setOnRippleCompleteListener(RippleViewByCZ.OnRippleCompleteListener listener){
		rippleCompleteListener = listener;
	}

}
