/*
 * Collects four certificate fields, checks that none is blank, and sends them through
 * CertificateDetailsNetMaster. The "isClosePage" preference, read once when the screen opens,
 * decides two things: the button's label, and whether a successful save finishes with RESULT_OK or
 * moves on to InformationPreviewActivity. A failed save leaves the screen as it is, with no
 * message.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.common.request.CertificateDetailsNetMaster;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.SPUtil;

/**
 * Adds one certificate: type, level, date and number (URL_MODIFY_CERTIFICATE_INFORMATION; no
 * picture is attached, authimg is sent empty). Opened for a result (RealNameInfoActivity,
 * CertificateListActivity) or, while "isClosePage" is false, as the last step of the profile
 * wizard after WorkBackgroundActivity, which then goes on to InformationPreviewActivity.
 */
public class CertificateDetailsActivity extends BaseActivity {

    private View llBack;
    private TextView tv_top_title;
    private EditText et_auth_type;
    private EditText et_auth_level;
    private EditText et_auth_time;
    private EditText et_auth_num;
    private TextView tv_next_step;
    /**
     * Holds the mode read from preferences in initData; it is not re-read if the preference
     * changes while the screen is open.
     */
    private boolean isClosePage;
    private CertificateDetailsNetMaster certificateDetailsNetMaster;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_certificate_details);
        llBack = findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        et_auth_type = (EditText) findViewById(R.id.et_auth_type);
        et_auth_level = (EditText) findViewById(R.id.et_auth_level);
        et_auth_time = (EditText) findViewById(R.id.et_auth_time);
        et_auth_num = (EditText) findViewById(R.id.et_auth_num);
        tv_next_step = (TextView) findViewById(R.id.tv_next_step);
        certificateDetailsNetMaster = new CertificateDetailsNetMaster(this);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("证书信息");
        // A missing preference counts as false, so the screen acts as the wizard step.
        isClosePage = SPUtil.getBoolean(context, "isClosePage", false);
        tv_next_step.setText(isClosePage ? "保存" : "下一步");
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        tv_next_step.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.tv_next_step:
                save();
                break;
        }
    }

    private void save() {
        String type = et_auth_type.getText().toString().trim();
        String level = et_auth_level.getText().toString().trim();
        String time = et_auth_time.getText().toString().trim();
        String num = et_auth_num.getText().toString().trim();
        // Values are trimmed first, so a field holding only spaces counts as empty and nothing is
        // sent.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(level) || TextUtils.isEmpty(time) || TextUtils.isEmpty(num)) {
            snakeBarToast("请填写完整的证书信息！");
            return;
        }
        // The argument order is type, level, time, number and image; the image is always the empty
        // string here.
        certificateDetailsNetMaster.getCertificateDetailsData(type, level, time, num, "",
                new CacheManager.SingleBeanResultObserver<Integer>() {
                    @Override
                    public void result(Integer data) {
                        // The net master reports 0 on success and -1 otherwise; only 0 means the
                        // certificate was stored.
                        if (data != null && data == 0) {
                            // Close-page mode returns to the caller with RESULT_OK, which is what
                            // CertificateListActivity and AccountManagementActivity check for.
                            if (isClosePage) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                // Wizard mode moves on to the preview screen.
                                skip(InformationPreviewActivity.class, true);
                            }
                        }
                    }
                });
    }
}
