/*
 * Shows the certificates passed in by the caller and opens CertificateDetailsActivity to add one.
 * When that screen returns RESULT_OK, the whole list is fetched again from the server and replaces
 * the adapter's contents. The incoming list is shown as it is and not re-fetched when the screen
 * opens.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.common.request.ObtainCertificateDetailsNetMaster;
import com.torbetro.hushi.tab5_my.adapter.CertificateListAdapter;
import com.torbetro.hushi.tab5_my.bean.CertificateDetailsBean;
import com.torbetro.hushi.util.CacheManager;

import java.util.List;

/**
 * The user's certificates, as RealNameInfoActivity passes them in "oBtainCertificateDetailData";
 * "添加证书" opens CertificateDetailsActivity and a saved certificate reloads the list from the
 * server.
 */
public class CertificateListActivity extends BaseActivity {

    /**
     * This screen's only request code; the result is matched against it before reloading.
     */
    private static final int ADD_CERTIFICATE_CODE = 215;

    private View llBack;
    private TextView tv_top_title;
    private View tv_add_certificate;
    private CertificateListAdapter certificateListAdapter;
    private ObtainCertificateDetailsNetMaster obtainCertificateDetailsNetMaster;

    @Override
    @SuppressWarnings("unchecked")
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_certificate_list);
        llBack = findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_add_certificate = findViewById(R.id.tv_add_certificate);
        EasyRecyclerView easy_recyclerview = (EasyRecyclerView) findViewById(R.id.easy_recyclerview);
        certificateListAdapter = new CertificateListAdapter(this);
        easy_recyclerview.setAdapter(certificateListAdapter);
        obtainCertificateDetailsNetMaster = new ObtainCertificateDetailsNetMaster(this);
        // An unchecked cast of the serializable extra. If the extra is absent, the list starts
        // empty until a certificate is added.
        List<CertificateDetailsBean> list = (List<CertificateDetailsBean>) getIntent().getSerializableExtra("oBtainCertificateDetailData");
        if (list != null) {
            certificateListAdapter.set(list);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("证书信息");
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        tv_add_certificate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.tv_add_certificate:
                // CertificateDetailsActivity answers RESULT_OK only when the "isClosePage"
                // preference is true; otherwise it opens the preview, and this list is not
                // reloaded.
                skipForResult(CertificateDetailsActivity.class, ADD_CERTIFICATE_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancels and other request codes leave the list untouched.
        if (requestCode == ADD_CERTIFICATE_CODE && resultCode == RESULT_OK) {
            // Fetches the full list rather than appending the new entry, so the order and contents
            // follow the server.
            obtainCertificateDetailsNetMaster.obtainCertificateDetailsData(new CacheManager.ResultObserver<CertificateDetailsBean>() {
                @Override
                public void result(List<CertificateDetailsBean> data) {
                    // A null answer keeps the list already shown.
                    if (data != null) {
                        certificateListAdapter.set(data);
                    }
                }
            });
        }
    }
}
