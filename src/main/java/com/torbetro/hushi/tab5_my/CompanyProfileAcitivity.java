/*
 * Static company profile screen that inflates its layout, sets the header title and finishes when
 * the back control is tapped.
 */
package com.torbetro.hushi.tab5_my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;

/**
 * <p>
 *     公司介绍
 */
public class CompanyProfileAcitivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_top_title;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_company_profile);
        setUpView();
    }

    private void setUpView() {
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("云帆介绍");
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.llBack).setOnClickListener(this);
    }

    /**
     * setListener registers only the back control as a click target, so llBack is the only case
     * that needs handling here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
        }
    }
}
