/*
 * A title-bar screen listing courses: initView sets the layout and looks up the views, initData
 * fills the list with three identical hard-coded course entries through Best_SellerAdapter, and
 * the back button finishes the activity.
 */
package com.torbetro.hushi.activity.homeProfessional;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.Best_SellerAdapter;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.home_profrssional.Best_SellerBean;

import java.util.ArrayList;
import java.util.List;

public class Best_SellerActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout llBack;
    private TextView tv_top_title;
    private ListView listview_best_seller;
    private Best_SellerAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_best_seller);


        // initData writes to the title and list found here, so it must run after this.
        setUpView();
    }

    private void setUpView() {
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);

        listview_best_seller = (ListView) findViewById(R.id.listview_best_seller);

    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("畅销好课");

        // Each entry uses the same default picture, title, start date and price string, so the
        // list always shows three equal rows.
        List<Best_SellerBean> data = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Best_SellerBean bean = new Best_SellerBean(R.drawable.news_pic_default,
                    "药师资格考试押题密卷", "开课时间：2016-11-11", "￥299");
            data.add(bean);
        }
        adapter = new Best_SellerAdapter(context, data);
        listview_best_seller.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Only the back button gets a click listener; list rows have none here.
        llBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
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
