/*
 * Rows of a chapter video list, each with a thumbnail, an index, a title coloured while playing
 * and a download-state control. Download state sits in a map from a video key to DownloadInfo.
 * setDownloadInfos fills the map by video id and refreshes the list. getView looks up the entry by
 * the item's paths and passes it to the state view. Clicks on the start, downloading, pause and
 * complete buttons go to itemCallBack with the row position and the clicked view's id.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.DownloadInfo;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.fragment.video.VideoDownloadStateControllerView;
import com.torbetro.hushi.util.NumUtil;
import com.torbetro.hushi.video_baijiayun.BJYPlayItem;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程点列表的章节视频, 下载状态按钮的点击通过 itemCallBack 回调
 */
public class BJYChapterVedioAdapter extends MBaseAdapter<BJYPlayItem> {

	private BitmapUtils bitmapUtils;
	/**
	 * Keys come from DownloadInfo video ids and from item paths, so matching works only where the
	 * two agree. A value is null when no info is known.
	 */
	private Map<String, DownloadInfo> downloadInfos;

	class Holder {
		private ImageView iv_img;
		private TextView tv_title;
		private TextView tv_vedio_name;
		private VideoDownloadStateControllerView videoDownloadStateControllerView;
		View divider_view;
	}

	public BJYChapterVedioAdapter(Context mContext, List<BJYPlayItem> items) {
		super(mContext, items);
		this.objects = items;
		initForConstructor(mContext);
	}

	/**
	 * This is the only constructor that hands a ListItemCallBack to the base class, and getView's
	 * button listener calls that callback.
	 */
	public BJYChapterVedioAdapter(Context context,
                                  ListItemCallBack itemCallBack) {
		super(context, itemCallBack);

		initForConstructor(context);

	}

	public BJYChapterVedioAdapter(Context context) {
		super(context);

		initForConstructor(context);
	}

	private void initForConstructor(Context context) {
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.news_pic_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.news_pic_default);
		// RGB_565 uses 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		downloadInfos = new HashMap<>();
	}

	/**
	 * New entries overwrite existing keys, including null placeholders added by getItem. The list
	 * is refreshed afterwards so the state views redraw.
	 */
	public void setDownloadInfos(List<DownloadInfo> downloadInfosFromCC) {
		for (int i = 0; i < downloadInfosFromCC.size(); i++) {
			downloadInfos.put(downloadInfosFromCC.get(i).getVideoId(), downloadInfosFromCC.get(i));
		}
		notifyDataSetChanged();
	}
	public Map<String, DownloadInfo> getDownloadInfos() {
		return downloadInfos;
	}

	@Override
	public BJYPlayItem getItem(int position) {
		// Every getItem call adds a null download info for that item if it has no entry yet,
		// keeping any entry set through setDownloadInfos.
		if (!downloadInfos.containsKey(super.getItem(position).paths)) {
			downloadInfos.put(super.getItem(position).paths, null);
		}
		return super.getItem(position);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context,
					R.layout.list_chapter_vedio_item, null);
			holder.iv_img = (ImageView) convertView
					.findViewById(R.id.iv_img);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_vedio_name = (TextView) convertView
					.findViewById(R.id.tv_vedio_name);
			holder.videoDownloadStateControllerView = (VideoDownloadStateControllerView) convertView.findViewById(R.id.videoDownloadStateControllerView);
			holder.divider_view = convertView.findViewById(R.id.divider_view);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The last row hides its divider. Both branches are set because rows are recycled.
		holder.divider_view.setVisibility(position == (objects.size() - 1) ? View.GONE : View.VISIBLE);

		BJYPlayItem chapterVedioBean = objects.get(position);
		// The tag joins the position with the image URL, so the image is loaded again only when
		// either one changes. For example, position 3 with thumbs "a.jpg" gives the tag "3" +
		// HEADIMAGE + "a.jpg".
		if (holder.iv_img.getTag() == null
				|| !holder.iv_img.getTag().equals(
				String.valueOf(position)
						+ HttpConfig.HEADIMAGE
						+ chapterVedioBean.thumbs)) {

			bitmapUtils.display(holder.iv_img, HttpConfig.HEADIMAGE
					+ chapterVedioBean.thumbs);
			holder.iv_img
					.setTag(String.valueOf(position)
							+ HttpConfig.HEADIMAGE
							+ chapterVedioBean.thumbs);

		}
		// The index is 1-based, so the first row passes 1 to NumUtil.
		holder.tv_title.setText(NumUtil.return2InStringWith0Before(position + 1));
		holder.tv_vedio_name.setText(objects.get(position).ctitle);
		final Resources resources = parent.getContext().getResources();
		// The item now playing uses the chapter_title colour, and all other items use
		// main_TextSize.
		holder.tv_vedio_name.setTextColor(chapterVedioBean.isPlayingNow?resources.getColor(R.color.chapter_title):resources.getColor(R.color.main_TextSize));

		//实现点击跳转
		final Holder finalHolder = holder;
		// A new listener is made on each bind and stored in the field. Each listener captures its
		// own position, so the callback still gets the clicked row after later binds overwrite the
		// field.
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemCallBack.onClick(parent, v, position, v.getId());
			}
		};
		holder.videoDownloadStateControllerView.bindClickListener(R.id.iv_start_download, onClickListener);
		holder.videoDownloadStateControllerView.bindClickListener(R.id.gif_downloading, onClickListener);
		holder.videoDownloadStateControllerView.bindClickListener(R.id.iv_pause_download, onClickListener);
		holder.videoDownloadStateControllerView.bindClickListener(R.id.iv_complete_download, onClickListener);
		// get returns null both when there is no entry and when getItem stored a placeholder, and
		// changeState receives that null.
		finalHolder.videoDownloadStateControllerView.changeState(downloadInfos.get(chapterVedioBean.paths));


		return convertView;
	}

	private View.OnClickListener onClickListener;
}
