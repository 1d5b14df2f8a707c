/*
 * Renders chapter rows with the same layout as the download-aware chapter adapter, but hides the
 * download-state control on every bind. Download tasks are still indexed by video id through
 * setDownloadInfos, looked up in getView and given a MyDownloadListener tagged with the row's
 * Holder. Each progress callback updates that Holder's hidden state view and then calls
 * notifyDataSetChanged. The whole list then rebinds through getView, which re-reads the map and
 * attaches fresh listeners.
 */
package com.torbetro.hushi.video_baijiayun;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.downloader.download.DownloadInfo;
import com.baijiahulian.downloader.listener.DownloadListener;
import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.MBaseAdapter;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.NumUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BJYChapterVedioContentAdapter extends MBaseAdapter<BJYPlayItem> {
    private static final String TAG = "BJYContentAdapter";
    /**
     * Keyed by String.valueOf(videoId) to match the key getView builds. When ids repeat, the last
     * task passed to setDownloadInfos is kept.
     */
    private Map<String, DownloadInfo> downloadInfos;
    private BitmapUtils bitmapUtils;
    private View.OnClickListener onClickListener;

    public BJYChapterVedioContentAdapter(Context context, ListItemCallBack itemCallBack) {
        super(context, itemCallBack);
        initForConstructor(context);
    }

    private void initForConstructor(Context context) {
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(
                R.drawable.news_pic_default);
        bitmapUtils.configDefaultLoadFailedImage(
                R.drawable.news_pic_default);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        downloadInfos = new HashMap<>();
    }

    /**
     * 按视频ID保存下载信息并刷新列表
     */
    public void setDownloadInfos(List<DownloadInfo> downloadInfosFromBJY) {
        // Clearing first drops tasks missing from the new list, and the notify below rebinds the
        // visible rows against the rebuilt map.
        downloadInfos.clear();
        for (int i = 0; i < downloadInfosFromBJY.size(); i++) {
            downloadInfos.put(String.valueOf(downloadInfosFromBJY.get(i).getVideoId()), downloadInfosFromBJY.get(i));
        }
        notifyDataSetChanged();
    }

    public Map<String, DownloadInfo> getDownloadInfos() {
        return downloadInfos;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Null when the row's video has no task, and then no listener is attached further down.
        DownloadInfo downloadInfo = downloadInfos.get(String.valueOf(objects.get(position).getVideoId()));
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bjy_list_chapter_vedio_item, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // 刷新
        holder.downloadInfo = downloadInfo;
        // The task's state is applied to the control even though the control is hidden further
        // down, so the Holder's stored task and its view agree.
        holder.videoDownloadStateControllerView.changeState(downloadInfo);

        // Only the last row, for example position 4 of 5, loses its divider.
        holder.divider_view.setVisibility(position == objects.size() - 1 ? View.GONE : View.VISIBLE);

        BJYPlayItem chapterVedioBean = objects.get(position);

        // Uses position plus URL as the tag, so a view recycled from position 2 to 6 reloads even
        // if both rows share a thumbnail, while rebinding the same row skips the load.
        if (holder.iv_img.getTag() == null || !holder.iv_img.getTag().equals(String.valueOf(position) + HttpConfig.HEADIMAGE + chapterVedioBean.thumbs)) {
            bitmapUtils.display(holder.iv_img, HttpConfig.HEADIMAGE + chapterVedioBean.thumbs);
            holder.iv_img.setTag(String.valueOf(position) + HttpConfig.HEADIMAGE + chapterVedioBean.thumbs);
        }
        // Label is the 1-based row number, formatted from position + 1.
        holder.tv_title.setText(NumUtil.return2InStringWith0Before(position + 1));
        holder.tv_vedio_name.setText(objects.get(position).ctitle);
        //判断是否正在播放
        Resources resources = parent.getContext().getResources();
        holder.tv_vedio_name.setTextColor(chapterVedioBean.isPlayingNow ? resources.getColor(R.color.chapter_title)
                : resources.getColor(R.color.main_TextSize));

        // A new listener per bind captures this row's position and parent. The receiver gets the
        // clicked view's id to tell the four state views apart.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCallBack.onClick(parent, v, position, v.getId());
            }
        };
        // 始终隐藏下载状态控件
        holder.videoDownloadStateControllerView.setVisibility(View.GONE);
        /*
         * 设置回调
         * 分别设置开始、下载中、暂停、完成视图的点击回调
         */
        holder.videoDownloadStateControllerView.bindClickListener(R.id.iv_start_download, onClickListener);
        holder.videoDownloadStateControllerView.bindClickListener(R.id.gif_downloading, onClickListener);
        holder.videoDownloadStateControllerView.bindClickListener(R.id.iv_pause_download, onClickListener);
        holder.videoDownloadStateControllerView.bindClickListener(R.id.ll_complete_download_wrapper, onClickListener);
        // 设置该任务监听，处理下载进度和错误
        if (downloadInfo != null) {
            // The Holder becomes the listener's user tag, so updates reach whatever row that view
            // is bound to when the callback arrives.
            MyDownloadListener downloadListener = new MyDownloadListener();
            downloadListener.setUserTag(holder);
            downloadInfo.setListener(downloadListener);
        }
        return convertView;
    }

    /**
     * Caches the row's child views and the task last bound to it.
     */
    class Holder {
        private ImageView iv_img;
        private TextView tv_title;
        View divider_view;
        private TextView tv_vedio_name;

        private BJYVideoDownloadStateControllerView videoDownloadStateControllerView;
        private DownloadInfo downloadInfo;

        public Holder(View convertView) {
            iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_vedio_name = (TextView) convertView.findViewById(R.id.tv_vedio_name);
            videoDownloadStateControllerView = (BJYVideoDownloadStateControllerView) convertView.findViewById(R.id.videoDownloadStateControllerView);
            divider_view = convertView.findViewById(R.id.divider_view);
        }

        public void refresh(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
            refresh();
        }

        /**
         * changeState redraws this row, then notifyDataSetChanged rebinds every visible row.
         * Because getView attaches a new listener to each row with a task, each progress tick also
         * creates new listeners.
         */
        private void refresh() {
            videoDownloadStateControllerView.changeState(downloadInfo);
            notifyDataSetChanged();
        }
    }

    private class MyDownloadListener extends DownloadListener {

        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            Log.d(TAG, "onProgress: " + downloadInfo.getProgress());
            if (getUserTag() != null) {
                Holder holder = (Holder) getUserTag();
                // No video id check is made here. The reported task is stored in the Holder as-is,
                // and the rebind that refresh triggers then resets each row's task from the map.
                holder.refresh(downloadInfo);
            }
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {
        }

        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            if (errorMsg != null) {
                // Uses the adapter's context; a null message is skipped.
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show(); // 错误发生
            }
        }
    }
}
