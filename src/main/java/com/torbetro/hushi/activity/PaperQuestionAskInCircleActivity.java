/*
 * Lets the user post a question about one paper question. initView reads the extras and finds the
 * views, initData fills the header and the PaperItemView, and setListener wires the back and
 * publish buttons. Publishing is a chain: a local login check, then the server's publish
 * conditions through StudyCircleNetMaster, then the post itself. The screen closes only when the
 * last step reports success.
 */
package com.torbetro.hushi.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.QuestionBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.common.request.StudyCircleNetMaster;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.view.PaperItemView;

/**
 * 去提问: asks about one question of a paper in the study circle. Shows the question with its answer
 * (extra "data", a QuestionBean; extra "title", the paper title, may be absent) and posts a free
 * question (type 0) whose text quotes the question, through StudyCircleNetMaster as the circle's
 * own publish screen does; on success the circle list refreshes (PUBLISH_SUCCESS) and this closes.
 */
public class PaperQuestionAskInCircleActivity extends BaseActivity {

    /** 问题来源: asked from a paper question */
    private static final String FROM = "题库";

    private View llBack;
    private TextView tv_top_title;
    private TextView tv_publish;
    private PaperItemView paper_item_view;
    private EditText et_content;

    /**
     * Read from the "data" extra, then shown by the item view and quoted in the posted text as it
     * is.
     */
    private QuestionBean questionBean;
    private String paperTitle;
    /**
     * Created in initView with this activity; both network steps in publish use this one instance.
     */
    private StudyCircleNetMaster studyCircleNetMaster;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_paper_question_ask_in_circle);
        questionBean = (QuestionBean) getIntent().getSerializableExtra("data");
        paperTitle = getIntent().getStringExtra("title");
        llBack = findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_publish = (TextView) findViewById(R.id.tv_publish);
        paper_item_view = (PaperItemView) findViewById(R.id.paper_item_view);
        et_content = (EditText) findViewById(R.id.et_content);
        studyCircleNetMaster = new StudyCircleNetMaster(this);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("去提问");
        // A missing title extra is shown as an empty title instead of passing null to the view.
        paper_item_view.fillData(paperTitle == null ? "" : paperTitle, questionBean);
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        tv_publish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back and publish buttons are registered here, and super.onClick is not called.
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.tv_publish:
                publish();
                break;
        }
    }

    private void publish() {
        // When the user is not logged in, this offers login and stops. No network call is made and
        // the typed text stays in the field.
        if (!User.hasLogin(this)) {
            new DialogFactory.TipDialogBuilder(this)
                    .message("登录之后才能提问哦!")
                    .negativeButton("取消", null)
                    .positiveButton("登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            skip(LoginActivity.class, false);
                        }
                    })
                    .showCloseIcon(false)
                    .build()
                    .create();
            return;
        }
        // The trimmed text is captured once in a final local, so the condition check and the post
        // both use exactly the same text.
        final String question = et_content.getText().toString().trim();
        // Type 0 is also the type passed to publishAsk below, so the conditions are checked for
        // the same kind of post that is then sent.
        studyCircleNetMaster.checkPublishConditions(0, "", question,
                new CacheManager.SingleBeanResultObserver<Integer>() {
                    @Override
                    public void result(Integer code) {
                        // 200: every condition holds
                        if (code == 200) {
                            // The posted body is the user's text, a newline, then the 【题目】 marker
                            // and the question title. For example, "why?" with title "T" becomes
                            // "why?\n【题目】T", sent with FROM as its source.
                            studyCircleNetMaster.publishAsk(0, FROM, "", question + "\n【题目】" + questionBean.e_title,
                                    null, new CacheManager.SingleBeanResultObserver<Boolean>() {
                                        @Override
                                        public void result(Boolean published) {
                                            // When the result is false, nothing happens: the
                                            // screen stays open with the text still in the field.
                                            if (published) {
                                                finish();
                                            }
                                        }
                                    });
                        }
                    }
                });
    }
}
