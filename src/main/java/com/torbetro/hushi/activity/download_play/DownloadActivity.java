/*
 * A deprecated screen with a title bar whose back button closes it and whose save button opens the
 * download list screen with openType set to false. Views are looked up in initView, filled in
 * initData and wired in setListener, so initView must run before the other two or the fields are
 * still null.
 */
package com.torbetro.hushi.activity.download_play;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.util.HttpUtil;
import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.tab5_my.activity.DownloadListActivityNewByCZ;
import com.torbetro.hushi.util.DataSet;

@Deprecated
public class DownloadActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout llBack;
    private TextView tv_top_title;
    private RelativeLayout tv_save_wrapper;
    private ImageView tv_top_save_img;//下载箭头

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //设置log等级
        HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;

        DataSet.init(this);
        setContentView(R.layout.activity_download_wait);

        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_save_wrapper = (RelativeLayout) findViewById(R.id.tv_save_wrapper);
        tv_top_save_img = (ImageView) findViewById(R.id.tv_top_save_img);


        // The download arrow is made visible here; its image is only set later, in initData.
        tv_top_save_img.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("下载列表");
        tv_top_save_img.setBackgroundResource(R.drawable.offline_buffer);

    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        tv_save_wrapper.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view id picks the action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.tv_save_wrapper:
                Intent intent = new Intent(context, DownloadListActivityNewByCZ.class);
                // Passes openType as false, the same extra that DownloadListActivity reads to
                // choose its opening tab.
                intent.putExtra("openType", false);
                startActivity(intent);
                break;


            default:
                break;
        }
    }
}
