/*
 * Shows which stage a video download is in by keeping exactly one group of icons and labels
 * visible inside an inflated layout. The constructor caches the layout's child views by id in a
 * map, and every other method works on that map. changeState maps a DownloadInfo status code to
 * one view group, tells the optional listener the raw code, and returns the code with a label.
 * showViewAndHideOthers first hides every cached view, then reveals the chosen one and its
 * companions, filling in the progress percentage or the downloaded file size.
 */
package com.torbetro.hushi.fragment.video;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.DownloadInfo;
import com.torbetro.hushi.util.FileUtilByWZQ;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

//视频的下载状态提示View
public class VideoDownloadStateControllerView extends FrameLayout {

    private Context mContext;

    private OnDownloadStateChangeListener onDownloadStateChangeListener;

    /**
     * Keyed by layout id, filled once in the constructor; getView, lock and the visibility
     * switching only ever touch these nine views.
     */
    private Map<Integer, View> views;

    public VideoDownloadStateControllerView(Context context) {
        this(context, null);
    }

    public VideoDownloadStateControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * 初始化时绑定控件，并按Id缓存到Map中
     */
    public VideoDownloadStateControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        views = new HashMap<>();
        // Passing this with attachToRoot true makes the inflated layout a child of this
        // FrameLayout, and root is this view itself.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_download_state, this, true);
        views.put(R.id.iv_start_download, root.findViewById(R.id.iv_start_download));
        views.put(R.id.gif_downloading, root.findViewById(R.id.gif_downloading));
        views.put(R.id.ll_downloading_wrapper, root.findViewById(R.id.ll_downloading_wrapper));
        views.put(R.id.tv_download_progress, root.findViewById(R.id.tv_download_progress));
        views.put(R.id.iv_pause_download, root.findViewById(R.id.iv_pause_download));
        views.put(R.id.iv_complete_download, root.findViewById(R.id.iv_complete_download));
        views.put(R.id.ll_complete_download_wrapper, root.findViewById(R.id.ll_complete_download_wrapper));
        views.put(R.id.tv_wait_download, root.findViewById(R.id.tv_wait_download));
        views.put(R.id.tv_file_size, root.findViewById(R.id.tv_file_size));
    }

    //根据Id获取缓存的控件，没有则返回null
    public View getView(int viewId) {
        // An id that was never cached gives null instead of throwing.
        return views.containsKey(viewId) ? views.get(viewId) : null;
    }

    //设置所有控件是否可用
    public void lock(boolean lock) {
        Set<Integer> viewIds = views.keySet();
        for (int id : viewIds) {
            // The argument goes straight to setEnabled, so lock(true) enables every cached view
            // and lock(false) disables them all.
            views.get(id).setEnabled(lock);
        }
    }

    /**
     * 绑定View点击事件监听器
     */
    public void bindClickListener(int viewId, OnClickListener onClickListener) {
        // The id must be one of the cached ones, since the map lookup is not checked before use.
        views.get(viewId).setOnClickListener(onClickListener);
    }

    /**
     * 根据下载信息的状态切换显示，并返回状态码与状态描述
     */
    public Pair<Integer, String> changeState(DownloadInfo downloadInfo) {
        // A missing DownloadInfo means the user has not started a download: only the start icon
        // shows, the listener is not called, and the code returned is 0.
        if (downloadInfo == null) {
            showViewAndHideOthers(R.id.iv_start_download);
            return new Pair<>(0, "未点击下载");
        }
        int state = downloadInfo.getStatus();
        //通知监听器状态变化
        if (onDownloadStateChangeListener != null) {
            onDownloadStateChangeListener.onStateChanged(state);
        }
        switch (state) {
            case 100:
                //等待中...
                showViewAndHideOthers(R.id.tv_wait_download);
                return new Pair<>(100, "等待中");
            case 200:
                //下载中...
                showViewAndHideOthers(R.id.gif_downloading, downloadInfo);
                return new Pair<>(200, "下载中");
            case 300:
                //暂停下载
                showViewAndHideOthers(R.id.iv_pause_download, downloadInfo);
                return new Pair<>(300, "暂停中");
            case 400:
                //下载完成
                showViewAndHideOthers(R.id.ll_complete_download_wrapper, downloadInfo);
                return new Pair<>(400, "已下载");
            // Unknown codes leave the current views as they are and return -1.
            default:
                return new Pair<>(-1, "下载失败");
        }
    }

    /**
     * 显示某个View，并隐藏其余的View
     */
    //用变长参数模拟出可以不传参数
    private void showViewAndHideOthers(int viewId, DownloadInfo... downloadInfo) {
        // Everything is hidden first, so only the chosen view and the companions turned on below
        // end up visible.
        Set<Map.Entry<Integer, View>> viewsEntrySet = views.entrySet();
        for (Map.Entry<Integer, View> viewEntry : viewsEntrySet) {
            viewEntry.getValue().setVisibility(GONE);
        }

        //找到此id对应的View设置可见
        views.get(viewId).setVisibility(VISIBLE);

        if (viewId == R.id.ll_complete_download_wrapper) {
            //下载完成
            getView(R.id.iv_complete_download).setVisibility(VISIBLE);
            //下载的文件大小
            getView(R.id.tv_file_size).setVisibility(VISIBLE);
            if (downloadInfo != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                //设置好filePath
                String filePath = Environment.getExternalStorageDirectory() + "/".concat("CCDownload").concat("/").concat(downloadInfo[0].getTitle()).concat(".mp4");
                File file = new File(filePath);
                // With no file at that path the size label stays visible but keeps whatever text
                // it had before.
                if (!file.exists()){
                    return;
                }
                TextView tv_file_size = (TextView) views.get(R.id.tv_file_size);
                tv_file_size.setText(FileUtilByWZQ.getNiceFileSize(file).concat(" MB"));
            }
        }
        if (viewId == R.id.gif_downloading) {
            //下载中... 下载进度
            getView(R.id.ll_downloading_wrapper).setVisibility(VISIBLE);
            TextView tv_download_progress = (TextView) getView(R.id.tv_download_progress);
            tv_download_progress.setVisibility(VISIBLE);
            if (downloadInfo != null) {
                // The progress is rounded to a whole percent, so 42.6 shows as "43%".
                tv_download_progress.setText(Math.round(downloadInfo[0].getProgress()) + "%");
            }

        }
        // A paused download shows the same progress wrapper and percentage as an active one, next
        // to the pause icon.
        if (viewId == R.id.iv_pause_download) {
            getView(R.id.ll_downloading_wrapper).setVisibility(VISIBLE);
            TextView tv_download_progress = (TextView) getView(R.id.tv_download_progress);
            tv_download_progress.setVisibility(VISIBLE);
            if (downloadInfo != null) {
                tv_download_progress.setText(Math.round(downloadInfo[0].getProgress()) + "%");
            }

        }
    }

    /**
     * These named states are separate from the integer codes that changeState works with.
     */
    public enum State {
        NONE//未点击下载
        , DOWNLOADING//下载中
        , PAUSE//暂停中
        , COMPLETE//下载完成
    }

    /**
     * Gets the raw status code from each changeState call that has a non-null DownloadInfo.
     */
    public interface OnDownloadStateChangeListener {
        void onStateChanged(int state);
    }

    public void setOnDownloadStateChangeListener(OnDownloadStateChangeListener onDownloadStateChangeListener) {
        this.onDownloadStateChangeListener = onDownloadStateChangeListener;
    }

}
