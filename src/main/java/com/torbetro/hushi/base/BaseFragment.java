/*
 * Abstract support-library fragment base: onCreateView stores the view built by the subclass's
 * initView, and onActivityCreated then runs initData followed by the findViewByIdThere hook on
 * that stored view. Its helpers share the attached activity, the captured inflater and the root
 * view. They cover wrapping a view in a progress overlay that a background task hides after about
 * a second through a Handler, Intent navigation variants, fragment add and replace, one reusable
 * ProgressDialog, HTTP sends, a Snackbar on the root view, and a title-bar slide-in whose
 * off-screen start is set by initTitle and undone by startTitleViewrAnim.
 */
package com.torbetro.hushi.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torbetro.hushi.R;
import com.torbetro.hushi.util.ThreadPoolManager;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;

/**
 * fragment的基类
 *
 */
public abstract class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    public Context context;

    /**
     * Holds whatever initView returned; it is also the view passed to findViewByIdThere and the
     * Snackbar anchor, so it is null before onCreateView.
     */
    public View view;
    /**
     * Created once by showProgressDialog and reused afterwards; isProgressShowing becomes true
     * when the dialog is first created and false when dismissProgressDialog closes it.
     */
    protected ProgressDialog progressDialog;
    protected boolean isProgressShowing = false;

    // 全局状态
    // 默认状态
    public static final int STATE_NONE = 0;
    // 刷新状态
    public static final int STATE_REFRESH = 1;

    // 当前状态
    public static int mState = STATE_NONE;

    /**
     * Set in onAttach and used to build the progress wrapper and as the source of most navigation
     * Intents.
     */
    protected Activity activity;

    /*****************************
     * 进度条
     *************************************/
    protected View progress;
    /**
     * Its tag holds the content view wrapped by setProgress, which endProgress reads to show that
     * content again.
     */
    protected LinearLayout progress_container;
    /**
     * Captured in onCreateView; setProgress inflates its overlay only when this is non-null.
     */
    protected LayoutInflater inflater;
    /**
     * Reassigned on every hideProgress call; the background runnable reads the field when it
     * sends, so it uses the latest handler assigned.
     */
    Handler handler;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is taken here from getActivity(), after onAttach has stored the same activity in
        // the activity field.
        context = getActivity();
        // Clearing the flag lets initTitle move the title views off-screen again for this
        // instance.
        isTitleTranslated = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;

        // The subclass builds the whole tree; container and savedInstanceState are not passed to
        // it.
        view = initView();

        return view;
    }

    private View rootView;
    private View titleView;

    /**
     * measure(0, 0) uses an UNSPECIFIED spec so the bar reports its natural height before layout;
     * both views are then shifted up by that height (a 48 px bar gets translationY -48) to wait
     * above their places until startTitleViewrAnim slides them back. The flag is set only when
     * both ids are found, so a layout missing either leaves it false and a later call tries again.
     */
    private void initTitle(View view) {
        Log.i(TAG, "baseView: " + view);
        if (!isTitleTranslated) {
            // 初始化rootView、titleView，将他们移动到屏幕外
            rootView = $(view, R.id.rl_topt_title);
            titleView = $(view, R.id.tv_top_title);
            Log.i(TAG, "rootView: " + rootView);
            Log.i(TAG, "titleView: " + titleView);
            if (rootView != null && titleView != null) {
                rootView.measure(0, 0);
                final int titleBarH = rootView.getMeasuredHeight();
                rootView.setTranslationY(-titleBarH);
                titleView.setTranslationY(-titleBarH);
                isTitleTranslated = true;
            }
        }
    }

    /**
     * 子类通过此方法，进行控件的初始化，类型于Activity的oncreate这一层级
     *
     * @return xml界面
     */
    public abstract View initView();

    /**
     * 初始化数据，有网络请求等放到此方法中进行初始化
     */
    public abstract void initData();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    protected void findViewByIdThere(View view) {

    }

    /**
     * Unchecked cast: the caller's declared type decides T, so a mismatch fails with
     * ClassCastException where the result is assigned, and a missing id gives null.
     */
    protected <T> T $(View view, int resId) {
        return (T) view.findViewById(resId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化数据
        initData();
        findViewByIdThere(view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /*************************
     * 进度条 ************************************
     */
    protected void setProgress(View v) {
        // progress is set only once the overlay is inflated, so this block runs again on later
        // calls until that happens.
        if (progress == null) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            ViewParent parent = v.getParent();
            FrameLayout frameLayout = new FrameLayout(activity);
            // v must already be attached to a ViewGroup parent; a detached view makes parent null
            // and the index lookup fails.
            ViewGroup parentGroup = (ViewGroup) parent;
            int index = parentGroup.indexOfChild(v);
            // v is removed before being added to the wrapper because a view can have only one
            // parent; the wrapper reuses v's index and layout params so it takes the same slot.
            parentGroup.removeView(v);
            parentGroup.addView(frameLayout, index, lp);
            frameLayout.addView(v);

            if (inflater != null) {
                // Inflated with a null root, so the overlay gets FrameLayout's default
                // match-parent params and covers the wrapped content.
                progress = inflater.inflate(R.layout.fragment_progress, null);
                progress_container = (LinearLayout) progress.findViewById(R.id.progress_container);
                frameLayout.addView(progress);
                progress_container.setTag(v);
                // The content stays hidden until endProgress reads it back from the container's
                // tag.
                v.setVisibility(View.GONE);
            }
            parentGroup.invalidate();
        }
    }

    /**
     * Shows the overlay and at once schedules hideProgress, so the overlay stays up for about one
     * second before endProgress restores the content.
     */
    protected void startProgress() {
        if (progress_container != null)
            progress_container.setVisibility(View.VISIBLE);
        hideProgress();
    }

    protected void endProgress() {
        if (progress_container != null) {
            ((View) progress_container.getTag()).setVisibility(View.VISIBLE);
            progress_container.setVisibility(View.GONE);
        }
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must run on a Looper
     * thread (normally the main thread) for endProgress to run there; the runnable sleeps 1000 ms
     * and then sends message 0, or sends at once after printing the trace if interrupted.
     */
    protected void hideProgress() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                endProgress();
            }
        };

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            }
        });
    }

    /*************************
     * 跳转Activity相关 ************************************
     */

    /**
     * activity界面之间页面跳转
     *
     * @param cls      跳转到的activity
     * @param isFinish 跳转后是否finish当前activity，true--关闭 ，false--不关闭
     */
    protected void skip(Class<?> cls, boolean isFinish) {
        Intent intent = new Intent(context, cls);
        // CLEAR_TOP makes an instance of the target already in the task come to the front,
        // finishing the activities above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    /**
     * 中心点打开动画
     *
     * @param v        中心控件
     * @param cls      跳转到的activity
     * @param isFinish 跳转后是否finish当前activity，true--关闭 ，false--不关闭
     */

    protected void skipFromCenter(View v, Class<?> cls, boolean isFinish) {
        // The start offsets are relative to v, so the new activity grows from v's centre out of a
        // 0x0 rectangle; a 200x100 view starts at (100, 50).
        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(v,
                v.getWidth() / 2, v.getHeight() / 2, 0, 0);
        ActivityCompat.startActivity(activity, new Intent(activity, cls),
                activityOptionsCompat.toBundle());
        if (isFinish)
            activity.finish();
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
        intent.setClass(activity, cls);
        // The extra is added only for a non-empty key; a null value is still stored under it.
        if (!TextUtils.isEmpty(key))
            intent.putExtra(key, value);
        startActivity(intent);
        if (isFinish)
            activity.finish();
    }

    /**
     * 利用AndroidSerializable进行传递对象，
     *
     * @param key      变量名
     * @param object   对象数据
     * @param cls      跳转到的activity
     * @param isFinish 跳转后是否finish当前activity，true--关闭 ，false--不关闭
     */

    protected void skip(final Class<?> cls, String key, Serializable object, boolean isFinish) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        // The key is not checked here, unlike the String-value variant.
        intent.putExtra(key, object);
        startActivity(intent);
        if (isFinish)
            activity.finish();
    }

    /**
     * 跳转传递数据，不会关闭当前activity
     *
     * @param key      变量名
     * @param object   对象数据
     * @param cls      跳转到的activity
     * @param isFinish 未使用
     */

    protected void skip(String key, Serializable object, Class<?> cls, boolean isFinish) {
        // isFinish is never read, so this variant always leaves the current activity open.
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        if (!TextUtils.isEmpty(key))
            intent.putExtra(key, (Serializable) object);
        startActivity(intent);
    }

    /**
     * 跳转传递多个数据
     *
     * @param keys     变量名
     * @param object   对象数据
     * @param cls      跳转到的activity
     * @param isFinish 跳转后是否finish当前activity，true--关闭 ，false--不关闭
     */

    protected void skip(String[] keys, Serializable[] object, Class<?> cls, boolean isFinish) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        // keys and object are paired by index, so object must be at least as long as keys; pairs
        // with an empty key or a null value are skipped.
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            Serializable serializable = object[i];
            if (!TextUtils.isEmpty(key) && serializable != null) {
                intent.putExtra(key, (Serializable) serializable);
            }
        }
        startActivity(intent);
        if (isFinish) {
            getActivity().finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        switch (newConfig.keyboardHidden) {
            default:
                break;
        }
    }

    /*************************
     * fragment之间的添加和替换 ************************************
     */
    // 将Fragment切换
    protected void replaceFragment(int resID, Fragment fragment, String tag) {
        // Replace goes through the activity's support FragmentManager, while addFragment uses the
        // manager holding this fragment; commit is asynchronous and throws IllegalStateException
        // once state is saved.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(resID, fragment, tag);
        fragmentTransaction.commit();
    }

    // 将Fragment添加
    protected void addFragment(int resID, Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(resID, fragment, tag);
        fragmentTransaction.commit();
    }

    /*************************
     * 弹出显示Dialog 操作
     ************************************/
    // 显示progressDiaolog
    public void showProgressDialog(Context activity, String title, String message) {
        // Only the first call builds the dialog, so later calls re-show it with the first call's
        // title and message; setCancelable lets the back key close it, but outside touches do not.
        if (progressDialog == null) {

            progressDialog = ProgressDialog.show(activity, title, message);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            isProgressShowing = true;
        } else {
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
    }

    // 移除progress dialog
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            // Any exception from dismiss is printed instead of being thrown to the caller.
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    isProgressShowing = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***************************
     * 请求网络 ***************************
     ********************/
    public void requestData(HttpRequest.HttpMethod httpMethod, String url, RequestParams params,
                            RequestCallBack<String> requestCallBack) {
        HttpUtils_2 httpUtils = new HttpUtils_2(10 * 1000);
        // sHttpCache is a static field, so disabling it for GET and POST and clearing it here
        // stays in effect for all code using that field after this call.
        HttpUtils_2.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);
        HttpUtils_2.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, false);
        HttpUtils_2.sHttpCache.clear();
        httpUtils.send(httpMethod, url, params, requestCallBack);
    }

    /*************************
     * snakBar Toast ***************************
     ********************/
    @SuppressWarnings("deprecation")
    protected void snakeBarToast(String msg) {
        // Needs the root view from onCreateView, so it can only be used after view creation.
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private boolean isTitleTranslated = false;
    /**
     * Durations are milliseconds for ViewPropertyAnimator: 300 for the bar, 450 for the title
     * text.
     */
    private final long TITLEBAR_INIT_ANIM_DURATION = 300;
    private final long TITLE_TEXT_INIT_ANIM_DURATION = 450;

    /**
     * Acts only after initTitle has moved both views: the bar slides back between 500 and 800 ms,
     * while the text starts at 600 ms and overshoots past 0 before settling at about 1050 ms.
     * Clearing the flag makes repeat calls do nothing until initTitle runs again.
     */
    public void startTitleViewrAnim() {
        if (isTitleTranslated) {
            // 上方标题的初始化动画开始
            if (rootView != null && titleView != null) {
                rootView.animate().translationY(0).setDuration(TITLEBAR_INIT_ANIM_DURATION)
                        .setStartDelay(500).start();
                titleView.animate().translationY(0).setInterpolator(new OvershootInterpolator())
                        .setDuration(TITLE_TEXT_INIT_ANIM_DURATION).setStartDelay(600).start();
                isTitleTranslated = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
