/**
 * Stand-in for the Baijiayun player SDK (com.baijiahulian.player.util), which no registry serves:
 * runs a task's run() on a background thread (one at a time, in order), then its onFinished() on
 * the main thread.
 */
package com.baijiahulian.player.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BackgroundRunner {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BackgroundRunner");
            thread.setDaemon(true);
            return thread;
        }
    });

    private BackgroundRunner() {
    }

    public abstract static class BackgroundTask {
        public abstract void run();

        public void onFinished() {
        }
    }

    public static void execute(final BackgroundTask task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            task.onFinished();
                        }
                    });
                }
            }
        });
    }
}
