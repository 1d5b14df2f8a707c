/*
 * Shows one notice passed in the intent under "data", marking it read before its title and content
 * are displayed. initView builds the views and the NoticeManager that initData then uses to record
 * the read state, so initView must run first.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.notice.AbsNoticeBean;
import com.torbetro.hushi.bean.notice.NoticeManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 介绍：通知的详情界面
 */
public class NoticeDetailActivity extends BaseActivity {

    @ViewInject(R.id.tv_top_title)
    TextView tv_top_title;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_content)
    TextView tv_content;

    private NoticeManager noticeManager;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);

        ViewUtils.inject(this);
        noticeManager = new NoticeManager(this);
        tv_top_title.setText("通知详情");
    }

    @Override
    protected void initData() {
        super.initData();

        // The extra must be an AbsNoticeBean; any other serializable type makes this cast throw
        // ClassCastException.
        AbsNoticeBean noticeBean = (AbsNoticeBean) getIntent().getSerializableExtra("data");

        // The flag is set on the bean received here, and the manager is then told, so both this
        // object and NoticeManager hold the read state.
        noticeBean.setRead(true);
        noticeManager.markNoticeBeanRead(noticeBean);


        tv_title.setText(noticeBean.getTitle());
        tv_content.setText(noticeBean.getContent());
    }

    @OnClick({R.id.llBack})
    public void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            default:
                break;
        }
    }

}
