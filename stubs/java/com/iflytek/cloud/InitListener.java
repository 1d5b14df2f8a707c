/**
 * Stand-in for the iFlytek MSC speech SDK's init callback (com.iflytek.cloud.InitListener), which no registry
 * serves. code 0 means ready.
 */
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
