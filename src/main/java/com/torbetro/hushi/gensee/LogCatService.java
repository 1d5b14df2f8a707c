/*
 * Logs one line when started and one when destroyed, and does nothing else. onBind returns null,
 * so the service can only be started, not bound.
 */
package com.torbetro.hushi.gensee;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.socks.library.KLog;

/**
 * Runs while a live room is open (GeeseeLiveActivity starts it on create and stops it on
 * destroy), so the room's session shows in the log from its start to its end.
 */
public class LogCatService extends Service {

    private static final String TAG = "LogCatService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        KLog.i(TAG, "live room log started");
        // The system does not restart it if it is killed, so no new start line is logged for such
        // a restart.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        KLog.i(TAG, "live room log stopped");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
