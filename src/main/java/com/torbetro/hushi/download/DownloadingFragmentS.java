/*
 * Builds its layout in code: a ListView stacked with an inflated empty view, only one of which is
 * visible. The list is always rebuilt from DataSet, never from the service, so every broadcast and
 * every delete causes a full refresh. A tap asks the bound DownloadBinder whether the tapped
 * record is the one the service holds. If it is not, the record goes to the service through
 * startService; if it is, it is paused or resumed through the binder. The receiver and the binding
 * are set up in onCreateView and released in onDestroyView.
 */
package com.torbetro.hushi.download;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.download.Downloader;
import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.MBaseAdapter;
import com.torbetro.hushi.bean.DownloadInfo;
import com.torbetro.hushi.util.DataSet;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The CC downloads not finished yet (DataSet records with a status other than 400). A tap starts,
 * pauses or resumes the download through DownloadService; a long press deletes it. The list follows
 * the service's "demo.service.downloading" broadcasts.
 */
public class DownloadingFragmentS extends Fragment {
    private Context mContext;
    private ListView listView;
    private RelativeLayout rel_empty;
    private DownloadingAdapter adapter;
    /**
     * Null until the bind completes and after the service disconnects; isCurrent treats null as no
     * current download.
     */
    private DownloadService.DownloadBinder binder;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A status broadcast for any title rebuilds the whole list from DataSet.
            refresh();
        }
    };
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (DownloadService.DownloadBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        RelativeLayout view = new RelativeLayout(mContext);
        listView = new ListView(mContext);
        view.addView(listView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View emptyView = inflater.inflate(R.layout.aty_topic_record_empty, view, false);
        view.addView(emptyView);
        rel_empty = (RelativeLayout) emptyView.findViewById(R.id.rel_empty);
        ((ImageView) emptyView.findViewById(R.id.img_empty)).setBackgroundResource(R.drawable.icon_default_empty);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("亲，你没有正在缓存的视频课程！");

        adapter = new DownloadingAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                startOrPause(adapter.getItem(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, final int position, long id) {
                // Taken before the dialog opens, because a refresh can shift positions while the
                // dialog is shown.
                final DownloadInfo pressedInfo = adapter.getItem(position);
                new DialogFactory.TipDialogBuilder(mContext)
                        .message("确认删除该未下载完的视频吗?")
                        .negativeButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delete(pressedInfo);
                            }
                        })
                        .positiveButton("取消", null).create();
                // Returning true consumes the long press, so the item click does not fire as well.
                return true;
            }
        });

        // Both are undone in onDestroyView; BIND_AUTO_CREATE creates the service if it is not
        // running yet.
        mContext.registerReceiver(receiver, new IntentFilter("demo.service.downloading"));
        mContext.bindService(new Intent(mContext, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
        refresh();
        return view;
    }

    private void refresh() {
        // Only finished records are left out; waiting and paused ones stay.
        List<DownloadInfo> unfinished = new ArrayList<>();
        for (DownloadInfo downloadInfo : DataSet.getDownloadInfos()) {
            if (downloadInfo.getStatus() != Downloader.FINISH) {
                unfinished.add(downloadInfo);
            }
        }
        adapter.setObjects(unfinished);
        adapter.notifyDataSetChanged();
        // Exactly one of the list and the empty view is visible.
        listView.setVisibility(unfinished.isEmpty() ? View.GONE : View.VISIBLE);
        rel_empty.setVisibility(unfinished.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private boolean isCurrent(DownloadInfo downloadInfo) {
        // A record is current only while the service holds a non-stopped download with the same
        // title; before the bind completes no record is current.
        return binder != null && !binder.isStop() && downloadInfo.getTitle().equals(binder.getTitle());
    }

    private void startOrPause(DownloadInfo downloadInfo) {
        // A record that is not current goes to onStartCommand, which pauses any other download and
        // starts this one.
        if (!isCurrent(downloadInfo)) {
            Intent service = new Intent(mContext, DownloadService.class);
            service.putExtra("title", downloadInfo.getTitle());
            service.putExtra("whereDownloaded", downloadInfo.getWhereDownloaded());
            mContext.startService(service);
        } else if (binder.getDownloadStatus() == Downloader.DOWNLOAD) {
            binder.pause();
        } else {
            binder.download();
        }
    }

    private void delete(DownloadInfo downloadInfo) {
        // The service's download is cancelled only when it is this record; any other download
        // keeps running.
        if (isCurrent(downloadInfo)) {
            binder.cancel();
        }
        // The record is removed first, so the refresh below drops the item.
        DataSet.removeDownloadInfo(downloadInfo.getTitle());
        // The partial file is looked for as CCDownload/<title>.mp4 under external storage; a
        // missing file is skipped.
        File file = new File(Environment.getExternalStorageDirectory() + "/CCDownload", downloadInfo.getTitle() + ".mp4");
        if (file.exists()) {
            file.delete();
        }
        refresh();
    }

    @Override
    public void onDestroyView() {
        // These must match the register and bind done in onCreateView.
        mContext.unregisterReceiver(receiver);
        mContext.unbindService(connection);
        super.onDestroyView();
    }

    private static class DownloadingAdapter extends MBaseAdapter<DownloadInfo> {

        DownloadingAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and every field is rewritten below.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_cc_downloading, parent, false);
            }
            DownloadInfo downloadInfo = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(downloadInfo.getTitle());
            String state;
            // WAIT and any unknown status show as waiting; FINISH never reaches here because
            // refresh filters it out.
            switch (downloadInfo.getStatus()) {
                case Downloader.DOWNLOAD:
                    // Shows the progress text last stored in DataSet, which is only refreshed on a
                    // status change.
                    state = "下载中 " + (downloadInfo.getProgressText() == null ? "" : downloadInfo.getProgressText());
                    break;
                case Downloader.PAUSE:
                    state = "已暂停，点击继续";
                    break;
                default:
                    state = "等待下载";
                    break;
            }
            ((TextView) convertView.findViewById(R.id.tv_state)).setText(state);
            return convertView;
        }
    }
}
