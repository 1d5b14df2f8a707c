/*
 * Builds the "my" tab: a title bar with sign-in, settings and notice buttons, and a ListView whose
 * header shows the avatar, nickname and student status and whose rows open account pages.
 * initViewsAndEvents finds and configures the views, fills the option list, then attaches click
 * listeners. refreshHeader redraws the header from the User singleton and SPUtil values; it runs
 * from onStart, onHiddenChanged, activity results and mHandler messages. When logged in, onStart
 * also fetches the profile over the network, copies it into User and preferences, and posts a
 * message that redraws the header. Two local broadcast receivers registered in setUpView are
 * unregistered in onDestroy.
 */
package com.torbetro.hushi.tab5_my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.activity.MySettingsActivity;
import com.torbetro.hushi.activity.SignActivity;
import com.torbetro.hushi.adapter.MyFragmentAdapter;
import com.torbetro.hushi.base.BaseFragmentByCZ;
import com.torbetro.hushi.bean.MyFragmentBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.common.request.ObtainUserInformationNetMaster;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.tab5_my.activity.AccountManagementActivity;
import com.torbetro.hushi.tab5_my.activity.AddressManageActivity;
import com.torbetro.hushi.tab5_my.activity.AppUseHelpActivity;
import com.torbetro.hushi.tab5_my.activity.DownloadListActivityNewByCZ;
import com.torbetro.hushi.tab5_my.activity.MyAcccountActivityNewByCZ;
import com.torbetro.hushi.tab5_my.activity.MyClassRoomNewActivity;
import com.torbetro.hushi.tab5_my.activity.MyNoticeActivityByCZ;
import com.torbetro.hushi.tab5_my.activity.MyStudyRecordActivityNewByCZ;
import com.torbetro.hushi.tab5_my.activity.OrderActivityNewByCZ;
import com.torbetro.hushi.tab5_my.bean.ObtainUserInformationBean;
import com.torbetro.hushi.util.BitmapUtilsGenerator;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.NoticeUtil;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fragment is its own listener, so one onClick switch serves the title bar and header, and
 * onItemClick serves the option rows.
 */
