/*
 * Shows the attendance page with a back button and a fixed empty-state text. The net master's
 * getData is called once when the page opens, and the empty text is set right after it whatever
 * that call does.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.common.request.AttendanceRecordNetMaster;

/**
 * 考勤记录: the attendance page of my classroom. Its data layer (AttendanceRecordNetMaster) asks
 * for nothing yet, so the page shows that there are no records.
 */
public class AttendanceRecordActivity extends BaseActivity {

    private TextView tv_top_title;
    private TextView tv_empty_text;
    private AttendanceRecordNetMaster attendanceRecordNetMaster;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_attendance_record);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_empty_text = (TextView) findViewById(R.id.tv_empty_text);
        attendanceRecordNetMaster = new AttendanceRecordNetMaster(this);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("考勤记录");
        attendanceRecordNetMaster.getData();
        // Set on every open; no other content is ever shown here.
        tv_empty_text.setText("亲，暂无考勤记录！");
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.llBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first; only the back view finishes the page.
        super.onClick(v);
        if (v.getId() == R.id.llBack) {
            finish();
        }
    }
}
