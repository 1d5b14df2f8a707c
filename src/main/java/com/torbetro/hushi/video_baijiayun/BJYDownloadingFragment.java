/*
 * Shows the unfinished video downloads held by BJYDownloadController in a ListView built in code,
 * and swaps in an empty-state layout when there are none. Loading is lazy: onActivityCreated sets
 * isPrepared, setUserVisibleHint and onResume set isVisible, and lazyLoad runs initData only the
 * first time both are true. Row taps and taps on a row's status icons both go to
 * cancelOrContinueDownload, which pauses or resumes the task by its state and reloads the adapter
 * from the controller. A long press asks for confirmation, then delete removes the task by video
 * id, and mNotifyDataSetChanged switches between the list and the empty view.
 */
package com.torbetro.hushi.video_baijiayun;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.downloader.download.DownloadInfo;
import com.baijiahulian.downloader.download.VideoDownloadManager;
import com.baijiahulian.downloader.download.VideoNetExceptionBean;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.adapter.MBaseAdapter;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.tab5_my.activity.DownloadListActivityNewByCZ;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;

import java.util.List;

public class BJYDownloadingFragment extends Fragment {
    private BJYDownloadingAdapter downloadingAdapter;
    private BJYDownloadController downloadController;
    private ListView downloadingListView;
    private BaseActivity activity;
    private Context context;

    /** 显示没有数值的图片 */
    private View emptyViewRoot;
    private RelativeLayout rel_empty;
    private ImageView img_empty;
    private TextView tv_empty;

    /** 标志位，标志已经初始化完成 */
    private boolean isPrepared;
    /** 是否可见 */
    private boolean isVisible;
    private boolean isFirst = true;

