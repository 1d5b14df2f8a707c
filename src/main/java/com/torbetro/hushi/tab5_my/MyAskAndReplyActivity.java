/*
 * Shows "My Q&A" as three tabs (questions, answers, follows) over a single
 * CommonAskAndReplyFragment. Changing tabs does not swap fragments; it passes the selected tab
 * position to that fragment through onTabChanged.
 */
package com.torbetro.hushi.tab5_my;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 类的作用:我的问答
 */
public class MyAskAndReplyActivity extends BaseActivity {
    @ViewInject(R.id.tv_top_title)
    TextView tv_top_title;
    @ViewInject(R.id.tab)
    TabLayout tab;
    @ViewInject(R.id.content)
    LinearLayout ll_content;
    /**
     * One instance serves all three tabs and is told the tab index instead of being replaced.
     */
    private CommonAskAndReplyFragment commonAskAndReplyFragment;


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_my_ask_and_reply);
        // Must follow setContentView so the @ViewInject fields can be found in the inflated
        // layout.
        ViewUtils.inject(this);
        tv_top_title.setText("我的问答");

        /**
         * 设置OnTabSelectedListener监听事件
         */

        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The listener is attached before the tabs are added, and adding the first tab
                // selects it while the fragment is still null, so that first selection is not
                // forwarded.
                if (commonAskAndReplyFragment != null)
                    commonAskAndReplyFragment.onTabChanged(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        /**
         * 添加tab数据
         */
        tab.addTab(tab.newTab().setText("提问"));
        tab.addTab(tab.newTab().setText("回答"));
        tab.addTab(tab.newTab().setText("关注"));
        commonAskAndReplyFragment = new CommonAskAndReplyFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, commonAskAndReplyFragment);
        // Commits even after state has been saved, accepting that this transaction could be lost
        // on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }


    @Override
    protected void initData() {
        super.initData();

    }

    @OnClick(R.id.llBack)
    public void backClick(View view){
        finish();
    }
}
