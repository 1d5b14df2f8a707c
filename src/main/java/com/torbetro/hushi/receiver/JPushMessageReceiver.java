/*
 * Handles two JPush broadcasts and ignores all others. A custom message sets the has-send flag and
 * merges the JSON payload into NoticeUtil's counts. A notification is stored as a text notice and
 * then forwarded, with all of its extras, as a local broadcast for MainActivity.
 */
package com.torbetro.hushi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.activity.learn_circle.NoticeBean;
import com.torbetro.hushi.bean.notice.NoticeManager;
import com.torbetro.hushi.bean.notice.NormalTxtNoticeBean;
import com.torbetro.hushi.util.NoticeUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的接收者: a notification is kept among my notices and handed, with the push extras, to the main
 * screen through the local broadcast JPUSH_GENERAL_MSG, which shows it. A custom message carries the study
 * circle's new counts (NoticeBean as JSON): they are added to the badges of NoticeUtil.
 */
public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // The flag is set before the counts are merged.
            NoticeUtil.setHasSend(context, true);
            // The message body is parsed straight into NoticeBean; the rest of the intent is not
            // read.
            NoticeUtil.getInstance().refreshNoticeBean(context,
                    JSON.parseObject(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), NoticeBean.class));
            return;
        }
        // Registration, opened-notification and other JPush actions end here.
        if (!JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            return;
        }
        String title = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String alert = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
        // Title and alert are stored as they came, even if either extra is absent.
        new NoticeManager(context).putNoticeBean(new NormalTxtNoticeBean(title, alert, true));
        Intent general = new Intent(MainActivity.JPUSH_GENERAL_MSG);
        // All push extras are copied over, so MainActivity sees the same title, alert and custom
        // fields.
        general.putExtras(intent.getExtras());
        // A local broadcast reaches only receivers registered inside this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(general);
    }
}
