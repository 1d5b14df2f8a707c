/**
 * Stand-in for ShareSDK's OnekeyShare share screen (sharesdk.onekeyshare.OnekeyShare), whose module source is
 * absent and which no registry serves. There is no share service here: show() logs what was asked and reports
 * onCancel(platform, 0) to the callback on the main thread, because nothing was shared. Shares unlock content in
 * this app, so only a test may make the next share report onComplete, via setNextResultForTest(true).
 */
package sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private static final String TAG = "OnekeyShare";

    private static boolean sNextCompletedForTest = false;

    private String mPlatform;
    private String mTitle;
    private String mTitleUrl;
    private String mText;
    private String mImageUrl;
    private String mUrl;
    private String mComment;
    private String mSite;
    private String mSiteUrl;
    private PlatformActionListener mCallback;

    /**
     * Test-only: the next show() reports onComplete (true) or onCancel (false); after that show() reports
     * onCancel again.
     */
    public static void setNextResultForTest(boolean completed) {
        sNextCompletedForTest = completed;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    /**
     * Empty in this stub; in ShareSDK's OnekeyShare this call makes authorization use the web page
     * instead of the platform's installed client.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleUrl(String titleUrl) {
        mTitleUrl = titleUrl;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    public void setSite(String site) {
        mSite = site;
    }

    public void setSiteUrl(String siteUrl) {
        mSiteUrl = siteUrl;
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    public void show(Context context) {
        final boolean completed = sNextCompletedForTest;
        sNextCompletedForTest = false;
        Log.i(TAG, "show: platform " + mPlatform + ", title " + mTitle + ", titleUrl " + mTitleUrl + ", text " + mText
                + ", imageUrl " + mImageUrl + ", url " + mUrl + ", comment " + mComment + ", site " + mSite
                + ", siteUrl " + mSiteUrl + " -> " + (completed ? "completed (set by a test)" : "cancel (no share service)"));
        final PlatformActionListener callback = mCallback;
        if (callback == null) {
            return;
        }
        final Platform platform = ShareSDK.getPlatform(mPlatform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (completed) {
                    // The action argument is always 0 here, where ShareSDK's OnekeyShare reports a
                    // share with Platform.ACTION_SHARE.
                    callback.onComplete(platform, 0, new HashMap<String, Object>());
                } else {
                    callback.onCancel(platform, 0);
                }
            }
        });
    }
}
