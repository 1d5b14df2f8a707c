/*
 * Hosts a two-tab pager of orders, with unpaid orders first and paid orders second, styled as
 * fixed centered tabs with a back arrow. initViewsAndEvents registers a local broadcast receiver
 * for the "pay_success" action, and onDestroy unregisters it, so the two calls must stay paired.
 * Each such broadcast moves the pager to the paid tab.
 */
package com.torbetro.hushi.tab5_my.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.BaseFragmentPagerAdapter;
import com.torbetro.hushi.base.BaseTabFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

public class OrderFragmentNewByCZ extends BaseTabFragment {
    @ViewInject(R.id.llBack)
    View llBack;

    @ViewInject(R.id.lin_save1)
    LinearLayout lin_save1;

    @Override
    protected boolean showBackArrowOnTab() {
        return true;
    }

    @ViewInject(R.id.tv_top_save)
    private TextView tv_top_save;
    @ViewInject(R.id.tv_top_title)
    TextView tv_top_title;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver paySuccessReceiver;

    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        // Switches to index 1, the paid tab of this fragment's own pager; it assumes the pager
        // reference is still set when the broadcast is received.
        paySuccessReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Logs the position before it is changed.
                Log.e("Recevier1", "接收到:" + tabPosition);
                tabPosition = 1;
                viewpagerReference.get().setCurrentItem(tabPosition);
            }
        };
        // The receiver is registered with LocalBroadcastManager, so only broadcasts sent through
        // that same manager in this process reach it.
        localBroadcastManager.registerReceiver(paySuccessReceiver, new IntentFilter("pay_success"));
    }

    @Override
    protected BaseFragmentPagerAdapter getAdapter(FragmentManager supportFragmentManager) {
        // Tab order follows this array: index 0 is the unpaid list, and index 1 is the paid list
        // that the receiver switches to.
        return new BaseFragmentPagerAdapter(supportFragmentManager, new Fragment[]{new ToPayOrderFragmentNewByCZ(), new AlreadyPayedOrderFragmentNewByCZ()}) {
            @Override
            public CharSequence getPageTitle(int position) {
                // Positions other than 0 and 1 keep the default title "XX".
                String s = "XX";
                switch (position) {
                    case 0:
                        s = "待付款";
                        break;
                    case 1:
                        s = "已付款";
                        break;
                }
                return s;
            }
        };
    }

    @Override
    protected void setUpTabStyle(TabLayout tab, View rl_tab_wrapper) {
        tab.setTabMode(TabLayout.MODE_FIXED);
        tab.setTabGravity(TabLayout.GRAVITY_CENTER);
        ViewGroup.LayoutParams layoutParams = tab.getLayoutParams();
        // Setting the width to WRAP_CONTENT makes the tab strip follow the width of its tabs
        // instead of its parent's width.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tab.setLayoutParams(layoutParams);
        tab.setTabTextColors(getResources().getColorStateList(R.color.selector_tab_text));
        tab.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorBlack));
        rl_tab_wrapper.setBackgroundResource(R.color.topBack_normal);
    }

    /**
     * The index of the tab to show; it starts at 0 and the receiver sets it to 1.
     */
    private int tabPosition = 0;
    

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy. localBroadcastManager is set in initViewsAndEvents,
        // which must have run by this point.
        localBroadcastManager.unregisterReceiver(paySuccessReceiver);
        super.onDestroy();
    }
}
