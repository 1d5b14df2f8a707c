/*
 * Shows the exam guide for the id passed in the launching Intent. initView binds the views and
 * listeners, and initData sends a GET request with a token and that id. A result code of 0 lets
 * parseJson turn the reply into five fixed sections for the list adapter. The five header tabs and
 * list item taps both go through switchTitleTab, which scrolls the list to a section and
 * highlights one tab. The consultation button checks the phone-call permission and login, then
 * starts the chat SDK and registers a receiver that updates the unread badge; onStart refreshes
 * the badge and onDestroy unregisters the receiver.
 */
package com.torbetro.hushi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.ExaminationAdapter;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.ExaminationBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.bean.home_profrssional.ExaminationBigBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.IDoNextListener;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.PermissionUtils;
import com.torbetro.hushi.util.SystemUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sobot.chat.SobotApi;
import com.sobot.chat.utils.LogUtils;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks and list item clicks. Which tab looks pressed is kept only in the tab
 * backgrounds and the adapter's position, not in a field here.
 */
public class Examination_GuideActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout llBack;
    private TextView tv_top_title;
    private ListView listview;
    private ExaminationAdapter examinationAdapter;
    private TextView tv_exam_if;
    private TextView tv_sign_up_time;
    private TextView tv_exam_certificates;
    private TextView tv_exam_time;
    private TextView tv_exam_search;
    private RelativeLayout rel_empty;
    private ImageView img_empty;
    private TextView tv_empty;
    /**
     * Holds the five guide sections in a fixed order; indexes 0 to 4 are the same positions that
     * switchTitleTab and the tab buttons use.
     */
    private List<ExaminationBigBean> mList;
    private ExaminationBean mData;
    private SystemUtil systemUtil;
    private ExaminationBean bean;
    private ExaminationBean bean1;
    private ExaminationBean bean2;
    private ExaminationBean bean3;
    private ExaminationBean bean4;
    private List<ExaminationBean> data;
    /**
     * Read from the launching Intent's "id" extra and sent as the "id" query parameter; it is null
     * if the extra is absent.
     */
    private String id;
    private int poi;

    private User user;
    /**
     * Request code passed to requestPermissions when asking for the permissions in
     * notPassedPermissions.
     */
    private static final int REQUEST_PERMISSION_ALL_NEEDED = 0;
    /**
     * The only permission checked before the chat is opened is CALL_PHONE.
     */
    private List<String> planToRequestPermissions = Arrays.asList(
            new String[]{"android.permission.CALL_PHONE",});
    // 该数组保存了应用未获取的权限
    private List<String> notPassedPermissions = new ArrayList<>();

    /**
     * Endpoint for the guide request; the activity's id is added to it as a query parameter.
     */
    private String url = HttpConfig.EXAMINATION_GUIDE_URL;

    /**
     * The order matters: the id is read before any request is made, and setContentView must come
     * before loadView, because findViewById only finds views after the layout is inflated.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        systemUtil = new SystemUtil(this);
        id = getIntent().getStringExtra("id");
        KLog.json("============" + id);
        setContentView(R.layout.activity_examination_guide);
        loadView();
        // Must follow loadView, because tv_consultation and the other targets are only assigned
        // there and would otherwise be null.
        addListener();
    }

    private void addListener() {
        llBack.setOnClickListener(this);
        listview.setOnItemClickListener(this);
        tv_exam_if.setOnClickListener(this);
        tv_sign_up_time.setOnClickListener(this);
        tv_exam_certificates.setOnClickListener(this);
        tv_exam_time.setOnClickListener(this);
        tv_exam_search.setOnClickListener(this);
        tv_consultation.setOnClickListener(this);
    }

    /**
     * Binds every view used later, including tv_consultation and the unread badge, which are
     * declared further down the class.
     */
    private void loadView() {
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        listview = (ListView) findViewById(R.id.listview);
        tv_consultation = (TextView) findViewById(R.id.tv_consultation);
        tv_exam_if = (TextView) findViewById(R.id.tv_exam_if);
        tv_sign_up_time = (TextView) findViewById(R.id.tv_sign_up_time);
        tv_exam_certificates = (TextView) findViewById(R.id.tv_exam_certificates);
        tv_exam_time = (TextView) findViewById(R.id.tv_exam_time);
        tv_exam_search = (TextView) findViewById(R.id.tv_exam_search);
        rel_empty = (RelativeLayout) findViewById(R.id.rel_empty);
        // The empty view starts visible, so it stays on screen whenever no successful reply
        // arrives.
        rel_empty.setVisibility(View.VISIBLE);
        img_empty = (ImageView) findViewById(R.id.img_empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        unread_msg_num = (TextView) findViewById(R.id.unread_msg_num);
    }

    /**
     * Starts the guide request as part of the base activity's data phase.
     */
    @Override
    protected void initData() {
        super.initData();
        getDataFromServer();
    }

    /**
     * With no network it only shows a toast and leaves the empty view in place; otherwise it shows
     * the loading dialog before the asynchronous request.
     */
    private void getDataFromServer() {
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.snakeBarToast(context, "请先链接网络");
        } else {
            LoadingDialog.showProgress(this);
            RequestParams params = new RequestParams();
            // A token from MD5Encoder is sent with every guide request, next to the id.
            params.addQueryStringParameter("token", MD5Encoder.getMD5());
            params.addQueryStringParameter("id", id);
            KLog.e("**" + "id");
            requestData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String resultString = responseInfo.result;
                    KLog.json("报考指南json: " + resultString);
                    if (!TextUtils.isEmpty(resultString)) {
                        JSONObject res;
                        try {
                            res = new JSONObject(resultString);
                            // "result" is read as a string and then parsed, so a reply with either
                            // the number 0 or the string "0" selects case 0.
                            String mResult = res.getString("result");
                            int resultCode = Integer.parseInt(mResult);
                            // Only code 0 fills the list; any other code dismisses the loading
                            // dialog and leaves the empty view visible.
                            switch (resultCode) {
                                case 0:
                                    parseJson(resultString);
                                    break;
                                default:
                                    LoadingDialog.dismissProgressDialog();
                                    ToastUtil.snakeBarToast(Examination_GuideActivity.this, "报考指南数据请求失败，请稍后再试！");
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A transport failure dismisses the loading dialog and shows the same failure
                // toast as a non-zero result code.
                @Override
                public void onFailure(HttpException e, String msg) {
                    KLog.e("数据请求失败：" + msg);
                    LoadingDialog.dismissProgressDialog();
                    ToastUtil.snakeBarToast(Examination_GuideActivity.this, "报考指南数据请求失败，请稍后再试！");
                }
            });
        }
    }

    /**
     * Parses the whole reply again with fastjson; the guide fields sit under getData().
     */
    private void parseJson(String resultString) {
        mData = JSON.parseObject(resultString, ExaminationBean.class);
        KLog.json("==========" + mData.getData().getTitle());
        if (!mData.equals("")) {
            tv_top_title.setText(mData.getData().getTitle());
            // The index of each entry matches a tab: 0 conditions (tv_exam_if), 1 registration
            // time (tv_sign_up_time), 2 admission ticket (tv_exam_certificates), 3 exam time
            // (tv_exam_time), 4 result lookup (tv_exam_search).
            mList = new ArrayList<>();
            mList.add(0, new ExaminationBigBean("报考条件", mData.getData().getConditions()));
            mList.add(1, new ExaminationBigBean("报考时间", mData.getData().getBmtime()));
            mList.add(2, new ExaminationBigBean("准考证", mData.getData().getZhunkz()));
            mList.add(3, new ExaminationBigBean("考试时间", mData.getData().getTesttime()));
            mList.add(4, new ExaminationBigBean("成绩查询", mData.getData().getResults()));
            LoadingDialog.dismissProgressDialog();
            // mList now holds the five entries just added, so the list is shown and the empty view
            // hidden.
            if (mList != null && mList.size() > 0) {
                listview.setVisibility(View.VISIBLE);
                rel_empty.setVisibility(View.GONE);
                // Once examinationAdapter is assigned, switchTitleTab stops ignoring tab taps.
                examinationAdapter = new ExaminationAdapter(context, mList);
                listview.setAdapter(examinationAdapter);
            } else {
                listview.setVisibility(View.GONE);
                rel_empty.setVisibility(View.VISIBLE);
                img_empty.setBackgroundResource(R.drawable.img_aty_topic_record);
                tv_empty.setText("亲，暂无报考指南信息！");
            }
        }
    }

    /**
     * Each tab button maps to the list index of its section; for example, tv_exam_certificates
     * calls switchTitleTab(2), which scrolls to the admission ticket entry.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                Examination_GuideActivity.this.finish();
                break;
            case R.id.tv_exam_search:
                switchTitleTab(4);
                break;
            case R.id.tv_exam_certificates:
                switchTitleTab(2);
                break;
            case R.id.tv_sign_up_time:
                switchTitleTab(1);
                break;
            case R.id.tv_exam_if:
                switchTitleTab(0);
                break;
            case R.id.tv_exam_time:
                switchTitleTab(3);
                break;
            case R.id.tv_consultation:
                // The list of missing permissions is worked out again on every tap, so a
                // permission granted since the last tap is taken into account.
                notPassedPermissions = PermissionUtils.getNotPassedPermissions(Examination_GuideActivity.this, planToRequestPermissions);
                // A null or empty list means CALL_PHONE is already granted, so the badge is hidden
                // and the chat is started.
                if (notPassedPermissions == null || notPassedPermissions.size() <= 0) {
                    //啟動聊天界面
                    unread_msg_num.setVisibility(View.GONE);
                    mStartSobotChat();
                } else {
                    // Otherwise an explanation dialog is shown first, and the system permission
                    // request is made only from its doNext callback.
                    PermissionUtils.showAgreePermissonDialog(Examination_GuideActivity.this, new IDoNextListener() {
                        @Override
                        public void doNext() {
                            ActivityCompat.requestPermissions(Examination_GuideActivity.this, notPassedPermissions.toArray(new String[0]), REQUEST_PERMISSION_ALL_NEEDED);
                        }
                    });
                }
                break;
        }
    }

    /**
     * The adapter is told the tapped position before switchTitleTab refreshes it, so the redrawn
     * rows can reflect the new selection.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KLog.json("id" + position);
        examinationAdapter.setmPosition(position);
        switchTitleTab(position);
    }

    /**
     * Before the guide has loaded, examinationAdapter is null and taps are ignored; positions
     * outside 0 to 4 also do nothing.
     */
    private void switchTitleTab(int position) {
        // 数据未加载完成时没有列表可切换
        if (examinationAdapter == null) {
            return;
        }
        if (position == 0) {
            mFrist();
        } else if (position == 1) {
            mSecond();
        } else if (position == 2) {
            mThird();
        } else if (position == 3) {
            mFour();
        } else if (position == 4) {
            mFive();
        }
    }

    /**
     * Each of the five handlers scrolls to one index, refreshes the adapter with
     * notifyDataSetInvalidated and gives exactly one tab the custom_pressed colour; this one
     * selects index 4, the result lookup.
     */
    private void mFive() {
        listview.setSelection(4);
        examinationAdapter.notifyDataSetInvalidated();
        tv_exam_if.setBackgroundResource(R.color.color_normal);
        tv_sign_up_time.setBackgroundResource(R.color.color_normal);
        tv_exam_certificates.setBackgroundResource(R.color.color_normal);
        tv_exam_time.setBackgroundResource(R.color.color_normal);
        tv_exam_search.setBackgroundResource(R.color.custom_pressed);
    }

    /**
     * Selects index 3 and highlights the exam-time tab.
     */
    private void mFour() {
        listview.setSelection(3);
        examinationAdapter.notifyDataSetInvalidated();
        tv_exam_if.setBackgroundResource(R.color.color_normal);
        tv_sign_up_time.setBackgroundResource(R.color.color_normal);
        tv_exam_certificates.setBackgroundResource(R.color.color_normal);
        tv_exam_time.setBackgroundResource(R.color.custom_pressed);
        tv_exam_search.setBackgroundResource(R.color.color_normal);
    }

    /**
     * Selects index 2 and highlights the admission-ticket tab.
     */
    private void mThird() {
        listview.setSelection(2);
        examinationAdapter.notifyDataSetInvalidated();
        tv_exam_if.setBackgroundResource(R.color.color_normal);
        tv_sign_up_time.setBackgroundResource(R.color.color_normal);
        tv_exam_certificates.setBackgroundResource(R.color.custom_pressed);
        tv_exam_time.setBackgroundResource(R.color.color_normal);
        tv_exam_search.setBackgroundResource(R.color.color_normal);
    }

    /**
     * Selects index 1 and highlights the registration-time tab.
     */
    private void mSecond() {
        listview.setSelection(1);
        examinationAdapter.notifyDataSetInvalidated();
        tv_exam_if.setBackgroundResource(R.color.color_normal);
        tv_sign_up_time.setBackgroundResource(R.color.custom_pressed);
        tv_exam_certificates.setBackgroundResource(R.color.color_normal);
        tv_exam_time.setBackgroundResource(R.color.color_normal);
        tv_exam_search.setBackgroundResource(R.color.color_normal);
    }

    /**
     * Selects index 0 and highlights the conditions tab.
     */
    private void mFrist() {
        listview.setSelection(0);
        examinationAdapter.notifyDataSetInvalidated();
        tv_exam_if.setBackgroundResource(R.color.custom_pressed);
        tv_sign_up_time.setBackgroundResource(R.color.color_normal);
        tv_exam_certificates.setBackgroundResource(R.color.color_normal);
        tv_exam_time.setBackgroundResource(R.color.color_normal);
        tv_exam_search.setBackgroundResource(R.color.color_normal);
    }

    /**
     * 启动聊天
     */
    private void mStartSobotChat() {
        // mIsLogin returns true when the user is not logged in, so the chat is not started and the
        // user is sent to the login screen instead.
        if (mIsLogin()) {
            return;
        }
        // The chat is configured with the current User singleton; the other four arguments are
        // passed as empty strings.
        user = User.getInstance();
        sobotModule.startConfigureMethod(user, "", "", "", "");
        // The same receiver object is reused across taps, but registerReceiver runs again on each
        // tap that gets this far.
        if (receiver == null) {
            receiver = new MyReceiver();
        }
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("sobot_unreadCountBrocast");//动作，与sendBroadcast(intent)中Intent的action一致
        // From now on, unread-count broadcasts update the badge through MyReceiver until onDestroy
        // unregisters it.
        registerReceiver(receiver, iFilter);
    }

    /**
     * Returns true, after a toast and a jump to LoginActivity, only when User.hasLogin reports no
     * login; callers must stop when it returns true.
     */
    private boolean mIsLogin() {
        if (!User.hasLogin(context)) {
            ToastUtil.snakeBarToast(context, "请您先登录");
            skip(LoginActivity.class, false);
            return true;
        }
        return false;
    }

    /**
     * Created lazily in mStartSobotChat; it stays null if the chat was never opened, which
     * onDestroy checks before unregistering.
     */
    private MyReceiver receiver;
    private final String NUMBER = "100-0000-0000";
    private TextView tv_consultation;
    /**
     * Unread-message badge: it is hidden when the chat starts, made visible by MyReceiver, and its
     * text is refreshed in onStart.
     */
    private TextView unread_msg_num;

    /**
     * Runs on each return to the foreground; a count above 0 becomes the badge text, otherwise the
     * text is set to an empty string, and visibility is left unchanged.
     */
    @Override
    protected void onStart() {
        super.onStart();
        String num = "";
        if (SobotApi.getUnreadMsg(getApplicationContext()) >  0) {
            num = SobotApi.getUnreadMsg(getApplicationContext()) + "";
        } else {
            num = "";
        }
        unread_msg_num.setText(num);
    }

    private boolean isFlage = false;

    /**
     * Unregisters only when mStartSobotChat created the receiver, because that is the only place
     * it is registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Handles "sobot_unreadCountBrocast" broadcasts; "noReadCount" defaults to 0 when the extra is
     * missing.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int noReadNum = intent.getIntExtra("noReadCount", 0);
            String content = intent.getStringExtra("content");
            // The badge is made visible even when the count is 0.
            unread_msg_num.setVisibility(View.VISIBLE);
            unread_msg_num.setText(noReadNum + "");
            LogUtils.i("新消息内容:" + content);
        }
    }
}
