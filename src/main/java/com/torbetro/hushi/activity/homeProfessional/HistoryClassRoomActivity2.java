/*
 * Lists the user's course history as a flat list from getHistoryClassData and plays a tapped
 * course. The adapter is created on the first non-empty reply and reused afterwards. onStart
 * refreshes the adapter when the screen returns, and an item click chooses between a finished
 * local download and the streaming player.
 */
package com.torbetro.hushi.activity.homeProfessional;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.cc_ad.SingleAdMediaPlayActivity;
import com.torbetro.hushi.activity.download_play.MediaPlayActivity;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.DownloadInfo;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.tab5_my.adapter.HistoryClassRoomAdapter2;
import com.torbetro.hushi.tab5_my.bean.HistoryClassRoomBean2;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.DataSet;

import java.util.List;

/**
 * @ClassName: HistoryClassRoomActivity2
 * @Description: 历史课程
 */
@Deprecated
public class HistoryClassRoomActivity2 extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    private LinearLayout llBack;
    private TextView tv_top_title;
    private RelativeLayout rel_empty_root;
    private TextView tv_empty_text;
    private View emptyClassRoom;
    private ListView listview;
    private HistoryClassRoomAdapter2 adapter2;
    private HistoryClassNetMaster historyClassNetMaster;
    @Override
    protected void onStart() {
        super.onStart();
        // Re-binds the rows each time the activity becomes visible again, for example after
        // returning from a player; before the first reply there is no adapter to refresh.
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();

        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_history_class_room);
        setUpView();
    }

    private void setUpView() {
        // The network helper is made here because initData needs it to issue the request.
        historyClassNetMaster = new HistoryClassNetMaster(this);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        rel_empty_root = (RelativeLayout) findViewById(R.id.rel_empty_root);
        tv_empty_text = (TextView) findViewById(R.id.tv_empty_text);
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("历史课程");
        getDataFromServer();
    }
    private void getDataFromServer() {
        historyClassNetMaster.getHistoryClassData(User.getInstance().getId(), User.getInstance().user_login, new CacheManager.ResultObserver<HistoryClassRoomBean2>() {
            @Override
            public void result(List<HistoryClassRoomBean2> dataList) {
                // A null reply leaves the screen unchanged; only an empty list shows the
                // empty-state message.
                if (dataList == null) {
                    return;
                }
                if (dataList != null && dataList.size() > 0) {
                    // Created once and kept, so later replies only replace its objects through
                    // setObjects.
                    if (adapter2 == null) {
                        adapter2 = new HistoryClassRoomAdapter2(context);
                        listview.setAdapter(adapter2);
                    }
                    adapter2.setObjects(dataList);
                } else {
                    rel_empty_root.setVisibility(View.VISIBLE);
                    tv_empty_text.setText("亲，暂无历史课程！");
                }
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter2 != null) {
            // The adapter exists only once a non-empty reply has arrived.
            adapter2.onDestroy();

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the row from the adapter, so a click depends on adapter2 having been set by a
        // non-empty reply.
        HistoryClassRoomBean2 item = (HistoryClassRoomBean2) adapter2.getItem(position);
        String playUrl = item.getPlayurl();
        String videoName = item.getTitle();
        // The lookup key is the title plus a quality suffix, for example "Lesson 1-清晰" and then
        // "Lesson 1-高清"; only the matched key reaches the local player, and no chid or
        // whereOpenMeTag extra is sent.
        String videoId = videoName + "-" + "清晰";
        DownloadInfo downloadInfo = DataSet.getDownloadInfo(videoId);
        //如果清晰版本没有，尝试去找高清版本
        if (downloadInfo == null) {
            videoId = videoName + "-" + "高清";
            downloadInfo = DataSet.getDownloadInfo(videoId);
        }
        if (downloadInfo != null && downloadInfo.getStatus() == 400) {//已经下载完成
            Intent intent = new Intent(this, MediaPlayActivity.class);
            intent.putExtra("videoId", videoId);
            intent.putExtra("isLocalPlay", true);     //设置为本地播放
            startActivity(intent);
        } else {
            // Streaming fallback; String.valueOf sends the text "null" when the URL or title is
            // missing.
            Intent intent = new Intent(context, SingleAdMediaPlayActivity.class);
            intent.putExtra("videoId", String.valueOf(playUrl));
            intent.putExtra("videoName", String.valueOf(videoName));
            context.startActivity(intent);

        }
    }
}
