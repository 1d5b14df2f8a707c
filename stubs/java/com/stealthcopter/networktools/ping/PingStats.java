package com.stealthcopter.networktools.ping;

import java.net.InetAddress;

/**
 * Stand-in for NetworkTools (com.stealthcopter.networktools), which no registry serves: the totals
 * of a finished ping run (tries made and tries with no answer).
 */
public class PingStats {

    private final InetAddress mAddress;
    private final int mSent;
    private final int mLost;

    /**
     * Only counts are kept, while NetworkTools also reports timings.
     */
    public PingStats(InetAddress address, int sent, int lost) {
        mAddress = address;
        mSent = sent;
        mLost = lost;
    }

    @Override
    public String toString() {
        return "PingStats{address=" + mAddress + ", sent=" + mSent + ", lost=" + mLost + "}";
    }
}
