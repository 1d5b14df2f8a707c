/**
 * Stand-in for the HzSDK marketing SDK's activity-page callback (com.pelnovik.hezisdk.listener.HzSDKListener), which
 * no registry serves. With no marketing server no activity page opens, so it is not called here.
 */
package com.pelnovik.hezisdk.listener;

import android.content.Context;

public interface HzSDKListener {

    boolean onWebViewOpen(Context context, String url);

    void onWebViewFinish();

    void onWebViewShareClick(Context context, String linkUrl, String title, String content, String imgUrl,
                             String callBackUrl);
}
