/*
 * Maps a downloader DownloadInfo onto nine child views inflated from layout_download_state.
 * changeState hides every view, shows the ones that match the download state, fills in a progress
 * percentage or the file size, and returns a code and label pair. The views are kept in a map
 * keyed by resource id, and getView, lock and bindClickListener read the same map, so callers
 * address views by those ids. An optional listener receives the raw downloader state on each
 * non-null change.
 */
package com.torbetro.hushi.video_baijiayun;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiahulian.downloader.download.DownloadInfo;
import com.torbetro.hushi.R;
import com.torbetro.hushi.util.FileUtilByWZQ;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 视频下载状态管理View
 */

public class BJYVideoDownloadStateControllerView extends FrameLayout {
    /* 下载界面状态 */
    public enum State {
        NONE,
        DOWNLOADING,
        PAUSE,
        COMPLETE
    }

    public interface OnDownloadStateChangeListener {
        void onStateChanged(int stateCode);
    }

    private OnDownloadStateChangeListener onDownloadStateChangeListener;

    // 面板View
    private Map<Integer, View> views;
    private Context mContext;

    public BJYVideoDownloadStateControllerView(Context context) {
        this(context, null);
    }

    public BJYVideoDownloadStateControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BJYVideoDownloadStateControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        views = new HashMap<>();
        // 加装布局控制器,强引用View
        View parent = LayoutInflater.from(context).inflate(R.layout.layout_download_state, this, true);
        views.put(R.id.iv_start_download, parent.findViewById(R.id.iv_start_download));
        views.put(R.id.gif_downloading, parent.findViewById(R.id.gif_downloading));
        views.put(R.id.ll_downloading_wrapper, parent.findViewById(R.id.ll_downloading_wrapper));
        views.put(R.id.tv_download_progress, parent.findViewById(R.id.tv_download_progress));
        views.put(R.id.iv_pause_download, parent.findViewById(R.id.iv_pause_download));
        views.put(R.id.iv_complete_download, parent.findViewById(R.id.iv_complete_download));
        views.put(R.id.ll_complete_download_wrapper, parent.findViewById(R.id.ll_complete_download_wrapper));
        views.put(R.id.tv_wait_download, parent.findViewById(R.id.tv_wait_download));
        views.put(R.id.tv_file_size, parent.findViewById(R.id.tv_file_size));
    }

    /**
     * Returns null for any id outside the nine registered in the constructor.
     */
    public View getView(int viewId) {
        if (views.containsKey(viewId)) {
            return views.get(viewId);
        }
        return null;
    }

    public void lock(boolean lock) {
        Set<Integer> keys = views.keySet();
        // The flag goes straight to setEnabled, so lock(true) enables every view and lock(false)
        // disables them.
        for (int key : keys) {
            views.get(key).setEnabled(lock);
        }
    }

    public void bindClickListener(int viewId, OnClickListener onClickListener) {
        // Throws NullPointerException for an id not in the map.
        views.get(viewId).setOnClickListener(onClickListener);
    }

    public Pair<Integer, String> changeState(DownloadInfo downloadInfo) {
        Pair<Integer, String> statePair;
        if (downloadInfo == null) {
            // 未下载,显示开始按钮
            showViewAndHideOthers(R.id.iv_start_download);
            statePair = new Pair<>(0, "未点击下载");
        } else {
            int state = downloadInfo.getState();
            // The listener hears the raw state before the views change, including states the
            // switch does not handle.
            if (onDownloadStateChangeListener != null) {
                onDownloadStateChangeListener.onStateChanged(state);
            }
            // States map to codes as 1 to 100 waiting, 2 to 200 downloading, 3 to 300 paused and 4
            // to 400 downloaded, so each code is the state times 100.
            switch (state) {
                case 4:
                    showViewAndHideOthers(R.id.ll_complete_download_wrapper, downloadInfo);
                    statePair = new Pair<>(400, "已下载");
                    break;
                case 3:
                    showViewAndHideOthers(R.id.iv_pause_download, downloadInfo);
                    statePair = new Pair<>(300, "暂停中");
                    break;
                case 1:
                    showViewAndHideOthers(R.id.tv_wait_download);
                    statePair = new Pair<>(100, "等待中");
                    break;
                case 2:
                    showViewAndHideOthers(R.id.gif_downloading, downloadInfo);
                    statePair = new Pair<>(200, "下载中");
                    break;
                default:
                    // Any other state returns -1 without touching the views, so the display keeps
                    // whatever the previous call showed.
                    statePair = new Pair<>(-1, "下载失败");
                    break;
            }
        }
        return statePair;
    }

    private void showViewAndHideOthers(int layoutId, DownloadInfo... downloadInfo) {
        // Every registered view is hidden first, so only the target and the companions added below
        // end up visible.
        Set<Map.Entry<Integer, View>> viewsEntrySet = views.entrySet();
        for (Map.Entry<Integer, View> entry : viewsEntrySet) {
            View child = entry.getValue();
            child.setVisibility(GONE);
        }
        views.get(layoutId).setVisibility(VISIBLE);
        // The complete wrapper also shows its icon and size label. The size text is set only when
        // storage is "mounted" (Environment.MEDIA_MOUNTED) and the target file exists; otherwise
        // the label keeps its previous text.
        if (layoutId == R.id.ll_complete_download_wrapper) {
            getView(R.id.iv_complete_download).setVisibility(VISIBLE);
            getView(R.id.tv_file_size).setVisibility(VISIBLE);
            if (downloadInfo == null) {
                return;
            }
            if (!"mounted".equals(Environment.getExternalStorageState())) {
                return;
            }
            // The only caller that passes ll_complete_download_wrapper supplies one DownloadInfo,
            // so index 0 is present.
            String targetPath = downloadInfo[0].getTargetPath();
            File file = new File(targetPath);
            if (!file.exists()) {
                return;
            }
            TextView viewById = (TextView) views.get(R.id.tv_file_size);
            viewById.setText(FileUtilByWZQ.getNiceFileSize(file).concat(" MB"));
        }

        if (layoutId == R.id.gif_downloading) {
            getView(R.id.ll_downloading_wrapper).setVisibility(VISIBLE);
            TextView tv_download_progress = (TextView) getView(R.id.tv_download_progress);
            tv_download_progress.setVisibility(VISIBLE);
            if (downloadInfo != null) {
                // Progress is scaled by 100 and rounded, so a progress of 0.456 shows as 46%.
                tv_download_progress.setText(Math.round(downloadInfo[0].getProgress() * 100) + "%");
            }
            return;
        }
        if (layoutId == R.id.iv_pause_download) {
            // Paused shows the same wrapper and percentage as downloading, with the pause icon in
            // place of the animation.
            getView(R.id.ll_downloading_wrapper).setVisibility(VISIBLE);
            TextView tv_download_progress = (TextView) getView(R.id.tv_download_progress);
            tv_download_progress.setVisibility(VISIBLE);
            if (downloadInfo != null) {
                tv_download_progress.setText(Math.round(downloadInfo[0].getProgress() * 100) + "%");
            }
        }
    }

    public void setOnDownloadStateChangeListener(OnDownloadStateChangeListener onDownloadStateChangeListener) {
        this.onDownloadStateChangeListener = onDownloadStateChangeListener;
    }
}