public class MyFragment extends BaseFragmentByCZ implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView tv_top_left_txt_view;//签到
    private TextView tv_top_title;
    private RelativeLayout tv_save_wrapper;
    private MyFragmentAdapter myFragmentAdapter;
    private ObtainUserInformationNetMaster obtainUserInformationNetMaster;

    private LinearLayout llBack;

    private ImageView rightView;

    private ImageView rightView2;
    private LinearLayout lin_ivArrowss;
    private LinearLayout lin_ivArrows;

    private ListView listview;
    private View listview_headview;
    private ImageView img_header;
    private TextView tv_user_name;
    private TextView tv_student_type;
    private TextView tv_checked_student;

    /**
     * Status code copied from User in refreshNickName; "1" to "4" select named student states, any
     * other value is treated as an ordinary user, and onItemClick reuses it to decide whether the
     * classroom opens.
     */
    private String is_student;
    private LinearLayout lin_header_view;
    private ObtainUserInformationBean obj;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.my_fragment;
    }

    @Override
    protected void initViewsAndEvents(View inflatedView) {
        // onStart calls mRealNameInfoRefreshData, which calls this requester.
        obtainUserInformationNetMaster = new ObtainUserInformationNetMaster(getActivity());

        // setUpView must run first because initData and addListener use fields it assigns
        // (tv_top_title, rightView, lin_header_view, listview); in another order they would meet
        // null fields.
        setUpView(inflatedView);
        initData();
        addListener();
    }

    private LocalBroadcastManager localBroadcastManager;

    private void setUpView(View inflatedView) {
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        tv_top_left_txt_view = (TextView) inflatedView.findViewById(R.id.tv_top_left_txt_view);
        llBack = (LinearLayout) inflatedView.findViewById(R.id.llBack);

        View ivArrow = inflatedView.findViewById(R.id.ivArrow);
        ivArrow.setVisibility(View.GONE);

        tv_top_left_txt_view.setText("签到");
        tv_top_left_txt_view.setVisibility(View.VISIBLE);

        llBack.setOnClickListener(this);

        tv_top_title = (TextView) inflatedView.findViewById(R.id.tv_top_title);
        lin_ivArrowss = (LinearLayout) inflatedView.findViewById(R.id.lin_ivArrowss);
        lin_ivArrowss.setVisibility(View.VISIBLE);

        View ivArrowss = inflatedView.findViewById(R.id.ivArrowss);
        ivArrowss.setVisibility(View.GONE);
        TextView tv_top_right_txt01 = (TextView) inflatedView.findViewById(R.id.tv_top_right_txt01);
        tv_top_right_txt01.setVisibility(View.VISIBLE);
        tv_top_right_txt01.setText("设置");

        // Refers to the same ivArrowss view hidden above, so the icon initData gives it stays GONE
        // and the "设置" text is what the user sees; rightView2 below works the same way for the
        // notice button.
        rightView = (ImageView) inflatedView.findViewById(R.id.ivArrowss);

        lin_ivArrows = (LinearLayout) inflatedView.findViewById(R.id.lin_ivArrows);
        lin_ivArrows.setVisibility(View.VISIBLE);

        View ivArrows = inflatedView.findViewById(R.id.ivArrows);
        ivArrows.setVisibility(View.GONE);

        TextView tv_top_right_txt02 = (TextView) inflatedView.findViewById(R.id.tv_top_right_txt02);
        tv_top_right_txt02.setVisibility(View.VISIBLE);
        tv_top_right_txt02.setText("通知");

        rightView2 = (ImageView) inflatedView.findViewById(R.id.ivArrows);


        tv_save_wrapper = (RelativeLayout) inflatedView.findViewById(R.id.tv_save_wrapper);

        listview = (ListView) inflatedView.findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
        listview_headview = LayoutInflater.from(mContext).inflate(R.layout.listview_headview, null);//listview头布局
        initHeaderView(listview_headview);
        // The header becomes adapter position 0, which shifts every option row down by one in
        // onItemClick.
        listview.addHeaderView(listview_headview);

        //收到老师回复提问后的广播
        myReplyChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only redraws the existing rows; the option list itself is not rebuilt.
                if ("REFRESH_MY_ASK_AND_REPLY_ACTION".equals(intent.getAction())) {
                    if (myFragmentAdapter != null) {
                        myFragmentAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        localBroadcastManager.registerReceiver(myReplyChangeReceiver, new IntentFilter("REFRESH_MY_ASK_AND_REPLY_ACTION"));

        mRefreshHeaderDataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the "nick_name" extra yields null, which the TextView shows
                // as empty text.
                String nick_name = intent.getStringExtra("nick_name");
                tv_user_name.setText(nick_name);
            }
        };
        localBroadcastManager.registerReceiver(mRefreshHeaderDataReceiver, new IntentFilter("refresh_heander_data"));
    }

    private void initHeaderView(View listview_headview) {
        lin_header_view = (LinearLayout) listview_headview.findViewById(R.id.lin_header_view);
        img_header = (ImageView) listview_headview.findViewById(R.id.img_header);
        tv_user_name = (TextView) listview_headview.findViewById(R.id.tv_user_name);
        tv_student_type = (TextView) listview_headview.findViewById(R.id.tv_student_type);
        tv_checked_student = (TextView) listview_headview.findViewById(R.id.tv_checked_student);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not run onStart, so the header is refreshed here when the
        // tab becomes visible again.
        if (!hidden) {
            refreshHeader();
        }
    }

    private void mRealNameInfoRefreshData() {
        obtainUserInformationNetMaster.getUserInfoData(new CacheManager.SingleBeanResultObserver<ObtainUserInformationBean>() {
            @Override
            public void result(ObtainUserInformationBean data) {
                if (data != null) {
                    ObtainUserInformationBean dataList = data;
                    User user = User.getInstance();
                    user.birthday = data.getBirthday();
                    user.phone = data.getPhone();
                    user.sex = data.getSex();
                    user.user_email = data.getUser_email();
                    user.user_nicename = data.getUser_nicename();
                    user.major = data.getMajor();

                    // Persisting these lets refreshNickName fall back to the stored
                    // "user_nickname" when User's field is empty.
                    SPUtil.saveString(MApplication.context, "birthday", data.getBirthday());
                    SPUtil.saveString(MApplication.context, "phone", data.getPhone());
                    SPUtil.saveString(MApplication.context, "user_nickname", data.getUser_nicename());
                    SPUtil.saveString(MApplication.context, "user_email", data.getUser_email());
                    SPUtil.saveString(MApplication.context, "sex", data.getSex());
                    SPUtil.saveString(MApplication.context, "major", data.getMajor());

                    // The header is redrawn only when auth info is present; User and preferences
                    // are updated either way. Message 214 is sent when no_pass_info equals the
                    // fixed failure text, 212 otherwise.
                    if (dataList.getAuthinfo() != null) {
                        if (dataList.getNo_pass_info().equals("审核失败")) {
                            // Posting to mHandler moves the view update onto the handler's Looper
                            // thread instead of the thread that runs this callback.
                            mHandler.obtainMessage(214, dataList).sendToTarget();
                        } else {
                            mHandler.obtainMessage(212, dataList).sendToTarget();
                        }
                    }
                }
            }
        });
    }

    private void refreshHeader() {

        // Defaults to empty, so with no saved avatar the logged-out branch requests the bare base
        // URL.
        String person_avatar = SPUtil.getString(getActivity(), "person_avatar", "");

        if (User.hasLogin(mContext)) {
            if (person_avatar.isEmpty()) {
                // The saved index picks one of UserDefaultAvatars.avatars; with nothing saved,
                // index 0 selects the first.
                int default_person_avatar_position = SPUtil.getInt(getActivity(), "default_person_avatar_position", 0);
                img_header.setImageResource(UserDefaultAvatars.avatars[default_person_avatar_position]);
            } else {
                BitmapUtilsGenerator.getInstance(mContext, R.drawable.default_circle_src).display(img_header, HttpConfig.USER_AVATAR_BASE_URL + person_avatar);
            }

        } else {
            // Logged out, the same URL scheme is used but BitmapUtilsGenerator is built with the
            // not-logged-in drawable instead of the circle one.
            BitmapUtilsGenerator.getInstance(mContext, R.drawable.icon_head_default_not_login).display(img_header, HttpConfig.USER_AVATAR_BASE_URL + person_avatar);
        }
        refreshNickName();
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshHeader();
        // The header is first drawn from stored values, then drawn again when the fetch posts its
        // handler message.
        if (User.hasLogin(getActivity())) {
            mRealNameInfoRefreshData();
        }
    }

    private void refreshNickName() {
        if (User.hasLogin(getActivity())) {
            String user_nickname = User.getInstance(getActivity()).user_nicename;
            String user_nickname_sp = SPUtil.getString(MApplication.context, "user_nickname", user_nickname);

            is_student = User.getInstance(getActivity()).is_student;

            if (TextUtils.isEmpty(user_nickname)) {
                tv_user_name.setText(user_nickname_sp);
            } else {
                tv_user_name.setText(user_nickname);
            }
            // Codes "1" to "4" show a named student state with the checked marker visible;
            // anything else shows "普通学员" and makes the marker INVISIBLE, which keeps its layout
            // space.
            if (is_student.equals("1")) {
                tv_student_type.setText("百通学员(正常)");
                tv_checked_student.setVisibility(View.VISIBLE);
            } else if (is_student.equals("2")) {
                tv_student_type.setText("百通学员(毕业)");
                tv_checked_student.setVisibility(View.VISIBLE);
            } else if (is_student.equals("3")) {
                tv_student_type.setText("百通学员(停课)");
                tv_checked_student.setVisibility(View.VISIBLE);
            } else if (is_student.equals("4")) {
                tv_student_type.setText("百通学员(退费)");
                tv_checked_student.setVisibility(View.VISIBLE);
            } else {
                tv_student_type.setText("普通学员");
                tv_checked_student.setVisibility(View.INVISIBLE);
            }
            tv_student_type.setVisibility(View.VISIBLE);
        } else {
            tv_user_name.setText("未登录");
            tv_student_type.setVisibility(View.INVISIBLE);
            tv_checked_student.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {
        tv_top_title.setText("我的");

        rightView.setImageResource(R.drawable.icon_setting);
        rightView2.setImageResource(R.drawable.icon_notify);

        initHeaderData();

        // Each name is paired with the drawable at the same index, so the order of
        // R.array.my_options_items must match these eight icons.
        List<String> listOptionsName = Arrays.asList(getResources().getStringArray(R.array.my_options_items));
        List<Integer> listOptionsImage = Arrays.asList(R.drawable.icon_my_course, R.drawable.icon_my_download, R.drawable.icon_my_ask_and_reply
                , R.drawable.icon_my_answer_record, R.drawable.icon_my_wallet, R.drawable.icon_my_order, R.drawable.icon_address_manage, R.drawable.icon_app_help);
        ArrayList<MyFragmentBean> listOptionsItem = new ArrayList<>();
        for (int i = 0; i < listOptionsName.size(); i++) {
            listOptionsItem.add(new MyFragmentBean(listOptionsImage.get(i), listOptionsName.get(i)));
        }

        myFragmentAdapter = new MyFragmentAdapter(mContext, listOptionsItem);
        listview.setAdapter(myFragmentAdapter);
    }

    private void initHeaderData() {
        // Placeholder until refreshHeader loads the real avatar.
        img_header.setImageResource(R.drawable.default_circle_src);
    }

    private void addListener() {
        lin_ivArrowss.setOnClickListener(this);
        lin_ivArrows.setOnClickListener(this);
        lin_header_view.setOnClickListener(this);
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                // mIsLogin returns true when the user is not logged in, so SignActivity opens only
                // for a logged-in user.
                if (!mIsLogin()) {
                    skip(SignActivity.class, false);
                }
                break;
            case R.id.lin_ivArrowss:
                skip(MySettingsActivity.class, false);
                break;
            case R.id.lin_ivArrows:
                skip(MyNoticeActivityByCZ.class, false);
                break;
            case R.id.lin_header_view:
                // Request code 224 comes back to onActivityResult, which refreshes the header on
                // RESULT_OK.
                if (!mIsLogin()) {
                    skipForResult(AccountManagementActivity.class, 224);
                }
                break;
        }
    }

    /**
     * Returns true when nobody is logged in, after showing a snackbar and opening LoginActivity;
     * returns false without side effects otherwise.
     */
    private boolean mIsLogin() {
        boolean result = false;
        if (!User.hasLogin(MApplication.context)) {
            ToastUtil.snakeBarToast(mContext, "请您先登录");
            skip(LoginActivity.class, false);
            result = true;
        }
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are one higher than list indices because the header is position 0: position 1
        // is the first option, position 8 the eighth. Only position 8 opens without login.
        if (position == 1) {//我的上课
            if (!mIsMustLogin()) {
                if (is_student.equals("1")) {
                    skip(MyClassRoomNewActivity.class, false);
                } else if (is_student.equals("2")) {
                    ToastUtil.snakeBarToast(mContext, "抱歉！您已毕业，无法进入课堂，如有问题，请联系督导老师！");
                } else if (is_student.equals("3")) {
                    ToastUtil.snakeBarToast(mContext, "抱歉！您处于停课状态，无法进入课堂，如有问题，请联系督导老师！");
                } else if (is_student.equals("4")) {
                    ToastUtil.snakeBarToast(mContext, "抱歉！您已退费，无法进入课堂，如有问题，请联系督导老师！");
                } else {
                    ToastUtil.snakeBarToast(mContext, "亲，您还不是学员，报班即可成为学员！");
                }
            }
        } else if (position == 2) {//离线下载
            if (!mIsMustLogin()) {
                skip(DownloadListActivityNewByCZ.class, false);
            }
        } else if (position == 3) {//我的提问
            if (!mIsMustLogin()) {
                skip(MyAskAndReplyActivity.class, false);
                // Opening the questions page clears the stored has-reply flag.
                NoticeUtil.setHasReply(mContext, false);
            }
        } else if (position == 4) {//答题记录
            if (!mIsMustLogin()) {
                skip(MyStudyRecordActivityNewByCZ.class, false);
            }
        } else if (position == 5) {//我的钱包
            if (!mIsMustLogin()) {
                skip(MyAcccountActivityNewByCZ.class, false);
            }
        } else if (position == 6) {//我的订单
            if (!mIsMustLogin()) {
                skip(OrderActivityNewByCZ.class, false);
            }
        } else if (position == 7) {//地址管理
            if (!mIsMustLogin()) {
                skip(AddressManageActivity.class, false);
            }
        } else if (position == 8) {//app使用帮助
            skip(AppUseHelpActivity.class, false);
        }
    }

    /**
     * Like mIsLogin, it returns true when logged out, but it opens LoginActivity through readyGo
     * without a snackbar and checks login against mContext.
     */
    private boolean mIsMustLogin() {
        boolean result = false;
        if (!User.hasLogin(mContext)) {
            readyGo(LoginActivity.class);
            result = true;
        }
        return result;
    }

    private BroadcastReceiver myReplyChangeReceiver;
    private BroadcastReceiver mRefreshHeaderDataReceiver;

    @Override
    public void onDestroy() {
        // Pairs with the two registrations in setUpView.
        localBroadcastManager.unregisterReceiver(myReplyChangeReceiver);
        localBroadcastManager.unregisterReceiver(mRefreshHeaderDataReceiver);

        // Drops any pending 212 or 214 message so handleMessage cannot touch views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * A no-argument Handler uses the Looper of the thread that constructs the fragment;
     * handleMessage runs there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 212:
                    obj = (ObtainUserInformationBean) msg.obj;

                    // Only 212 sets the name from the fetched bean before redrawing; 214 just
                    // redraws the header from stored values.
                    tv_user_name.setText(obj.getUser_nicename());
                    refreshHeader();
                    break;
                case 214:
                    obj = (ObtainUserInformationBean) msg.obj;
                    refreshHeader();
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 111 and 119 refresh the header whatever the result; 224 refreshes only when the
        // activity returned RESULT_OK.
        if (requestCode == 111) {
            refreshHeader();
        } else if (requestCode == 119) {
            refreshHeader();
        } else if (requestCode == 224) {
            // 账号管理跳转回来
            if (resultCode == getActivity().RESULT_OK) {
                refreshHeader();
            }
        }
    }
}
