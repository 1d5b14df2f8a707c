package com.stealthcopter.networktools.ping;

import java.net.InetAddress;

/**
 * Stand-in for NetworkTools (com.stealthcopter.networktools), which no registry serves: the outcome
 * of one reachability try; the error is set when the try could not be made.
 */
public class PingResult {

    private final InetAddress mAddress;
    private final boolean mReachable;
    private final String mError;

    /**
     * No round-trip time is kept, unlike NetworkTools' PingResult.
     */
    public PingResult(InetAddress address, boolean reachable, String error) {
        mAddress = address;
        mReachable = reachable;
        mError = error;
    }

    public InetAddress getAddress() {
        return mAddress;
    }

    public boolean isReachable() {
        return mReachable;
    }

    public boolean hasError() {
        return mError != null;
    }

    @Override
    public String toString() {
        return "PingResult{address=" + mAddress + ", reachable=" + mReachable + ", error=" + mError + "}";
    }
}
