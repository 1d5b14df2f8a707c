/**
 * Stand-in for the HzSDK marketing SDK's deep-link callback (com.pelnovik.hezisdk.listener.HzSDKAppLinksListener),
 * which no registry serves.
 */
package com.pelnovik.hezisdk.listener;

import com.pelnovik.hezisdk.bean.HzSDKAppLinksBean;

public interface HzSDKAppLinksListener {

    void getHzSDKAppLinksInfo(HzSDKAppLinksBean hzSDKAppLinksBean);
}
