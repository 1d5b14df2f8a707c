/*
 * Shows one remote description image per CourseDetailBean.Info.Pic, loading it through a shared
 * xUtils BitmapUtils from HttpConfig.COURSE_PIC_DESC_URL with the pic's url appended. The
 * ImageView's tag records the position it last loaded, so rebinding the same position does not
 * start another load.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.CourseDetailBean;
import com.torbetro.hushi.config.HttpConfig;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class CourseDetailPicAdapter extends MBaseAdapter<CourseDetailBean.Info.Pic> {

	private Object tag;
	private CourseDetailBean.Info.Pic bean;
	private BitmapUtils bitmapUtils;
	/** 日志标签 */
	private static final String TAG = "CourseDetailPicAdapter";

	public CourseDetailPicAdapter(Context context, ArrayList objects) {
		super(context, objects);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.news_pic_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.news_pic_default);
		// RGB_565 stores two bytes per pixel with no alpha, half of ARGB_8888, and the same
		// placeholder shows both while loading and after a failed load.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.list_item_course_detail_pic_decs, null);
			holder.img_pic_desc = (ImageView) convertView.findViewById(R.id.img_pic_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bean = objects.get(position);
		// The tag is the boxed position: a recycled view tagged 3 and now bound to 7 fails equals
		// and reloads, while a redraw of 3 skips the load. bean.url must be non-null or concat
		// throws.
		if (holder.img_pic_desc.getTag() == null || !holder.img_pic_desc.getTag().equals(position)) {
			bitmapUtils.display(holder.img_pic_desc, HttpConfig.COURSE_PIC_DESC_URL.concat(bean.url));
			holder.img_pic_desc.setTag(position);
		}
		return convertView;

	}

	public class ViewHolder {
		private ImageView img_pic_desc;
	}
}
