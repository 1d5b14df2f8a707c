/*
 * Callback with the signature of Activity.onRequestPermissionsResult, so an Activity can forward
 * permission answers.
 */
package com.torbetro.hushi.util.cz_refactor.image;

import android.support.annotation.NonNull;

public interface PermissionResultListener {


    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
