/*
 * Binds paper-history items to rows of a single layout for a SuperAdapter list. Each row shows the
 * paper's title, its question count and a thumbnail loaded through BitmapUtilsGenerator with a
 * default drawable. The adapter registers itself as its own item-click listener, and a click shows
 * a snackbar-style toast.
 */
package com.torbetro.hushi.tab3_study.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.study_circle.PaperHistoryBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.BitmapUtilsGenerator;
import com.torbetro.hushi.util.ToastUtil;

import org.byteam.superadapter.OnItemClickListener;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.internal.SuperViewHolder;

public class AdapterListPaper extends SuperAdapter<PaperHistoryBean> implements OnItemClickListener {

	public AdapterListPaper(Context context) {
		super(context, null, R.layout.layout_adapter_study_record_type_paper);
		setOnItemClickListener(this);
	}

	@Override
	public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, PaperHistoryBean item) {
		View divider_view = viewHolder.findViewById(R.id.divider_view);
		// The divider is hidden only on the last row; with 4 items, position 3 gets no divider.
		divider_view.setVisibility(layoutPosition == getData().size() - 1 ? View.GONE : View.VISIBLE);

		TextView tv_title = (TextView) viewHolder.findViewById(R.id.tv_title);
		TextView tv_answer_state = (TextView) viewHolder.findViewById(R.id.tv_answer_state);
		ImageView img_icon = (ImageView) viewHolder.findViewById(R.id.img_icon);

		tv_title.setText(item.p_title);
		// The count is shown followed by "题", so a totalnum of 20 reads "20题".
		tv_answer_state.setText(item.totalnum + "题");

		// Each row loads HttpConfig.HEADIMAGE into the icon, with news_pic_default as the
		// generator's default image.
		BitmapUtilsGenerator.getInstance(mContext, R.drawable.news_pic_default).display(img_icon, HttpConfig.HEADIMAGE);

	}

	@Override
	public void onItemClick(View itemView, int viewType, int position) {
		ToastUtil.snakeBarToast(mContext, "dfsafs");
	}

}
