/*
 * Fetches the user's submitted profile from the server, shows it as twelve label and value rows,
 * and lets the user send it off for review. initView inflates the layout, injects the annotated
 * views, looks up the row views and creates both net masters; initData sets the title and starts
 * the fetch. The fetch callback posts the bean to mHandler as message 212, and handleMessage fills
 * the value views on the thread that owns the handler. The next-step button posts the review
 * request; a result of 0 marks the page to close, finishes every activity except MainActivity and
 * opens AccountManagementActivity.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MainActivity;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.common.request.InformationPreviewNetMaster;
import com.torbetro.hushi.common.request.ModifyInformationPreViewNetMaster;
import com.torbetro.hushi.tab5_my.bean.InformationPreviewBean;
import com.torbetro.hushi.util.ActivityCollector;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.SPUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 信息预览界面
 */
public class InformationPreviewActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.llBack)
    public LinearLayout llBack;

    @ViewInject(R.id.tv_top_title)
    public TextView tv_top_title;




    @ViewInject(R.id.lv)
    public ListView lv;

    /**
     * Label and value views for each row, where index N matches R.id.tv_tip_N and
     * R.id.tv_content_N. Only the content views are written here, and 0 to 11 hold name, ID
     * number, phone, city, education, school, graduation time, company, degree, major, position
     * and certificate state.
     */
    private TextView tv_tip_0;
    private TextView tv_content_0;
    private TextView tv_tip_1;
    private TextView tv_content_1;
    private TextView tv_tip_2;
    private TextView tv_content_2;
    private TextView tv_tip_3;
    private TextView tv_content_3;
    private TextView tv_tip_4;
    private TextView tv_content_4;
    private TextView tv_tip_5;
    private TextView tv_content_5;
    private TextView tv_tip_6;
    private TextView tv_content_6;
    private TextView tv_tip_7;
    private TextView tv_content_7;
    private TextView tv_tip_8;
    private TextView tv_content_8;
    private TextView tv_tip_9;
    private TextView tv_content_9;
    private TextView tv_tip_10;
    private TextView tv_content_10;
    private TextView tv_tip_11;
    private TextView tv_content_11;

    /**
     * Last non-null bean returned by the fetch. handleMessage reads the bean from the message
     * instead, through a local variable of the same name.
     */
    private InformationPreviewBean dataBean;
    /**
     * Certificates of the last bean that was shown; whether this is null decides the text of row
     * 11.
     */
    private List<InformationPreviewBean.Certificate> certificate;

    private InformationPreviewNetMaster informationPreviewNetMaster;
    private ModifyInformationPreViewNetMaster modifyInformationPreViewNetMaster;

    @ViewInject(R.id.tv_next_step)
    public Button tv_next_step;

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity, the
     * main thread. This lets handleMessage touch views whatever thread the network callback runs
     * on.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 212:
                    // The object is always the non-null bean that getDataFromServer posts with
                    // what 212.
                    InformationPreviewBean dataBean = (InformationPreviewBean) msg.obj;

                    //传递真实姓名  value--dataBean.getTrue_name()
                    tv_content_0.setText(dataBean.getTrue_name());
                    //传递身份证号码   value--dataBean.getId_card()
                    tv_content_1.setText(dataBean.getId_card());
                    //传递电话   value--dataBean.getPhones()
                    tv_content_2.setText(dataBean.getPhones());
                    //传递居住城市  value--dataBean.getLivecity()
                    tv_content_3.setText(dataBean.getLivecity());
                    //传递文化程度  value--dataBean.getEducation()
                    tv_content_4.setText(dataBean.getEducation());
                    //传递毕业学校  value--dataBean.getGraduation()
                    tv_content_5.setText(dataBean.getGraduation());
                    //传递   毕业时间  value--dataBean.getGrad_time();
                    tv_content_6.setText(dataBean.getGrad_time());
                    //传递   所属企业  value--dataBean.getCompany();
                    if (TextUtils.isEmpty(dataBean.getCompany())) {
                        // A null or empty company shows 无 ("none") instead of a blank row; rows 8
                        // to 10 follow the same rule.
                        tv_content_7.setText("无");
                    } else {
                        tv_content_7.setText(dataBean.getCompany());
                    }
                    //传递   所属学位  value--dataBean.getProperty();
                    if (TextUtils.isEmpty(dataBean.getProperty())) {
                        tv_content_8.setText("无");
                    } else {
                        tv_content_8.setText(dataBean.getProperty());
                    }
                    //传递   所属专业  value--dataBean.getCategory();
                    if (TextUtils.isEmpty(dataBean.getCategory())) {
                        tv_content_9.setText("无");
                    } else {
                        tv_content_9.setText(dataBean.getCategory());
                    }
                    //传递   所属职位 dataBean.getPosition_name();
                    if (TextUtils.isEmpty(dataBean.getPosition_name())) {
                        tv_content_10.setText("无");
                    } else {
                        tv_content_10.setText(dataBean.getPosition_name());
                    }
                    // A null list shows 未填写 and a non-empty list shows 已填写. A non-null empty list
                    // matches neither branch, so row 11 keeps whatever text it already had.
                    certificate = dataBean.getCertificate();
                    if (certificate == null) {
                        tv_content_11.setText("未填写");
                    } else {
                        if (certificate != null && certificate.size() > 0) {
                            tv_content_11.setText("已填写");
                        }
                    }

                    break;
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Must come before ViewUtils.inject and findViewById, because both search the inflated
        // hierarchy.
        setContentView(R.layout.activity_information_preview);

        ViewUtils.inject(this);
        setUpView();

        // getDataFromServer and onClick use these without a null check, so they must exist before
        // initData or any click runs.
        informationPreviewNetMaster = new InformationPreviewNetMaster(InformationPreviewActivity.this);
        modifyInformationPreViewNetMaster = new ModifyInformationPreViewNetMaster(InformationPreviewActivity.this);
    }

    private void setUpView() {

        initHeaderView();


    }

    /**
     * Must run before message 212 is handled, since handleMessage writes to these fields without
     * checking them.
     */
    private void initHeaderView() {

        tv_tip_0 = (TextView) findViewById(R.id.tv_tip_0);
        tv_content_0 = (TextView) findViewById(R.id.tv_content_0);

        tv_tip_1 = (TextView) findViewById(R.id.tv_tip_1);
        tv_content_1 = (TextView) findViewById(R.id.tv_content_1);


        tv_tip_2 = (TextView) findViewById(R.id.tv_tip_2);
        tv_content_2 = (TextView) findViewById(R.id.tv_content_2);

        tv_tip_3 = (TextView) findViewById(R.id.tv_tip_3);
        tv_content_3 = (TextView) findViewById(R.id.tv_content_3);

        tv_tip_4 = (TextView) findViewById(R.id.tv_tip_4);
        tv_content_4 = (TextView) findViewById(R.id.tv_content_4);

        tv_tip_5 = (TextView) findViewById(R.id.tv_tip_5);
        tv_content_5 = (TextView) findViewById(R.id.tv_content_5);

        tv_tip_6 = (TextView) findViewById(R.id.tv_tip_6);
        tv_content_6 = (TextView) findViewById(R.id.tv_content_6);

        tv_tip_7 = (TextView) findViewById(R.id.tv_tip_7);
        tv_content_7 = (TextView) findViewById(R.id.tv_content_7);

        tv_tip_8 = (TextView) findViewById(R.id.tv_tip_8);
        tv_content_8 = (TextView) findViewById(R.id.tv_content_8);

        tv_tip_9 = (TextView) findViewById(R.id.tv_tip_9);
        tv_content_9 = (TextView) findViewById(R.id.tv_content_9);

        tv_tip_10 = (TextView) findViewById(R.id.tv_tip_10);
        tv_content_10 = (TextView) findViewById(R.id.tv_content_10);

        tv_tip_11 = (TextView) findViewById(R.id.tv_tip_11);
        tv_content_11 = (TextView) findViewById(R.id.tv_content_11);

    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("信息预览");

        getDataFromServer();

    }

    /**
     * A null result is ignored, so the rows keep their previous text. A non-null one is stored in
     * dataBean and handed to mHandler so the views are updated on the main thread.
     */
    private void getDataFromServer() {
        informationPreviewNetMaster.getInfoPreviewData(new CacheManager.SingleBeanResultObserver<InformationPreviewBean>() {
            @Override
            public void result(InformationPreviewBean data) {
                if (data != null) {
                    dataBean = data;
                    if (dataBean != null) {
                        mHandler.obtainMessage(212, dataBean).sendToTarget();
                    }

                }
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        tv_next_step.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.tv_next_step:
                // The server result is a code. 0 means the data was submitted for review, while -1
                // and any other value show the failure toast. A null result shows nothing.
                modifyInformationPreViewNetMaster.modifyCheckInformationPreViewData(new CacheManager.SingleBeanResultObserver<Integer>() {
                    @Override
                    public void result(Integer data) {
                        if (data != null) {
                            if (data == -1) {
                                snakeBarToast("预览审核信息失败!");
                            } else if (data == 0) {
                                snakeBarToast("工作人员正在审核，请耐心等待！");
                                // The isClosePage flag is saved first, then every activity except
                                // MainActivity is finished, and only then is the account
                                // management screen opened.
                                SPUtil.saveBoolean(context, "isClosePage", true);
                                ActivityCollector.finishAllExcept(MainActivity.class);
                                skip(AccountManagementActivity.class, true);
                            } else {
                                snakeBarToast("预览审核信息失败!");
                            }
                        }
                    }
                });

                break;
        }
    }

    /**
     * Back simply finishes the page, like the llBack button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued message 212, so a fetch that finishes late cannot write to the views of
        // a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

}
