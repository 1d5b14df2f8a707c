/*
 * Opens the download list screen when the broadcast arrives. If SystemUtil reports this app's
 * process alive, it starts DownloadListActivityNewByCZ directly. Otherwise it starts the package's
 * launch intent with a next_page extra, so the launched app can route on to the list.
 */
package com.torbetro.hushi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torbetro.hushi.tab5_my.activity.DownloadListActivityNewByCZ;
import com.torbetro.hushi.util.SystemUtil;

/**
 * 打开下载列表页面的广播接收者
 *
 */
public class OpenDownloadListActivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Context mContext = context;
        String packageName = mContext.getPackageName();
        boolean isAppAlive = SystemUtil.isAppAlive(mContext, packageName);

        if(isAppAlive){
            Log.i("NotificationReceiver", "the app process is alive");

            Intent mIntent = new Intent(mContext,DownloadListActivityNewByCZ.class); //  APP已经启动了，跳转到DownloadActivity
            // A receiver's Context is not an activity, so NEW_TASK is needed for startActivity to
            // work from here.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
        }else{

            Log.i("NotificationReceiver", "the app process is dead");

            Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK); //  APP未启动，先启动APP再跳转到下载列表
            // This extra is the only thing telling the freshly launched app which page to open
            // next.
            launchIntent.putExtra("next_page", "DownloadListActivity");
            mContext.startActivity(launchIntent);
        }
    }

}
