/*
 * Lets the user edit their nickname and send it to the server. The current nickname arrives as the
 * "datanick" intent extra. initView inflates the layout, injects the annotated views and prefills
 * the field, and initData and setListener then use those views. A text watcher enables the blue
 * save button only while the field holds text. Saving first enforces a 12-character limit, then
 * sends the trimmed text through EditNickNameNetMaster; a result of 0 closes the screen with
 * RESULT_OK and any other non-null result shows a failure message.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.common.request.EditNickNameNetMaster;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.view.WithDelEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 修改昵称
 */
public class EditNickNameActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.llBack)
    private LinearLayout llBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tv_top_title;
    @ViewInject(R.id.btn_save_nick_name)
    private Button btn_save_nick_name;
    @ViewInject(R.id.et_nick_name)
    private WithDelEditText et_nick_name;
    private User user;
    private String nickName;
    private String datanick;
    private EditNickNameNetMaster editNickNameNetMaster;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be set before ViewUtils.inject, which looks up each @ViewInject id in
        // it; the extra read next is applied to the field in setUpView.
        setContentView(R.layout.activity_edit_nickname);
        datanick = getIntent().getStringExtra("datanick");
        // Fills the annotated view fields; setUpView, initData and setListener all dereference
        // them, so each must run after this call.
        ViewUtils.inject(this);
        setUpView();
    }

    private void setUpView() {
        editNickNameNetMaster = new EditNickNameNetMaster(this);
        // A missing extra leaves the field and button as the layout defines them, while an empty
        // string disables the button and leaves the field empty.
        if (datanick != null) {
            if (!TextUtils.isEmpty(datanick)) {
                btn_save_nick_name.setBackgroundResource(R.drawable.selector_shape_rectangle_blue);
                btn_save_nick_name.setTextColor(getResources().getColor(R.color.white));
                btn_save_nick_name.setEnabled(true);
            } else {
                btn_save_nick_name.setEnabled(false);
            }
            // Prefilling with the current nickname lets the user edit it rather than retype it.
            et_nick_name.setText(datanick);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("编辑昵称");
        user = User.getInstance();
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        et_nick_name.addTextChangedListener(textWatcher);
        btn_save_nick_name.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.btn_save_nick_name:
                mSaveMethod();
                break;


            default:

                break;

        }

    }

    private void mSaveMethod() {
        // Only input within the limit is sent; an over-long entry is cut back and not submitted,
        // so the user has to press save again.
        if (!mCommonIsNull()) {
            String edText = et_nick_name.getText().toString().trim();
            saveModify();
        }
    }


    /**
     * Returns true only when the raw, untrimmed text is over 12 chars. It then shows a message and
     * truncates, so 15 chars become their first 12. Empty text passes here; the watcher already
     * disables the button for that case.
     */
    private boolean mCommonIsNull() {
        boolean hasNull = false;
        Editable edText = et_nick_name.getText();
        if (edText.length() > 12) {
            hasNull = true;
            snakeBarToastLong("昵称最多12个汉字！");
            if (edText.length() > 12) {
                // Setting the shortened text fires the watcher again, which keeps the button
                // enabled because 12 chars is non-empty.
                et_nick_name.setText(edText.subSequence(0, 12));
            }
        }

        return hasNull;
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen immediately, discarding any unsaved edit.
        finish();

    }

    private void mBackCommonMethod() {
        if (!btn_save_nick_name.isEnabled()) {
            finish();
        } else if (et_nick_name.getText().toString().isEmpty()) {
            snakeBarToast("请输入昵称！");
        } else if (!mCommonIsNull()) {
            DialogFactory.TipDialogBuilder builder = new DialogFactory.TipDialogBuilder(this);
            builder
                    .message("是否保存修改信息")
                    .negativeButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            nickName = et_nick_name.getText().toString().trim();
                            saveModify();
                        }
                    })
                    .positiveButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .create();
        }

    }

    /**
     * Only empty versus non-empty matters, so text made only of spaces still enables saving even
     * though it is trimmed to empty before sending.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.i(TAG, "输入文字后的状态");
            if (s.length() == 0) {
                btn_save_nick_name.setBackgroundResource(R.drawable.selector_btn_gray);
                btn_save_nick_name.setTextColor(getResources().getColor(R.color.main_TextSize));
                btn_save_nick_name.setEnabled(false);
            } else {
                btn_save_nick_name.setBackgroundResource(R.drawable.selector_shape_rectangle_blue);
                btn_save_nick_name.setTextColor(getResources().getColor(R.color.white));
                btn_save_nick_name.setEnabled(true);
            }
        }
    };

    /**
     * Sends the trimmed text and reacts to the Integer code returned to the observer. Only 0
     * counts as success: RESULT_OK without data goes back to the caller and the screen closes. -1
     * and every other code show the same failure message and leave the screen open for another
     * try.
     */
    private void saveModify() {
        editNickNameNetMaster.getEditNickNameData(et_nick_name.getText().toString().trim(),
                new CacheManager.SingleBeanResultObserver<Integer>() {

                    @Override
                    public void result(Integer treeMap) {
                        // A null result shows nothing and keeps the screen open.
                        if (treeMap != null) {
                            if (treeMap == -1) {
                                snakeBarToast("修改失败！");
                            } else if (treeMap == 0) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                snakeBarToast("修改失败！");
                            }
                        }
                    }
                });
    }

}
