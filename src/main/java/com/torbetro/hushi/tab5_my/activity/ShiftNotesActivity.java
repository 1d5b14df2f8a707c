/*
 * Shows a fixed transfer-notice page in which both the back control and the acknowledge button
 * simply close the activity.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;

/**
 * 调班须知
 *
 */
public class ShiftNotesActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack;
    private TextView tv_top_title;
    private Button btn_i_know;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_shift_notes);
        setUpView();
    }

    /**
     * Runs right after setContentView in initView, because findViewById needs the inflated layout;
     * initData and setListener then use these fields.
     */
    private void setUpView() {
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        btn_i_know = (Button) findViewById(R.id.btn_I_know);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("调班须知");
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        btn_i_know.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            // Both cases finish the activity and return to the previous screen, so acknowledging
            // records nothing.
            case R.id.btn_I_know:
                finish();
                break;
        }
    }
}
