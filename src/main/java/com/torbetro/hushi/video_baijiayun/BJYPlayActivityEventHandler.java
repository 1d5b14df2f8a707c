package com.torbetro.hushi.video_baijiayun;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.base.BaseHandlerModule;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.share.ParseListener;
import com.torbetro.hushi.share.ShareHelper;
import com.torbetro.hushi.share.ShareInfo;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.sobot.chat.utils.LogUtils;

import solnovan.CustomPlatformActionListener;

import java.util.HashMap;

import sobot.SobotModule;

/**
 * Screen-level handler for the player page: opens the Sobot consult chat, shows its unread count
 * badge and drives the share dialog and its result toasts.
 */
public class BJYPlayActivityEventHandler extends BaseHandlerModule{
    private static final String TAG = "BJYPlayActivityEventHan";
    protected SobotModule sobotModule;
    private User user;

    private MyReceiver receiver;
    private TextView unread_msg_num;

    String sid;

    /**
     * Must be set before share() is tapped; the share info request is keyed on this value and it
     * is never assigned inside this class.
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    @Override
    public void init(Activity mActivity, View rootView) {
        super.init(mActivity, rootView);
        // Must run before consult(); mStartSobotChat uses sobotModule and MyReceiver writes to
        // unread_msg_num, both set only here.
        sobotModule = new SobotModule(mActivity);
        unread_msg_num = (TextView) rootView.findViewById(R.id.unread_msg_num);
    }

    public void consult(View view) {
        // The badge is hidden as soon as chat opens; it comes back only when the next unread-count
        // broadcast arrives.
        unread_msg_num.setVisibility(View.GONE);
        mStartSobotChat();
    }

    public void share(View view) {

        DialogFactory.TipDialogBuilder tipDialogBuilder = (DialogFactory.TipDialogBuilder) new DialogFactory.TipDialogBuilder(attachedActivity)
                .message("通过以下任意方式分享给好友，免费领取视频配套2017年最新执考资料（含视频、题库、模拟卷、内部讲义！）")
                .negativeButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The WeChat picture check is switched off on the shared ShareHelper
                        // instance before fetching, so the setting stays in place for later shares
                        // too.
                        ShareHelper.getInstance().setCheckWeiXinPicExsists(false);
                        ShareHelper.getInstance().getVideoShareInfo(sid, new ParseListener<ShareInfo>() {
                            @Override
                            public void onError() {
                                // A failed share-info request shows the same "share error" toast as
                                // a failed share.
                                sharedResultHandler.obtainMessage(SHARED_ERROR).sendToTarget();
                            }

                            @Override
                            public void onSuccess(ShareInfo shareInfoFromServer) {
                                // 分享
                                ShareHelper.showShare(attachedActivity, shareInfoFromServer.getDefaultInstance(), oneKeyShareCallBack,"2");
                            }
                        });
                    }
                });
        tipDialogBuilder.showCloseIcon(true)
                .build()
                .create(false);
    }

    /**
     * These codes are the msg.what values handled by sharedResultHandler; the platform callbacks
     * and the share-info error path must post the same numbers.
     */
    private final int SHARED_SUCCESS = 0;
    private final int SHARED_ERROR = 1;
    private final int SHARED_CANCEL = 2;

    /**
     * The share callbacks may arrive off the main thread, so toasts are posted through this
     * Handler. With no Looper argument it binds to the thread that builds this object.
     */
    private Handler sharedResultHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARED_SUCCESS:
                    Toast.makeText(attachedActivity, "分享成功！", Toast.LENGTH_SHORT).show();
                    break;
                case SHARED_ERROR:
                    Toast.makeText(attachedActivity, "分享异常，请重新分享！", Toast.LENGTH_SHORT).show();
                    break;
                case SHARED_CANCEL:
                    Toast.makeText(attachedActivity, "您已经取消了分享，请重新分享！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private CustomPlatformActionListener oneKeyShareCallBack = new CustomPlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            super.onComplete(platform, i, hashMap);
            Log.i(TAG, "onComplete: platform:" + platform.getName());

            // The callback URL is attached as msg.obj, but handleMessage reads only msg.what.
            sharedResultHandler.obtainMessage(SHARED_SUCCESS, getCallbackurl()).sendToTarget();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            super.onError(platform, i, throwable);
            Log.e(TAG, "onError: ");
            sharedResultHandler.obtainMessage(SHARED_ERROR).sendToTarget();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            super.onCancel(platform, i);
            Log.i(TAG, "onCancel: ");
            sharedResultHandler.obtainMessage(SHARED_CANCEL).sendToTarget();
        }

        @Override
        public void onFinal(Platform platform, int action) {
        }
    };

    private void mStartSobotChat() {
        // mIsLogin returns true when the user is NOT logged in (and opens login), so chat starts
        // only for logged-in users.
        if (!mIsLogin()) {
            user = User.getInstance();
            sobotModule.startConfigureMethod(user, "", "", "", "");
            // The receiver object is reused, but registerReceiver runs again on every consult tap;
            // unregisterReceiver is never called here.
            if (receiver ==null){
            receiver =new MyReceiver();}

            IntentFilter filter = new IntentFilter();
            filter.addAction("sobot_unreadCountBrocast");
            attachedActivity.registerReceiver(receiver, filter);
        }
    }

    // 未登录时跳转登录页并返回true
    private boolean mIsLogin() {
        // The name is inverted: true means "not logged in, redirected to LoginActivity".
        boolean isLogin = false;
        if (!User.hasLogin(attachedActivity)) {
            ToastUtil.snakeBarToast(attachedActivity, "请您先登录");
            attachedActivity.startActivity(new Intent(attachedActivity,LoginActivity.class));
            isLogin = true;
        }
        return isLogin;
    }

    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing count defaults to 0, and the badge is still made visible, showing "0".
            int noReadNum = intent.getIntExtra("noReadCount", 0);
            String content = intent.getStringExtra("content");

            unread_msg_num.setVisibility(View.VISIBLE);
            unread_msg_num.setText(noReadNum+"");

            LogUtils.i("新消息内容:"+content);
        }

    }
}
