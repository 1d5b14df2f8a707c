/*
 * Shows the try-to-learn application screen. initView sets the layout and binds the views through
 * setUpView. initData fills the list with ten identical entries built locally, so this screen
 * makes no network request. The back area finishes the activity.
 */
package com.torbetro.hushi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.TryToLearnAdapter;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.try_to_learn.TryToLearnBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 试学申请
 */

public class TryToLearnActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private TextView tv_top_title;

    private ListView listview;
    private TryToLearnAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_try_to_learn);
        // setUpView calls findViewById, so it has to run after setContentView.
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
        tv_top_title.setText("试学申请");
        List<TryToLearnBean> data = new ArrayList<>();
        // Ten entries, all with the same title string, make up the whole data set.
        for (int j = 0; j < 10; j++) {
            TryToLearnBean datum = new TryToLearnBean("2017年 药师资格考试学习班");
            data.add(datum);
        }
        adapter = new TryToLearnAdapter(context, data);
        listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // The base class's click handling runs first, and then a click on llBack closes this
        // screen.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.llBack:
                finish();
                break;
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Routes back-area clicks to this activity's onClick.
        llBack.setOnClickListener(this);
    }
}
