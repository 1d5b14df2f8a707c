/*
 * Shows a single stage description, passed in the stageinfo extra, as the one row of a list backed
 * by AtageDetailsAdapter; the back button closes the screen.
 */
package com.torbetro.hushi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.AtageDetailsAdapter;
import com.torbetro.hushi.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换阶段:阶段详情
 */
public class AtageDetailsActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout llBack;
    private TextView tv_top_title;

    private ListView listview;
    private AtageDetailsAdapter adapter;
    private String stageinfo;
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Read before the layout is built; if the extra is absent this is null, and the list still
        // gets one null row.
        stageinfo = getIntent().getStringExtra("stageinfo");
        setContentView(R.layout.activity_stage_details);
        setUpView();
    }

    private void setUpView() {
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        listview = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("阶段详情");
        List<String> datas=new ArrayList<>();
        // The list always holds exactly one entry, the stage string, so the adapter never sees an
        // empty list.
        datas.add(stageinfo);
        adapter=new AtageDetailsAdapter(context,datas);
        listview.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Back is the only view wired to onClick, matching its single case.
        llBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.llBack:
                finish();
                break;
        }
    }

}
