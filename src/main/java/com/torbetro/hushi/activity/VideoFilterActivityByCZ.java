/*
 * A plain host that places VideoFilterFragmentByCZ in the content container of the simple root
 * layout, reading no extras.
 */
package com.torbetro.hushi.activity;

import android.os.Bundle;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.fragment.VideoFilterFragmentByCZ;

/**
 * 免费视频课程列表：承载 VideoFilterFragmentByCZ
 */
public class VideoFilterActivityByCZ extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.layout_simple_root);
        // Skipped on recreation, when the fragment is restored for us. commitAllowingStateLoss
        // avoids an exception if state was already saved, but the commit is then lost on a later
        // restore.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, new VideoFilterFragmentByCZ())
                    .commitAllowingStateLoss();
        }
    }
}
