/*
 * Keeps MyClassActivity's settings screen and takes over only the exit row. A confirm dialog asks
 * first; confirming closes this screen and hands the logout work to whoever receives the
 * broadcast.
 */
package com.torbetro.hushi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.torbetro.hushi.R;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;

/**
 * 设置（"我的"右上角、语音"设置"、添加支付密码之后）：沿用 MyClassActivity 的设置页
 * （修改密码、支付密码、清除缓存、意见反馈、关于我们、版本），退出登录改为发送本地广播 LOGOUT，
 * 由 MainActivity 完成退出（清除用户数据、断开融云、打开登录页）。
 */
public class MySettingsActivity extends MyClassActivity {

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_exit) {
            new DialogFactory.TipDialogBuilder(this).message("确认退出吗？")
                    .negativeButton("取消", null)
                    .positiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only receivers registered through LocalBroadcastManager in this
                            // process for the LOGOUT action get this. The screen finishes whether
                            // or not such a receiver exists.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("LOGOUT"));
                            finish();
                        }
                    }).create();
        } else {
            // Every other row keeps the parent's behaviour, and the parent never sees clicks on
            // the exit row.
            super.onClick(v);
        }
    }
}
