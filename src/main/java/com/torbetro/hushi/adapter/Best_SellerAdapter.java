/*
 * Rows of a course list, each with a thumbnail loaded from HEADIMAGE + thumb, a title, a
 * start-date line and a divider that is hidden on the last row. Each row's ripple root forwards
 * completion to the listener given to setOnRippleCompleteListener. The raw list type accepts any
 * objects, but getView casts each item to HomePageBigBean.CustomItem.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.homeProfessional.HomePageBigBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.view.RippleViewByCZ;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 课程列表的适配器: 图片、标题和开课时间
 */
public class Best_SellerAdapter extends MBaseAdapter {

	private BitmapUtils bitmapUtils = null;
	/**
	 * The listener is stored here and applied to each row as it is bound. Rows bound before it is
	 * set keep the old listener until they are rebound.
	 */
	private RippleViewByCZ.OnRippleCompleteListener rippleCompleteListener;

	public class ViewHolder {
		private ImageView img_icon;
		private TextView tv_title;
		private TextView tv_price;
		private TextView tv_content;
		private View divider_view;
		private RippleViewByCZ rippleview_root;
	}

	private void init(Context context) {
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.place_icon_teacher_custom);
    	bitmapUtils.configDefaultLoadFailedImage(R.drawable.place_icon_teacher_custom);
		// RGB_565 halves bitmap memory by dropping alpha.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}
	
	public Best_SellerAdapter(Context context) {
		super(context);

		init(context);

	}
	
	public Best_SellerAdapter(Context context,List objects) {
		super(context, objects);

		init(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.list_item_best_seller2, null);
			holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.divider_view = convertView.findViewById(R.id.divider_view);
			holder.rippleview_root = (RippleViewByCZ) convertView.findViewById(R.id.rippleview_root);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HomePageBigBean.CustomItem bean = (HomePageBigBean.CustomItem) objects.get(position);
		//图片	
		bitmapUtils.display(holder.img_icon, HttpConfig.HEADIMAGE + bean.thumb);
		//标题
		holder.tv_title.setText(bean.d_title);
		//日期
		holder.tv_content.setText("开课时间:".concat(bean.d_date));
		// A date of "0" hides the line, but its text is still set above. A null d_date throws
		// earlier, at concat. Both visibilities are set because rows are recycled.
		if (bean.d_date.equals("0")) {
			holder.tv_content.setVisibility(View.GONE);
		} else {
			holder.tv_content.setVisibility(View.VISIBLE);
		}
		// The last row hides its divider.
		holder.divider_view.setVisibility(position == (objects.size() -1 ) ? View.GONE : View.VISIBLE);
		// The listener is set again on every bind, so recycled rows pick up the current listener.
		holder.rippleview_root.setOnRippleCompleteListener(rippleCompleteListener);
		return convertView;
	}

	public void setOnRippleCompleteListener(
			RippleViewByCZ.OnRippleCompleteListener rippleCompleteListener) {
		this.rippleCompleteListener = rippleCompleteListener;
	}

}