    /**
     * The callback passes the tapped child view's resource id in the id argument, so the switch
     * dispatches on view ids, while position indexes the adapter's current list.
     */
    private MBaseAdapter.ListItemCallBack downloadCallBack = new MBaseAdapter.ListItemCallBack() {
        @Override
        public void onClick(ViewGroup v, View view, int position, long id) {
            switch((int)id){
                case R.id.tv_wait_download:
                    Toast.makeText(context,"请等待前面的下载任务完成！",Toast.LENGTH_SHORT).show();
                    break;
                // Tapping the running indicator, the pause icon or the start icon (shown for a
                // failed task) toggles the task through the same state switch used for row clicks.
                case R.id.gif_downloading:
                case R.id.iv_pause_download:
                case R.id.iv_start_download:
                    // The entry is read at tap time, so position must still match the list that
                    // setObjects last loaded.
                    DownloadInfo downloadItem = downloadingAdapter.getObjects().get(position);
                    cancelOrContinueDownload(downloadItem, position);
                    break;
                default:
                    Toast.makeText(context, "未知点击错误！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast ties this fragment to DownloadListActivityNewByCZ; any other host activity
        // throws ClassCastException. Toasts and the built views use the application context kept
        // on the next line.
        activity = (DownloadListActivityNewByCZ) getActivity();
        context = activity.getApplicationContext();
        // The root is a plain RelativeLayout made in code; initView fills it with the list and the
        // empty layout.
        RelativeLayout view = new RelativeLayout(context);
        initView(view);
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    private void onInvisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the visible path again on resume. This matters when the hint arrived before
        // onActivityCreated had set isPrepared, because lazyLoad would have returned early then.
        // isFirst stops a second load.
        if (this.getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    /**
     * 懒加载
     */
    protected void lazyLoad() {
        // Both flags are required. Example: the hint becomes true before onActivityCreated, so
        // lazyLoad returns here; the later onResume calls it again with isPrepared true, and the
        // data loads.
        if (!isPrepared || !isVisible) {
            return;
        }
        // 填充各控件的数据
        if(isFirst){
            initData();
            isFirst = false;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
    }

    private void initView(RelativeLayout view) {
        // Inflated with no parent, then added with MATCH_PARENT params on top of the list so both
        // fill the same area. Visibility is toggled on rel_empty inside it, not on emptyViewRoot
        // itself.
        emptyViewRoot = LayoutInflater.from(context).inflate(R.layout.aty_topic_record_empty, null);

        view.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams downloadingLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        downloadingListView = new ListView(context);
        downloadingListView.setPadding(10,10,10,10);
        downloadingListView.setDivider(getResources().getDrawable(R.drawable.listview_line));
        downloadingListView.setSelector(R.drawable.selector_list);
        view.addView(downloadingListView, downloadingLayoutParams);
        view.addView(emptyViewRoot, downloadingLayoutParams);
        rel_empty = (RelativeLayout) emptyViewRoot.findViewById(R.id.rel_empty);
        img_empty = (ImageView) emptyViewRoot.findViewById(R.id.img_empty);
        tv_empty = (TextView) emptyViewRoot.findViewById(R.id.tv_empty);

        downloadingListView.setOnItemClickListener(onItemClickListener);
        downloadingListView.setOnItemLongClickListener(onItemLongClickListener);
    }

    private void initData() {
        downloadController = BJYDownloadController.getInstance(MApplication.getContext());
        List<DownloadInfo> downloadingInfos = downloadController.getDownloadingTask(); //正在下载的课程列表
        // The empty view is shown early, but mNotifyDataSetChanged below checks again through the
        // adapter count. A null list is still handed to setObjects.
        if(downloadingInfos==null || downloadingInfos.size()==0){
            mEmptyView();
        }

        // The list has no rows until this adapter is set, so the click listeners that read
        // downloadingAdapter cannot fire before it exists.
        downloadingAdapter = new BJYDownloadingAdapter(activity, downloadCallBack, downloadController);
        downloadingListView.setAdapter(downloadingAdapter);
        downloadingAdapter.setObjects(downloadingInfos);

        mNotifyDataSetChanged();
    }

    /**
     * 取消/恢复 下载任务
     */
    private void cancelOrContinueDownload(DownloadInfo downloadInfo, int position) {
        // Only states 2, 3 and 5 are acted on: 2 pauses the task, 3 (paused) and 5 (failed) resume
        // it. Any other state is ignored silently.
        switch (downloadInfo.getState()) {
            case 2:
                Toast.makeText(context, "文件["+downloadInfo.getFileName()+"]已经暂停下载！", Toast.LENGTH_SHORT).show();
                // After pausing, the list is reloaded at once from the controller so the row shows
                // the new state.
                downloadController.pauseTask(downloadInfo); //只是暂停下载
                downloadingAdapter.setObjects(downloadController.getDownloadingTask());
                break;
            case 3:
            case 5:
                Toast.makeText(context, "文件["+downloadInfo.getFileName()+"]已经恢复下载！", Toast.LENGTH_SHORT).show();
                // transfer converts the DownloadInfo into the form continueDownload accepts. The
                // list reloads only in the success callback; on failure the row keeps its old
                // state.
                downloadController.continueDownload(downloadController.transfer(downloadInfo), new VideoDownloadManager.OnVideoInfoGetListener() {
                    @Override
                    public void onVideoInfoGetSuccess() {
                        downloadingAdapter.setObjects(downloadController.getDownloadingTask());
                    }

                    @Override
                    public void onVideoInfoGetFailed(VideoNetExceptionBean videoNetExceptionBean) {
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * A tap anywhere on a row takes the same pause/resume path as the icon taps in
     * downloadCallBack.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            DownloadInfo downloadInfo = downloadingAdapter.getObjects().get(position);
            cancelOrContinueDownload(downloadInfo, position);
        }
    };

    AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            // Deleting sits on the negative button, and the positive button has no listener.
            // position is captured when the long press happens, so the delete acts on whatever
            // entry holds that index when the button is pressed.
            new DialogFactory.TipDialogBuilder(activity)
                    .message("确认删除该未下载完的视频吗?")
                    .negativeButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            delete(position);
                        }
                    })
                    .positiveButton("取消", null).create();

            // Returning true consumes the long press, so no item click fires after it.
            return true;
        }
    };

    private void delete(int selectedPosition) {
        //1、删除该下载任务
        downloadController.removeByVideoId(downloadingAdapter.getObjects().get(selectedPosition).getVideoId());
        //2、更新容器
        downloadingAdapter.setObjects(downloadController.getDownloadingTask());
        // Checks emptiness again, so deleting the last task shows the empty view.
        mNotifyDataSetChanged();
    }

    /**
     * 刷新页面更新空提示
     */
    private void mNotifyDataSetChanged() {
        if (downloadingAdapter.getCount() == 0) {
            mEmptyView();
        }else {
            downloadingListView.setVisibility(View.VISIBLE);
            rel_empty.setVisibility(View.GONE);
        }
    }

    /**
     * The image and message are set again each time the empty state is shown.
     */
    private void mEmptyView() {
        downloadingListView.setVisibility(View.GONE);
        rel_empty.setVisibility(View.VISIBLE);
        img_empty.setBackgroundResource(R.drawable.icon_default_empty);
        tv_empty.setText("亲，你没有正在缓存的视频课程！");
    }
}
