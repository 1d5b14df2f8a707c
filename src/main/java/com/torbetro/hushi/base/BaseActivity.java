/*
 * Base for the app's activities. onCreate stores the context, registers with ActivityCollector,
 * creates sobotModule and hd_hzModule and tints the status bar. It then calls initView, initData
 * and setListener in that order, so subclasses set their content view in initView before data or
 * listeners touch views. onDestroy unregisters the activity. Helpers cover starting activities
 * with Serializable extras, sending requests with caching off, toasts and hiding the soft
 * keyboard.
 */
package com.torbetro.hushi.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torbetro.hushi.R;
import com.torbetro.hushi.util.ActivityCollector;
import com.torbetro.hushi.util.ToastUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;

import sobot.SobotModule;
import solnovan.HD_hzModule;

/**
 * activity的基类：onCreate中依次调用 initView、initData、setListener
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Taken from the runtime class, so each subclass gets its own simple name.
     */
    protected String TAG = getClass().getSimpleName();

    protected Context context;

    /** 智齿客服 */
    protected SobotModule sobotModule;

    /** 合纸活动模块 */
    protected HD_hzModule hd_hzModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Paired with removeActivity in onDestroy, which a subclass override must reach through
        // super.
        ActivityCollector.addActivity(this);
        sobotModule = new SobotModule(this);
        hd_hzModule = new HD_hzModule(this);
        // The colour comes from getStatusBarTintResource, which subclasses can override; below
        // Lollipop the call does nothing.
        setStatusBarTint();
        initView(savedInstanceState);
        initData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 初始化界面，子类在这里 setContentView
     */
    protected void initView(Bundle savedInstanceState) {
    }

    /**
     * 初始化数据，网络请求等
     */
    protected void initData() {
    }

    /**
     * 设置监听
     */
    protected void setListener() {
    }

    /**
     * Empty so the class can implement OnClickListener; subclasses such as RouteActivity register
     * this and override it.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * 状态栏颜色
     */
    protected int getStatusBarTintResource() {
        return R.color.primary_blue;
    }

    private void setStatusBarTint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, getStatusBarTintResource()));
        }
    }

    /*************************
     * 跳转Activity相关 ************************************
     */

    /**
     * @param cls      跳转到的activity
     * @param isFinish 跳转后是否finish当前activity
     */
    protected void skip(Class<?> cls, boolean isFinish) {
        startActivity(new Intent(this, cls));
        if (isFinish) {
            finish();
        }
    }

    /**
     * 携带一个数据跳转，key为空时不带数据
     */
    protected void skip(String key, Serializable value, Class<?> cls, boolean isFinish) {
        // A single pair is wrapped in arrays so every overload shares buildIntent's filtering.
        startActivity(buildIntent(new String[]{key}, new Serializable[]{value}, cls));
        if (isFinish) {
            finish();
        }
    }

    /**
     * 携带多个数据跳转，keys 与 values 按下标对应
     */
    protected void skip(String[] keys, Serializable[] values, Class<?> cls, boolean isFinish) {
        startActivity(buildIntent(keys, values, cls));
        if (isFinish) {
            finish();
        }
    }

    protected void skipForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    protected void skipForResult(String key, Serializable value, Class<?> cls, int requestCode) {
        startActivityForResult(buildIntent(new String[]{key}, new Serializable[]{value}, cls), requestCode);
    }

    protected void skipForResult(String[] keys, Serializable[] values, Class<?> cls, int requestCode) {
        startActivityForResult(buildIntent(keys, values, cls), requestCode);
    }

    /**
     * 空key或null值的那一对不放入Intent
     */
    private Intent buildIntent(String[] keys, Serializable[] values, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // Stops at the shorter array, so extra keys or values are ignored; for example, keys
        // {"a","b"} with values {v} puts only "a".
        for (int i = 0; i < keys.length && i < values.length; i++) {
            if (!TextUtils.isEmpty(keys[i]) && values[i] != null) {
                intent.putExtra(keys[i], values[i]);
            }
        }
        return intent;
    }

    /***************************
     * 请求网络 ***************************
     */
    public void requestData(HttpRequest.HttpMethod httpMethod, String url, RequestParams params,
                            RequestCallBack<String> requestCallBack) {
        HttpUtils_2 httpUtils = new HttpUtils_2(10 * 1000);
        // Caching is turned off for GET and POST and the shared cache is cleared before every
        // send. sHttpCache is static, so this applies to every HttpUtils_2 in the app, not just
        // this request.
        HttpUtils_2.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);
        HttpUtils_2.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, false);
        HttpUtils_2.sHttpCache.clear();
        httpUtils.send(httpMethod, url, params, requestCallBack);
    }

    /*************************
     * 提示 ***************************
     */
    protected void snakeBarToast(String msg) {
        ToastUtil.snakeBarToast(context, msg);
    }

    protected void snakeBarToastLong(String msg) {
        ToastUtil.showLong(context, msg);
    }

    protected void showShortToast(String msg) {
        ToastUtil.showShort(context, msg);
    }

    /*************************
     * 软键盘 ***************************
     */
    public void hideInputManager(Context ct) {
        // Falls back to this activity when ct is not an Activity. The keyboard is hidden only if
        // some view holds focus, because its window token is needed.
        Activity activity = ct instanceof Activity ? (Activity) ct : this;
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) ct.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 点击输入框以外的控件时收起软键盘，递归设置到所有子控件
     */
    protected void setupUI(View view) {
        // EditText views are skipped so touching a field can still bring up the keyboard; every
        // other view hides it on touch.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInputManager(BaseActivity.this);
                    // Returning false lets the touch still reach the view's own click and scroll
                    // handling.
                    return false;
                }
            });
        }
        // Recurses into every child, so one call on the root covers the whole tree as it is now;
        // views added later are not covered.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
