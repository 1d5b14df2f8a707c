/*
 * Binds in-progress downloads to list rows and keeps each row's state view in step with download
 * progress. getView reuses one Holder per row view and fills in the number, name and state. Clicks
 * on the row's four control views are forwarded to the item callback. It also attaches to the
 * DownloadInfo a new listener tagged with that holder. Progress callbacks refresh only the tagged
 * holder. When a download finishes, the listener reloads the list from the controller and sends a
 * local broadcast with the downloaded action.
 */
package com.torbetro.hushi.video_baijiayun;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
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
import com.torbetro.hushi.util.NumUtil;

public class BJYDownloadingAdapter extends MBaseAdapter<DownloadInfo> {
    private BJYDownloadController downloadController;
    /**
     * Used in onFinish to announce a finished download within the app.
     */
    private final LocalBroadcastManager localBroadcastManager;
    private static final String TAG = "BJYDownloadingAdapter";
    private View.OnClickListener onClickListener;

    public BJYDownloadingAdapter(Context context, ListItemCallBack itemCallBack, BJYDownloadController downloadController) {
        super(context, itemCallBack);
        this.downloadController = downloadController;
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        DownloadInfo downloadInfo = objects.get(position);
        final Holder holder;
        // A holder is created once per inflated row and stored as its tag, so recycled rows skip
        // the view lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bjy_list_chapter_vedio_item, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.refresh(downloadInfo);
         // The divider is hidden only on the last row.
         holder.divider_view.setVisibility(position==objects.size()-1?View.GONE:View.VISIBLE);
        // Rows are numbered from 1 rather than 0, with the formatting done by NumUtil.
        holder.tv_title.setText(NumUtil.return2InStringWith0Before(position + 1));
        holder.tv_vedio_name.setText(downloadInfo.getFileName());

        Resources resources = parent.getContext().getResources();
        // The name's colour depends on whether the download state equals 2.
        holder.tv_vedio_name.setTextColor(downloadInfo.getState()==2?resources.getColor(R.color.chapter_title):resources.getColor(R.color.main_TextSize));

        // The view id is passed as the callback's id argument, so the caller tells the four
        // controls apart by id, with position identifying the row.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCallBack.onClick(parent, v, position, v.getId());
            }
        };
        holder.videoDownloadStateControllerView.bindClickListener(R.id.iv_start_download, onClickListener);
        holder.videoDownloadStateControllerView.bindClickListener(R.id.gif_downloading, onClickListener);
        holder.videoDownloadStateControllerView.bindClickListener(R.id.iv_pause_download, onClickListener);
        holder.videoDownloadStateControllerView.bindClickListener(R.id.ll_complete_download_wrapper, onClickListener);

        // Each bind replaces the item's listener with one tagged with the current holder, so
        // progress goes to the row that most recently showed this item.
        if (downloadInfo != null) {
            DownloadListener downloadListener = new MyDownloadListener();
            downloadListener.setUserTag(holder);
            downloadInfo.setListener(downloadListener);
        }
        return convertView;
    }

    class Holder {
        private ImageView iv_img;
        private TextView tv_title;
        private TextView tv_vedio_name;
        private BJYVideoDownloadStateControllerView videoDownloadStateControllerView;
        private DownloadInfo downloadInfo;
      View divider_view;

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
         * Reads the stored DownloadInfo, so refresh(DownloadInfo) must have set it first.
         */
        private void refresh() {
            // Only this row's state view changes; a progress tick does not redraw the whole list.
            videoDownloadStateControllerView.changeState(downloadInfo);
        }
    }

    private class MyDownloadListener extends DownloadListener {
        @Override
        public void onProgress(DownloadInfo info) {
            Log.d(TAG, "onProgress: " + info.getProgress());
            // A listener without a holder tag has no row to update, so progress is only logged.
            if (getUserTag() == null) {
                return;
            }
            Holder holder = (Holder) getUserTag();
            holder.refresh(info);
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            // Takes the list again from the controller, so a finished task drops out of the
            // downloading list before the rows are redrawn.
            BJYDownloadingAdapter.this.setObjects(BJYDownloadingAdapter.this.downloadController.getDownloadingTask());

            BJYDownloadingAdapter.this.notifyDataSetChanged();
            // The action string matches the filter used for the downloaded list's receiver.
            localBroadcastManager.sendBroadcast(new Intent("demo.service.downloaded"));
        }

        @Override
        public void onError(DownloadInfo info, String error, Exception e) {
            // A toast is shown only when an error message is present; the exception argument is
            // not used.
            if (error != null) {
                Toast.makeText(BJYDownloadingAdapter.this.context, error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
