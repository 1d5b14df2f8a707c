/*
 * A helper that splits a screen's logic into modules working against an Activity handed in through
 * init, with an optional root view. Its navigation, HTTP and Snackbar helpers all go through that
 * activity, so init must be called before any of them.
 */
package com.torbetro.hushi.base;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 通过此module，可以在主线程内进行分部处理Fragment逻辑
 *
 */
public class BaseHandlerModule {

    /**
     * 传递进来的Activity
     */
    protected Activity attachedActivity;
    // 根布局
    protected View rootView;

    /**
     * 子类初始化
     *
     * @param mActivity attachedActivity
     */
    public void init(Activity mActivity) {
        // This form leaves rootView as it was, which is null if the two-argument init was never
        // called.
        attachedActivity = mActivity;
    }

    /**
     * 子类初始化
     *
     * @param mActivity attachedActivity
     */
    public void init(Activity mActivity, View rootView) {
        attachedActivity = mActivity;
        this.rootView = rootView;
    }

    /**
     * Empty hook that subclasses can override to release their own resources.
     */
    public void onDestroy() {

    }

    /**
     * activity界面之间页面跳转
     *
     * @param cls      跳转到的activity
     * @param isFinish 跳转后是否finish当前activity，true--关闭 ，false--不关闭
     */
    protected void skip(Class<?> cls, boolean isFinish) {
        // Unlike the fragment version, this sets no Intent flags, so the target is always stacked
        // on top.
        Intent intent = new Intent(attachedActivity, cls);
        attachedActivity.startActivity(intent);
        if (isFinish) {
            attachedActivity.finish();
        }
    }

    /**
     * 主要用于在activity之间跳转，并携带一个基本数据
     *
     * @param key      变量名
     * @param value    变量名对应的值
     * @param cls      跳转到的activity
     * @param isFinish 跳转后是否finish当前activity，true--关闭 ，false--不关闭
     */
    protected void skip(String key, String value, Class<?> cls, boolean isFinish) {
        Intent intent = new Intent();
        intent.setClass(attachedActivity, cls);
        if (!TextUtils.isEmpty(key))
            intent.putExtra(key, value);
        attachedActivity.startActivity(intent);
        if (isFinish)
            attachedActivity.finish();
    }

    public void requestData(HttpRequest.HttpMethod httpMethod, String url, RequestParams params,
                            RequestCallBack<String> requestCallBack) {
        // Uses the no-argument constructor and leaves the shared sHttpCache settings as they are.
        HttpUtils_2 httpUtils = new HttpUtils_2();
        httpUtils.send(httpMethod, url, params, requestCallBack);
    }

    /*************************
     * snakBar Toast ***************************
     ********************/
    @SuppressWarnings("deprecation")
    protected void snakeBarToast(String msg) {
        // Anchored on the window's decor view, so this works even when rootView was never set.
        Snackbar.make(attachedActivity.getWindow().getDecorView(), msg, Snackbar.LENGTH_SHORT)
                .show();
    }

}
