/*
 * Keeps its own copy of the fragment list and lets the ViewPager build pages in batches.
 * instantiateItem and destroyItem add, attach or detach fragments in one pending transaction, and
 * finishUpdate commits it at once. Fragments are tagged by container id and position, so a page
 * seen before is found and re-attached rather than added again. setPrimaryItem moves menu
 * visibility and the user-visible hint to the shown page. currentPage is only stored for callers,
 * and no paging state is saved.
 */
package com.torbetro.hushi.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 持有一组fragment的ViewPager适配器。页面离开时只detach，fragment实例保留（同FragmentPagerAdapter）。
 * 没有传入FragmentManager时，使用ViewPager所在Activity的FragmentManager。
 */
public class BaseFragmentPagerAdapter<T extends Fragment> extends PagerAdapter {

    /**
     * Null when no manager was passed; the first page request then takes the pager's activity
     * manager and keeps it.
     */
    private FragmentManager mFragmentManager;
    /**
     * One transaction per update cycle: the first add, attach or detach opens it, and finishUpdate
     * commits it and clears it.
     */
    private FragmentTransaction mCurTransaction;
    /**
     * The fragment whose menu visibility and user-visible hint are currently true.
     */
    private Fragment mCurrentPrimaryItem;

    /**
     * Copied from the caller's list, so later changes to that list do not reach the adapter; add
     * must be used instead.
     */
    protected List<T> mFragments = new ArrayList<T>();

    private int currentPage = 0;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<T> fragments) {
        mFragmentManager = fm;
        if (fragments != null) {
            mFragments.addAll(fragments);
        }
    }

    @SafeVarargs
    public BaseFragmentPagerAdapter(FragmentManager fm, T... fragments) {
        this(fm, Arrays.asList(fragments));
    }

    public BaseFragmentPagerAdapter(List<T> fragments) {
        this(null, fragments);
    }

    public BaseFragmentPagerAdapter(T[] fragments) {
        this(null, Arrays.asList(fragments));
    }

    public T getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * @param notify 是否立即刷新
     */
    public void add(T fragment, boolean notify) {
        mFragments.add(fragment);
        if (notify) {
            // Passing false lets several adds share one refresh; the pager does not see the new
            // pages until notifyDataSetChanged runs.
            notifyDataSetChanged();
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    private FragmentManager getFragmentManager(ViewGroup container) {
        if (mFragmentManager == null) {
            // The pager's context must be a FragmentActivity for this cast.
            mFragmentManager = ((FragmentActivity) container.getContext()).getSupportFragmentManager();
        }
        return mFragmentManager;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Both the tags and add() use the container id, so a pager without an id cannot hold these
        // fragments.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FragmentManager fm = getFragmentManager(container);
        if (mCurTransaction == null) {
            mCurTransaction = fm.beginTransaction();
        }
        // The tag is keyed by position; for example, pager id 5 and page 2 give
        // android:switcher:5:2. A page shown before therefore gets its old fragment back, even if
        // mFragments now holds a different fragment at that index.
        String name = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = fm.findFragmentByTag(name);
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, name);
        }
        // New and re-attached pages start hidden; setPrimaryItem then shows the current one.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = getFragmentManager(container).beginTransaction();
        }
        // Detach keeps the instance in the manager, so the tag lookup can find it again.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Committing now runs the queued changes at once, so the fragments exist before paging
            // continues. Allowing state loss keeps a commit made after state saving from throwing.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A fragment that has no view yet never matches.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Returns null, so the pager keeps no adapter state, and restoreState ignores whatever it
        // is given.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
