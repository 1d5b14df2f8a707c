/**
 * Stand-in for the HzSDK marketing SDK's banner callback (com.pelnovik.hezisdk.listener.HzSDkBannerListener, with
 * its lower-case k), which no registry serves.
 */
package com.pelnovik.hezisdk.listener;

import android.view.View;

public interface HzSDkBannerListener {

    boolean onBannerClick(View view, int position, String target);

    void bannerDataIsEmpty(View parent, boolean isEmpty);
}
