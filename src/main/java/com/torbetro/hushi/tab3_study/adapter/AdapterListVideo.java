/*
 * Binds browsed-video records to rows of a single layout for a SuperAdapter list. Each row shows
 * the title, a learning-progress line and a thumbnail whose URL is HttpConfig.HEADIMAGE joined
 * with the item's thumb path. The adapter is its own item-click listener and shows a
 * snackbar-style toast on click.
 */
package com.torbetro.hushi.tab3_study.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.person.BrowsedVideosRecordBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.BitmapUtilsGenerator;
import com.torbetro.hushi.util.ToastUtil;

import org.byteam.superadapter.OnItemClickListener;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.internal.SuperViewHolder;

public class AdapterListVideo extends SuperAdapter<BrowsedVideosRecordBean> implements OnItemClickListener {

	public AdapterListVideo(Context context) {
		super(context, null, R.layout.layout_adapter_study_record_type_video);
		setOnItemClickListener(this);
	}

	@Override
	public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, BrowsedVideosRecordBean item) {
		View divider_view = viewHolder.findViewById(R.id.divider_view);
		// The divider is hidden on the last row only.
		divider_view.setVisibility(layoutPosition == getData().size() - 1 ? View.GONE : View.VISIBLE);

		ImageView img_icon = (ImageView) viewHolder.findViewById(R.id.img_icon);
		TextView tv_title = (TextView) viewHolder.findViewById(R.id.tv_title);
		TextView tv_learned_prog = (TextView) viewHolder.findViewById(R.id.tv_learned_prog);

		tv_title.setText(item.getStitle());
		// Reads as "学习进度:" + chlistnum + "/" + totalchlistnum, for example "学习进度:3/10";
		// String.concat throws on a null argument, so both counts must be non-null.
		tv_learned_prog.setText("学习进度:".concat(item.getChlistnum()).concat("/").concat(item.getTotalchlistnum()));

		// The thumb path is appended directly to the HEADIMAGE prefix.
		BitmapUtilsGenerator.getInstance(mContext, R.drawable.news_pic_default).display(img_icon, HttpConfig.HEADIMAGE + item.getS_thumb());
	}

	@Override
	public void onItemClick(View itemView, int viewType, int position) {
		ToastUtil.snakeBarToast(mContext, "dfsafs");
	}

}
