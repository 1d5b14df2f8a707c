/*
 * Fragment pager adapter that adds no behavior of its own. Its four constructors only forward a
 * fragment list or array, with or without a FragmentManager, to BaseFragmentPagerAdapter.
 */
package com.torbetro.hushi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 功能 :framle 中viewpager的适配器
 */
public class MainFramePagerAdapter extends BaseFragmentPagerAdapter<Fragment> {

    public MainFramePagerAdapter(FragmentManager fm, List<Fragment> objects) {
        super(fm, objects);
    }

    public MainFramePagerAdapter(FragmentManager fm, Fragment[] objects) {
        super(fm, objects);
    }

    public MainFramePagerAdapter(List<Fragment> objects) {
        super(objects);
    }

    public MainFramePagerAdapter(Fragment[] objects) {
        super(objects);
    }
}
