/*
 * Callback with the same signature as Activity.onActivityResult, so an Activity can forward its
 * results.
 */
package com.torbetro.hushi.util.cz_refactor.image;

import android.content.Intent;

/**
 * 一个界面唯一一个的回调
 */

public interface ActivityResultListener {

    /**
     * Receives the request code, result code and result Intent of a finished activity.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);


}
