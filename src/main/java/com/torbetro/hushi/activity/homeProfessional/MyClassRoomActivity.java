/*
 * Shows the live classes for the major chosen on the home page as an expandable list. The groups
 * come from one server request, and each group's children are loaded when that group expands.
 * initData creates groupArray and childArray, then initdata checks the network and asks
 * ProfessionChooseHandlerOnHomePage for the saved choice. getDataFromServer uses that choice's
 * type and class ids to fetch the groups, and addInfo appends them to the shared lists and binds
 * MyClassRoomAdapter. Later, getLiveSeenRecordList swaps in each group's records through
 * MyClassRoomNetMaster, while a loading dialog covers the group request and is dismissed on every
 * outcome.
 */
package com.torbetro.hushi.activity.homeProfessional;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.PinnedHistoryClassRoomActivity;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.fragment.video.bean.LiveNowBean;
import com.torbetro.hushi.fragment.video.bean.LiveParentBean;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.tab5_my.adapter.MyClassRoomAdapter;
import com.torbetro.hushi.tab5_my.bean.ClassRoomChildBean;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的课程
 */
public class MyClassRoomActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private TextView tv_top_title;
    private ExpandableListView expandableListView;
    // 定义组的集合(一级列表)
    private List<LiveNowBean> groupArray;
    // 定义子的集合(二级列表)
    private List<List<ClassRoomChildBean>> childArray;
    /**
     * Holds the server groups from the last successful response. getLiveSeenRecordList indexes it
     * by group position, so its order must match groupArray.
     */
    private ArrayList<LiveNowBean> groupItemss;
    /**
     * Starts empty each time initdata runs and is copied into every new group by addInfo.
     * Afterwards it holds the most recently fetched child list.
     */
    private ArrayList<ClassRoomChildBean> childItems;
    private MyClassRoomAdapter adapter;
    private TextView tv_empty_text;
    private RelativeLayout rel_empty_root;
    private LinearLayout lin_save1;
    private TextView tv_top_save;
    /**
     * Fetches the watched-record children for one group when that group expands.
     */
    private MyClassRoomNetMaster myClassRoomNetMaster;
    private View emptyClassRoom;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_my_class_room);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        lin_save1 = (LinearLayout) findViewById(R.id.lin_save1);
        // The history button is hidden here, though setListener still gives it a click handler.
        lin_save1.setVisibility(View.GONE);
        tv_top_save = (TextView) findViewById(R.id.tv_top_save);
        tv_top_save.setText("历史课程");
        setUpView();
    }

    private void setUpView() {
        myClassRoomNetMaster = new MyClassRoomNetMaster(this);
        rel_empty_root = (RelativeLayout) findViewById(R.id.rel_empty_root);
        tv_empty_text = (TextView) findViewById(R.id.tv_empty_text);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        // Clearing the indicator removes the default expand arrow from each group row.
        expandableListView.setGroupIndicator(null);

    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("直播间");
        // Both lists must exist before initdata runs, since addInfo appends to them instead of
        // creating them.
        groupArray = new ArrayList<LiveNowBean>();
        childArray = new ArrayList<List<ClassRoomChildBean>>();
        initdata();
    }

    private void initdata() {

        List<ArrayList<ClassRoomChildBean>> data2 = new ArrayList<ArrayList<ClassRoomChildBean>>();
        groupItemss = new ArrayList<LiveNowBean>();
        childItems = new ArrayList<ClassRoomChildBean>();

        // When offline, only a toast is shown and the list keeps its initial state.
        if (!NetWorkStatusUtil.isNetworkAvailable(this)) {
            ToastUtil.showShort(MyClassRoomActivity.this, "请先链接网络");
        } else {
            new ProfessionChooseHandlerOnHomePage(MyClassRoomActivity.this).get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {

                @Override
                public void result(HomePageChoosedClassBean data) {
                    // With no saved choice, nothing is requested and no loading dialog appears.
                    if (data != null) {
                        getDataFromServer(data);
                    }
                }
            });
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 从服务器获取直播数据
     */
    private void getDataFromServer(HomePageChoosedClassBean homePageChoosedClassBean) {
        //显示加载dialog
        LoadingDialog.showProgress(this, "数据正在加载中...");
        String uid = User.getInstance().getId();
        // A missing user id is sent as "0" so the request still carries a uid.
        if (uid == null) {
            uid = "0";
        }
        Log.i(TAG, "精选好课: UID = " + uid);

        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.GEESEE_LIVE_NEW_URL)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("uid", uid)
                .addParams("tid", homePageChoosedClassBean.getTypeBean().getTid())
                .addParams("cid", homePageChoosedClassBean.getClassBean().getCid())
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        Log.i(TAG, "onSuccess:");
                        KLog.json("精选直播", json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int result = jsonObject.getInt("result");
                            // A result of 0 marks success; any other value is treated as a failed
                            // request.
                            if (result == 0) {
                                LiveParentBean data = JSON.parseObject(jsonObject.getString("data"),
                                        LiveParentBean.class);
                                // An empty or absent glist shows the empty-state text instead of
                                // the list.
                                if (data.glist != null && data.glist.size() > 0) {
                                    expandableListView.setVisibility(View.VISIBLE);
                                    rel_empty_root.setVisibility(View.GONE);
                                    groupItemss = data.glist;
                                    addInfo(groupItemss, childItems);
                                } else {
                                    expandableListView.setVisibility(View.GONE);
                                    rel_empty_root.setVisibility(View.VISIBLE);
                                    tv_empty_text.setText("亲，暂无课程！");
                                }
                            } else {
                                ToastUtil.snakeBarToast(MyClassRoomActivity.this, "请求我的课堂数据失败！");
                                LoadingDialog.dismissProgressDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs on every path, including a JSONException, so the dialog cannot
                            // stay up after a response arrives.
                            LoadingDialog.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.i(TAG, "onFailure:" + s);
                        LoadingDialog.dismissProgressDialog();
                        ToastUtil.snakeBarToast(MyClassRoomActivity.this
                                ,"请求我的课堂数据失败！");
                    }
                });
    }

    //添加信息
    private void addInfo(ArrayList<LiveNowBean> groupItemss, ArrayList<ClassRoomChildBean> childItems) {
        // Appends without clearing, and each group gets its own copy of childItems. On first load
        // that list is empty, so three returned groups, for example, give groupArray three entries
        // and childArray three empty lists.
        for (int g = 0; g < groupItemss.size(); g++) {
            //添加组数据
            groupArray.add(groupItemss.get(g));
            //添加孩子信息
            List<ClassRoomChildBean> childItem = new ArrayList<ClassRoomChildBean>();
            for (int index = 0; index < childItems.size(); index++) {
                childItem.add(childItems.get(index));
            }
            //添加孩子
            childArray.add(childItem);
        }

        //关联适配器

        if (groupArray != null && groupArray.size() > 0
                && childArray != null && childArray.size() > 0) {
            expandableListView.setVisibility(View.VISIBLE);
            rel_empty_root.setVisibility(View.GONE);
            adapter = new MyClassRoomAdapter(this, groupArray, childArray);
            expandableListView.setAdapter(adapter);
            //展开ExpandableListView
            if (adapter.getChildrenCount(0) >= 1) {
                expandableListView.expandGroup(0);
            }
        } else {
            expandableListView.setVisibility(View.GONE);
            rel_empty_root.setVisibility(View.VISIBLE);
            tv_empty_text.setText("亲，暂无课程！");
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        lin_save1.setOnClickListener(this);
        // Each expansion, including one made in code such as in addInfo, triggers a fresh request
        // for that group's records.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                getLiveSeenRecordList(groupPosition);
            }
        });
    }

    //获得二级数据源
    private void getLiveSeenRecordList(final int groupPosition) {
        // Children are fetched per group. The result list replaces childItems and replaces the
        // entry at groupPosition.
        myClassRoomNetMaster.getLiveSeenRecord_List(User.getInstance().getId(),
                groupItemss.get(groupPosition).getId(), new CacheManager.ResultObserver() {
                    @Override
                    public void result(List data) {
                        // A null result leaves the group's current children untouched.
                        if (data != null) {
                            // The unchecked cast relies on the observer delivering
                            // ClassRoomChildBean items. The adapter used below is already set,
                            // because a group can only expand in a list that has an adapter.
                            childItems = (ArrayList<ClassRoomChildBean>) data;
                            childArray.set(groupPosition, childItems);
                            adapter.setChildData(childArray);
                            adapter.notifyDataSetChanged();
                            //定位到当前组
                            expandableListView.setSelectedGroup(groupPosition);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.lin_save1:
                // Opens the history activity; this is reachable only if lin_save1 is made visible,
                // since initView hides it.
                skip(PinnedHistoryClassRoomActivity.class, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
