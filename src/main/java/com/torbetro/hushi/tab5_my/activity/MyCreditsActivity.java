/*
 * Shows the "我的积分" credits screen: header views injected from the layout, plus a list whose
 * adapter is filled in initData. Taps on back, the credit-detail row and help either close the
 * screen or open CreditDetailActivity or CreditUseHelpActivity through the inherited skip method.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.tab5_my.adapter.CreditsRecordAdapter;
import com.torbetro.hushi.tab5_my.bean.CreditBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Arrays;

@Deprecated
public class MyCreditsActivity extends BaseActivity {
    @ViewInject(R.id.tv_top_title)
    TextView tv_top_title;
    @ViewInject(R.id.tv_signed_state)
    TextView tv_signed_state;
    @ViewInject(R.id.tv_continued_sign_days)
    TextView tv_continued_sign_days;
    @ViewInject(R.id.tv_total_credits)
    TextView tv_total_credits;
    @ViewInject(R.id.listv_some_credits_list)
    ListView listv_some_credits_list;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_credit);
        // Must run after setContentView so the annotated views are found in the inflated layout.
        ViewUtils.inject(this);
        tv_top_title.setText("我的积分");
    }

    @Override
    protected void initData() {
        super.initData();
        CreditsRecordAdapter adapter = new CreditsRecordAdapter(this);
        listv_some_credits_list.setAdapter(adapter);
        CreditBean bean = new CreditBean();
        // The same CreditBean instance is added nine times, so all nine rows show the same data,
        // and any change to that bean shows in every row.
        adapter.addAll(Arrays.asList(bean, bean, bean, bean, bean, bean, bean, bean, bean));
    }

    @OnClick({R.id.llBack, R.id.rl_credit_detail, R.id.tv_help})
    public void buttonClick(View view) {
        // Only these three ids are bound by @OnClick, so other views never reach this switch.
        switch (view.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.rl_credit_detail:
                skip(CreditDetailActivity.class, false);
                break;
            case R.id.tv_help:
                skip(CreditUseHelpActivity.class, false);
                break;
        }
    }
}
