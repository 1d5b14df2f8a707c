/*
 * Runs a feedback form for one exam question, made of five checkboxes and a suggestion field of up
 * to 200 characters. Ticking a box rebuilds a comma-joined string of the checked labels, and each
 * edit updates a character counter and trims text past the limit. Both paths then call one shared
 * observer, which enables the submit row only while some box is checked or some text is typed.
 * submit() shows a login prompt if the user is not logged in. Otherwise it sends the "eid" intent
 * extra and the combined text through QuestionNetMaster, and on success it closes the screen one
 * second later.
 */
package com.torbetro.hushi.tab3_study;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.bean.module.PaperItemQuestionModule;
import com.torbetro.hushi.common.request.QuestionNetMaster;
import com.torbetro.hushi.databinding.ActivityPaperItemQuestionFeedbackBinding;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;

public class PaperItemQuestionFeedbackActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private ActivityPaperItemQuestionFeedbackBinding mBinding;
    /**
     * Upper bound on suggestion length; the counter shows maxCharacter minus the current length,
     * so 195 typed characters reads as 5 remaining.
     */
    private int maxCharacter = 200;
    /**
     * Comma-separated labels of the checked boxes, rebuilt from scratch on every toggle. It is
     * created lazily in both the observer and onCheckedChanged, since either may run first.
     */
    private StringBuilder checkedIds;
    private String eid;
    /**
     * 反馈问题model类接口
     */
    private QuestionNetMaster questionNetMaster;

    /**
     * The Integer argument is ignored (the text watcher passes 1, the checkboxes 0). The enabled
     * state depends only on whether the label string or the suggestion text is non-empty.
     */
    private CacheManager.SingleBeanResultObserver<Integer> dataChangeObserver = new CacheManager.SingleBeanResultObserver<Integer>() {
        @Override
        public void result(Integer data) {
            if (checkedIds == null) {
                checkedIds = new StringBuilder();
            }
            // Example: no box checked and an empty field disables submit; one checked box or a
            // single typed character enables it.
            if (checkedIds.toString().isEmpty() && mBinding.etSuggestion.getText().toString().isEmpty()) {
                mBinding.linSubmitButton.setEnabled(false);
            } else {
                mBinding.linSubmitButton.setEnabled(true);
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_paper_item_question_feedback);
        mBinding.setEventHandler(this);
        // Starts disabled because nothing is selected or typed yet; the observer takes over from
        // the first change.
        mBinding.linSubmitButton.setEnabled(false);
        questionNetMaster = new QuestionNetMaster(this);
        // Builds one module per string in the feedback array, using its index as the id. Every
        // module reports changes to the same observer that drives the submit button.
        ObservableArrayList<PaperItemQuestionModule> paperItemQuestionModules = new ObservableArrayList<PaperItemQuestionModule>();
        String[] questions = getResources().getStringArray(R.array.paper_item_question_feedback);
        for (int i = 0; i < questions.length; i++) {
            PaperItemQuestionModule paperItemQuestionModule = new PaperItemQuestionModule(i, questions[i]);
            paperItemQuestionModule.setOnDataChangeListener(dataChangeObserver);
            paperItemQuestionModules.add(paperItemQuestionModule);
        }
        mBinding.setPaperItemQuestionModules(paperItemQuestionModules);
        // All five boxes share this activity as listener, so any toggle rebuilds the whole label
        // string.
        mBinding.cb0.setOnCheckedChangeListener(this);
        mBinding.cb1.setOnCheckedChangeListener(this);
        mBinding.cb2.setOnCheckedChangeListener(this);
        mBinding.cb3.setOnCheckedChangeListener(this);
        mBinding.cb4.setOnCheckedChangeListener(this);
        mBinding.etSuggestion.addTextChangedListener(new TextWatcher() {
            // temp is captured in beforeTextChanged, and its length drives both the
            // remaining-count text and the over-limit check in afterTextChanged.
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This briefly puts the raw text in the counter; afterTextChanged replaces it with
                // the remaining-count message on the same edit.
                mBinding.tvCount.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The selection is read before any deletion so the cursor can be put back
                // afterwards.
                editStart = mBinding.etSuggestion.getSelectionStart();
                editEnd = mBinding.etSuggestion.getSelectionEnd();
                mBinding.tvCount.setText("还可以输入" + (maxCharacter - temp.length()) + "个字");
                if (temp.length() > maxCharacter) {
                    snakeBarToast("你输入的字数已经超过了限制！");
                    // This removes the character just before the cursor, through the end of the
                    // selection. The text is then set back and the cursor restored to where the
                    // deletion began.
                    s.delete(editStart - 1, editEnd);
                    // Example: typing a 201st character at the end gives editStart = editEnd =
                    // 201. delete(200, 201) removes it and the cursor returns to 200.
                    int tempSelection = editStart - 1;
                    mBinding.etSuggestion.setText(s);
                    mBinding.etSuggestion.setSelection(tempSelection);
                }
                // Re-checks the submit state after every edit, including one that was just
                // trimmed.
                dataChangeObserver.result(1);
            }
        });

        mBinding.linSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The back row of the shared top bar is hidden unless made visible here; tapping it simply
        // closes the screen.
        View backView = mBinding.getRoot().findViewById(R.id.llBack);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) mBinding.getRoot().findViewById(R.id.tv_top_title)).setText("疑问反馈");

        // Read only here and passed unchanged to the feedback request; it is null if the caller
        // did not supply the extra.
        eid = getIntent().getStringExtra("eid");
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (checkedIds == null) {
            checkedIds = new StringBuilder();
        }
        // Clears the builder and walks the boxes in order 0 to 4, so the result always mirrors the
        // current checked state whichever box fired. Example: with cb1 and cb3 checked it becomes
        // "label1,label3".
        checkedIds.replace(0, checkedIds.length(), "");
        if (mBinding.cb0.isChecked()) {
            // The first label appended gets no leading comma; each later one is prefixed with one.
            if (checkedIds.toString().isEmpty()) {
                checkedIds.append(mBinding.cb0.getText().toString());
            } else {
                checkedIds.append("," + mBinding.cb0.getText().toString());
            }
        }
        if (mBinding.cb1.isChecked()) {
            if (checkedIds.toString().isEmpty()) {
                checkedIds.append(mBinding.cb1.getText().toString());
            } else {
                checkedIds.append("," + mBinding.cb1.getText().toString());
            }
        }
        if (mBinding.cb2.isChecked()) {
            if (checkedIds.toString().isEmpty()) {
                checkedIds.append(mBinding.cb2.getText().toString());
            } else {
                checkedIds.append("," + mBinding.cb2.getText().toString());
            }
        }
        if (mBinding.cb3.isChecked()) {
            if (checkedIds.toString().isEmpty()) {
                checkedIds.append(mBinding.cb3.getText().toString());
            } else {
                checkedIds.append("," + mBinding.cb3.getText().toString());
            }
        }
        if (mBinding.cb4.isChecked()) {
            if (checkedIds.toString().isEmpty()) {
                checkedIds.append(mBinding.cb4.getText().toString());
            } else {
                checkedIds.append("," + mBinding.cb4.getText().toString());
            }
        }
        // Re-evaluates whether submit may be enabled after the string is rebuilt.
        dataChangeObserver.result(0);
    }

    /**
     * Without a login it only shows a tip dialog, whose confirm button dismisses it and opens
     * LoginActivity; nothing is sent in that case.
     */
    public void submit(View view) {
        if (!User.hasLogin(this)) {
            new DialogFactory.TipDialogBuilder(this)
                    .message("登录之后才能反馈哦!")
                    .negativeButton("取消", null)
                    .positiveButton("登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            skip(LoginActivity.class,false);
                        }
                    })
                    .showCloseIcon(false)
                    .build()
                    .create();

        } else {
            // The payload is the checked labels, a comma, then the suggestion. Example: "A,B" and
            // "too hard" gives "A,B,too hard".
            questionNetMaster.paperItemQuestionFeedBack(eid, checkedIds + "," + mBinding.etSuggestion.getText().toString(), new CacheManager.SingleBeanResultObserver<Integer>() {
                @Override
                public void result(Integer data) {
                    ToastUtil.snakeBarToast(PaperItemQuestionFeedbackActivity.this, "提交成功");
                    // The screen closes 1000 ms after the success toast is shown.
                    MApplication.postDelay(new Runnable() {

                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }

                @Override
                public void error() {
                    // On failure only a toast is shown and the screen stays open, so the user can
                    // submit again.
                    ToastUtil.snakeBarToast(PaperItemQuestionFeedbackActivity.this, "提交失败");
                }
            });
        }

    }
}
