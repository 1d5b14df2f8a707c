/*
 * Shows a fixed list of open-class entries with no server request. The views are looked up in
 * initView, a one-item list of OpenClassBean is built locally in initData and handed to
 * OpenClassAdapter, and the back row finishes the activity.
 */
package com.torbetro.hushi.activity.homeProfessional;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.OpenClassAdapter;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.home_profrssional.OpenClassBean;

import java.util.ArrayList;
import java.util.List;

public class OpenClassActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private TextView tv_top_title;
    private ListView listview_open_class;
    private OpenClassAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_open_class);
        setUpView();
    }

    private void setUpView() {
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        listview_open_class = (ListView) findViewById(R.id.listview_open_class);
    }

    @Override
    protected void initData() {
        // Uses tv_top_title and listview_open_class found by setUpView, so it relies on initView
        // having run first.
        super.initData();
        tv_top_title.setText("公开课");
        List<OpenClassBean> data = new ArrayList<>();
        // The loop runs once, producing a single hard-coded entry built from a drawable and three
        // display strings.
        for (int i = 0; i < 1; i++) {
            OpenClassBean bean = new OpenClassBean(R.drawable.usercentericon, "职业药师直播公开课", "张明", "11月24日 19:20-20:30");
            data.add(bean);
        }
        adapter = new OpenClassAdapter(context, data);
        listview_open_class.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first; then a tap on the back row closes this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            default:
                break;
        }
    }
}
