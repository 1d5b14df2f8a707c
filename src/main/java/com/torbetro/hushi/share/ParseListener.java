/*
 * Callback that receives a parsed result of type T, or an error signal.
 */
package com.torbetro.hushi.share;

/**
 * 分享信息解析回调接口
 *
 */
public interface ParseListener<T> {
    void onSuccess(T t);
    void onError();
}
