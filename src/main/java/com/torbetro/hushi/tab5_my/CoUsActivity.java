/*
 * Contact screen with two rows: rl_1 opens a web chat link through SystemUtil, and rl_2 starts
 * RouteActivity with a fixed destination so the map can plan a route there. The back control
 * simply finishes the activity.
 */
package com.torbetro.hushi.tab5_my;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.torbetro.hushi.R;
import com.torbetro.hushi.amap.route.RouteActivity;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.util.SystemUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CoUsActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_PERMISSION_ALL_NEEDED = 0;
    private RelativeLayout rl_2;
    private TextView tv_top_title;
    private SystemUtil systemUtil;

    private List<String> planToRequestPermissions = Arrays.asList(Manifest.permission.CALL_PHONE);

    private List<String> notPassedPermissions = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_co_us);
        setUpView();
    }

    private void setUpView() {
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("联系我们");
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.llBack).setOnClickListener(this);
        findViewById(R.id.rl_2).setOnClickListener(this);
        findViewById(R.id.rl_1).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.rl_1:
                mCallPhone();
                break;
            case R.id.rl_2:
                Intent mIntent = new Intent(this, RouteActivity.class);
                // RouteActivity gets its destination from the "end_point" extra as an AMap
                // LatLonPoint, built with latitude first and then longitude.
                mIntent.putExtra("end_point", new LatLonPoint(40.030804, 116.346158));
                startActivity(mIntent);
                break;
        }
    }

    /**
     * Opens a web link through SystemUtil rather than dialling a number; SystemUtil is created on
     * the first tap and reused afterwards.
     */
    private void mCallPhone() {
        if (systemUtil == null) {
            systemUtil = new SystemUtil(this);
        }
        systemUtil.goToLink("http://p.qiao.baidu.com/im/index?siteid=YOUR_SITE_ID&ucid=YOUR_UCID&cp=&cr=&cw=#close-back2");
    }


}
