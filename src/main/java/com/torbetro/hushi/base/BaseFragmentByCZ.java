/*
 * Base for the app's fragments: it inflates the subclass layout, hands the view to
 * initViewsAndEvents, and runs onLazyLoad only when three things hold together: the view exists,
 * the user-visible hint is true and the fragment is not hidden. Three lifecycle callbacks feed one
 * gate, tryLazyLoad: onActivityCreated for the first show, setUserVisibleHint for visibility-hint
 * changes, and onHiddenChanged for show and hide transactions. The shared state is the two flags.
 * isViewPrepared is reset in onDestroyView, so a recreated view must pass through onCreateView
 * again before any load. The navigation helpers build their Intents from mContext, which onAttach
 * sets.
 */
package com.torbetro.hushi.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import java.io.Serializable;

/**
 * fragment的基类：onCreateView 加载 getContentViewLayoutID() 并调用 initViewsAndEvents()；
 * 第一次对用户可见时调用 onLazyLoad()，之后再次可见时只在 autoRefresh() 为 true 时调用。
 */
public abstract class BaseFragmentByCZ extends Fragment {

    /**
     * Set in onAttach; the navigation helpers and the empty FrameLayout in onCreateView read it,
     * so they must not run before the fragment is attached.
     */
    protected Context mContext;

    /**
     * True only between onCreateView and onDestroyView; a visible hint can arrive before the view
     * exists, and this flag keeps onLazyLoad from running on views that have not been bound yet.
     */
    private boolean isViewPrepared = false;
    /**
     * Set on the first load and never cleared, so when autoRefresh() returns false onLazyLoad runs
     * at most once per fragment instance, even after the view is destroyed and rebuilt.
     */
    private boolean hasLazyLoaded = false;

    /** 布局id，返回0时使用空布局 */
    protected abstract int getContentViewLayoutID();

    /**
     * Called once per created view, before isViewPrepared is set, so it always runs before any
     * onLazyLoad for that view; the view is either the inflated layout or an empty FrameLayout.
     */
    protected abstract void initViewsAndEvents(View view);

    /** 对用户可见时加载数据 */
    protected abstract void onLazyLoad();

    /** 读取 getArguments()，只在有参数时调用 */
    protected void initFromArguments(Bundle arguments) {
    }

    /** 再次可见时是否重新调用 onLazyLoad() */
    protected boolean autoRefresh() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate, so they are in place before initViewsAndEvents and
        // onLazyLoad run.
        if (getArguments() != null) {
            initFromArguments(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Zero means there is no layout; an empty FrameLayout built from mContext stands in, so
        // subclasses still receive a non-null view.
        if (getContentViewLayoutID() != 0) {
            view = inflater.inflate(getContentViewLayoutID(), container, false);
        } else {
            view = new FrameLayout(mContext);
        }
        initViewsAndEvents(view);
        // Set only after initViewsAndEvents returns, so onLazyLoad never sees views that are not
        // yet bound.
        isViewPrepared = true;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First chance for the initial load: if the hint was already true before the view existed,
        // the earlier setUserVisibleHint call was stopped by the gate, and this call catches it.
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change to visible can trigger a load; becoming invisible does nothing here.
        if (isVisibleToUser) {
            tryLazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden false means the fragment was shown again by a show transaction.
        if (!hidden) {
            tryLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any later hint or show is ignored until onCreateView runs again.
        isViewPrepared = false;
    }

    private void tryLazyLoad() {
        // All three conditions must hold: the view is built, the user-visible hint is true (the
        // support library's default when nothing sets it) and the fragment is not hidden.
        if (!isViewPrepared || !getUserVisibleHint() || isHidden()) {
            return;
        }
        // Example with autoRefresh false: the first visible pass sets hasLazyLoaded and loads, and
        // a later return fails both tests and skips. With the default true, every visible pass
        // reloads.
        if (!hasLazyLoaded || autoRefresh()) {
            hasLazyLoaded = true;
            onLazyLoad();
        }
    }

    /** 所在Activity的FragmentManager */
    protected FragmentManager getSupportFragmentManager() {
        // getActivity() is null while the fragment is detached, so call this only while it is
        // attached.
        return getActivity().getSupportFragmentManager();
    }

    /*************************
     * 跳转Activity相关 ************************************
     */
    protected void readyGo(Class<?> clazz) {
        startActivity(new Intent(mContext, clazz));
    }

    /** 结果返回到本fragment的 onActivityResult */
    protected void readyGoForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(mContext, clazz), requestCode);
    }

    protected void skip(Class<?> clazz, boolean isFinish) {
        startActivity(new Intent(mContext, clazz));
        // finish runs after startActivity, so the new screen has already been requested when this
        // one closes.
        if (isFinish) {
            getActivity().finish();
        }
    }

    /**
     * 携带一个数据跳转，key为空时不带数据
     */
    protected void skip(String key, Serializable value, Class<?> clazz, boolean isFinish) {
        // Wraps the single pair in one-element arrays; the array overload's empty-key check then
        // covers the case of no data.
        skip(new String[]{key}, new Serializable[]{value}, clazz, isFinish);
    }

    /**
     * 携带多个数据跳转，keys 与 values 按下标对应；空key或null值的那一对不放入Intent
     */
    protected void skip(String[] keys, Serializable[] values, Class<?> clazz, boolean isFinish) {
        Intent intent = new Intent(mContext, clazz);
        // Stops at the shorter array, so extra keys or values are dropped without an error; for
        // example, 3 keys with 2 values put at most 2 extras.
        for (int i = 0; i < keys.length && i < values.length; i++) {
            if (!TextUtils.isEmpty(keys[i]) && values[i] != null) {
                intent.putExtra(keys[i], values[i]);
            }
        }
        startActivity(intent);
        if (isFinish) {
            getActivity().finish();
        }
    }

    /** 结果返回到本fragment的 onActivityResult */
    protected void skipForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(mContext, clazz), requestCode);
    }

    protected void hideInputManager(Context context) {
        // A context that is not an Activity falls back to the host activity; nothing happens when
        // there is no activity or no focused view, because the window token comes from the focused
        // view.
        Activity activity = context instanceof Activity ? (Activity) context : getActivity();
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
