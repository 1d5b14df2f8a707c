package com.stealthcopter.networktools;

import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for NetworkTools (com.stealthcopter.networktools), which no registry serves: checks on a
 * background thread whether a host answers, up to the set number of times with the set pause in
 * between, using InetAddress.isReachable with the set timeout. Each try is reported through
 * onResult and the totals through onFinished; cancel() stops before the next try.
 */
public class Ping {

    private final String mAddress;
    private int mDelayMillis = 1000;
    private int mTimeOutMillis = 1000;
    private int mTimes = 1;
    private volatile boolean mCancelled;

    private Ping(String address) {
        mAddress = address;
    }

    public static Ping onAddress(String address) {
        return new Ping(address);
    }

    public Ping setDelayMillis(int delayMillis) {
        mDelayMillis = delayMillis;
        return this;
    }

    public Ping setTimeOutMillis(int timeOutMillis) {
        mTimeOutMillis = timeOutMillis;
        return this;
    }

    public Ping setTimes(int times) {
        mTimes = times;
        return this;
    }

    public void cancel() {
        mCancelled = true;
    }

    public void doPing(final PingListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InetAddress address;
                try {
                    address = InetAddress.getByName(mAddress);
                } catch (UnknownHostException e) {
                    listener.onResult(new PingResult(null, false, "unknown host " + mAddress));
                    listener.onFinished(new PingStats(null, 1, 1));
                    return;
                }
                int sent = 0;
                int lost = 0;
                for (int i = 0; i < mTimes && !mCancelled; i++) {
                    if (i > 0) {
                        try {
                            Thread.sleep(mDelayMillis);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    PingResult result;
                    try {
                        // Only InetAddress.isReachable is used here, while NetworkTools first runs
                        // the system ping command and falls back to this.
                        result = new PingResult(address, address.isReachable(mTimeOutMillis), null);
                    } catch (IOException e) {
                        result = new PingResult(address, false, e.toString());
                    }
                    sent++;
                    if (!result.isReachable()) {
                        lost++;
                    }
                    listener.onResult(result);
                }
                listener.onFinished(new PingStats(address, sent, lost));
            }
        }).start();
    }

    public interface PingListener {

        void onResult(PingResult pingResult);

        void onFinished(PingStats pingStats);
    }
}
