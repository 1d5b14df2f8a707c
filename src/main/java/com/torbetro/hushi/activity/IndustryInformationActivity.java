/*
 * Lists articles of one category passed in through the intent and offers a customer-chat entry
 * with an unread-message badge. Three article lists arrive as serializable extras. initData picks
 * the first non-empty list whose first item's atype matches its category (1, 2 or 3), then sets
 * the title and adapter to match. Tapping consultation hides the badge, configures the chat module
 * and registers a receiver that writes new unread counts into the badge. That receiver is
 * unregistered in onDestroy.
 */
package com.torbetro.hushi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.homeProfessional.HomePageBigBean;
import com.torbetro.hushi.adapter.IndustryInformationAdapter;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.util.SystemUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.sobot.chat.SobotApi;
import com.sobot.chat.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 行业资讯
 *
 */
public class IndustryInformationActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private TextView tv_top_title;
    private TextView tv_consultation;
    private ListView listview;
    private List<HomePageBigBean.ArticleH> article_hy;
    private List<HomePageBigBean.ArticleH> article_gg;
    private List<HomePageBigBean.ArticleH> article_zn;
    private IndustryInformationAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Each extra is cast unchecked to a list of ArticleH; a missing extra yields null, which
        // initData tests before use.
        article_hy = (List<HomePageBigBean.ArticleH>) getIntent().getSerializableExtra("article_hy");
        article_gg = (List<HomePageBigBean.ArticleH>) getIntent().getSerializableExtra("article_gg");
        article_zn = (List<HomePageBigBean.ArticleH>) getIntent().getSerializableExtra("article_zn");
        // The extras are read before the layout is set. setUpView must run after setContentView so
        // that its findViewById calls see this layout.
        setContentView(R.layout.activity_industry_information);
        setUpView();

    }

    private void setUpView() {
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        listview = (ListView) findViewById(R.id.listview);
        tv_consultation = (TextView) findViewById(R.id.tv_consultation);
        unread_msg_num = (TextView) findViewById(R.id.unread_msg_num);
    }

    @Override
    protected void initData() {
        super.initData();
        // The lists are tried in order hy, gg, zn, and the first match wins. atype is parsed with
        // Integer.parseInt, so a non-numeric value throws NumberFormatException. If none matches,
        // the title and list stay empty.
        if (article_hy != null && article_hy.size() > 0 && Integer.parseInt(article_hy.get(0).getAtype()) == 1) {
            tv_top_title.setText("行业资讯");
            adapter = new IndustryInformationAdapter(context, article_hy);
            listview.setAdapter(adapter);

        } else if (article_gg != null && article_gg.size() > 0 && Integer.parseInt(article_gg.get(0).getAtype()) == 2) {
            tv_top_title.setText("百通公告");

            adapter = new IndustryInformationAdapter(context, article_gg);
            listview.setAdapter(adapter);

        } else if (article_zn != null && article_zn.size() > 0 && Integer.parseInt(article_zn.get(0).getAtype()) == 3) {
            tv_top_title.setText("报考指南");

            adapter = new IndustryInformationAdapter(context, article_zn);
            listview.setAdapter(adapter);

        }


    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        tv_consultation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_consultation:
                // Hides the badge before opening chat, since the user is about to see the
                // messages.
                unread_msg_num.setVisibility(View.GONE);
                mStartSobotChat();
                break;
            case R.id.llBack:
                finish();
                break;
            default:
                break;
        }
    }

    private void mStartSobotChat(){
        // mIsLogin returns true when the user is not logged in, after it has shown a toast and
        // opened LoginActivity. So the chat setup below runs only for a logged-in user.
        if(!mIsLogin()){
            user = User.getInstance();
            // The four empty strings are passed straight through to startConfigureMethod along
            // with the current user.
            sobotModule.startConfigureMethod(user,"","","","");
            // One receiver instance is reused across taps, and it listens for the
            // "sobot_unreadCountBrocast" action.
            if(receiver == null){
                receiver = new MyReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("sobot_unreadCountBrocast");
            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Returns true for the not-logged-in case, which is the reverse of what the name suggests;
     * callers negate it.
     */
    private boolean mIsLogin(){
        if (!User.hasLogin(context)) {
            ToastUtil.snakeBarToast(context, "请您先登录");
            skip(LoginActivity.class, false);
            return true;
        }else
            return false;
    }

    private SystemUtil systemUtil;
    private MyReceiver receiver;
    private User user;
    private TextView unread_msg_num;
    private static final int REQUEST_PERMISSION_ALL_NEEDED = 0;
    private List<String> planToRequestPermissions = Arrays.asList(
            "android.permission.CALL_PHONE"
    );
    private List<String> notPassedPermissions = new ArrayList<String>();
    private final String NUMBER = "000-0000-0000";
    private RelativeLayout rel_empty;
    private ImageView img_empty;
    private TextView tv_empty;
    /**
     * 接收广播消息
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without "noReadCount" shows 0 in the badge; the badge is made visible on
            // every broadcast.
            int noReadNum = intent.getIntExtra("noReadCount",0);
            String content = intent.getStringExtra("content");
            unread_msg_num.setVisibility(View.VISIBLE);
            unread_msg_num.setText(noReadNum+"");
            LogUtils.i("新消息内容:" + content);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When no unread messages exist, the badge text is set to the empty string instead of "0".
        String text = "";
        if (SobotApi.getUnreadMsg(getApplicationContext()) > 0) {
            text += SobotApi.getUnreadMsg(getApplicationContext());
        }
        unread_msg_num.setText(text);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is created only after a consultation tap, so it is unregistered only if one
        // exists.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

}
