/*
 * Lets the user edit the reserved phone number and submit it for verification. The existing number
 * comes from the "dataphone" extra and is prefilled once the views are injected in initView. A
 * text watcher enables the save button for non-empty input. Saving validates the trimmed text with
 * CheckUtil.isMobileNO, then sends it through EditPhoneNetMaster. Result codes 0, 6001 and 6002
 * each close the screen with RESULT_OK and return that code as the string extra "verifycode",
 * leaving the caller to act on it; any other code shows a failure message.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.torbetro.hushi.common.request.EditPhoneNetMaster;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.CheckUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.view.WithDelEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 编辑预留手机号
 */
public class EditPhoneActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.llBack)
    private LinearLayout llBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tv_top_title;
    @ViewInject(R.id.btn_save_nick_name)
    private Button btn_save_nick_name;
    @ViewInject(R.id.et_nick_name)
    private WithDelEditText et_nick_name;
    private String edText;
    /**
     * Rebuilt for every server result and used only to carry the "verifycode" extra back to the
     * caller.
     */
    private Intent intent;
    private String dataphone;
    private EditPhoneNetMaster editPhoneNetMaster;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must exist before ViewUtils.inject resolves the @ViewInject ids; setUpView
        // then uses the injected views and the extra read here.
        setContentView(R.layout.activity_edit_phone);
        dataphone = getIntent().getStringExtra("dataphone");
        ViewUtils.inject(this);
        setUpView();
    }

    private void setUpView() {
        editPhoneNetMaster = new EditPhoneNetMaster(this);
        // Without the extra the field and button keep their layout defaults; an empty string
        // disables the button.
        if (dataphone != null) {
            if (!TextUtils.isEmpty(dataphone)) {
                btn_save_nick_name.setBackgroundResource(R.drawable.selector_shape_rectangle_blue);
                btn_save_nick_name.setTextColor(getResources().getColor(R.color.white));
                btn_save_nick_name.setEnabled(true);
            } else {
                btn_save_nick_name.setEnabled(false);
            }
            et_nick_name.setText(dataphone);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("编辑手机");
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
        // Only a number that passes validation is sent; otherwise a toast is shown and the text is
        // left unchanged.
        if (!mCommonIsNull()) {

            saveModify();
        }
    }

    /**
     * Returns true when the trimmed text is empty or rejected by CheckUtil.isMobileNO, and shows a
     * short toast in that case. For example, "  " trims to "" and returns true. Unlike the
     * nickname check, this never edits the field.
     */
    private boolean mCommonIsNull() {
        boolean hasNull;
        String phone = et_nick_name.getText().toString().trim();
        if (phone.isEmpty() || !CheckUtil.isMobileNO(phone)) {
            ToastUtil.showShort(context, "请输入正确的手机号");
            hasNull = true;
        } else {
            hasNull = false;
        }

        return hasNull;
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen at once and drops any unsaved number.
        finish();

    }

    private void mBackCommonMethod() {
        if (!btn_save_nick_name.isEnabled()) {
            finish();
        } else if (et_nick_name.getText().toString().isEmpty()) {
            snakeBarToast("请输入预留手机号！");
        } else if (!mCommonIsNull()) {
            DialogFactory.TipDialogBuilder builder = new DialogFactory.TipDialogBuilder(this);
            builder
                    .message("是否保存修改信息")
                    .negativeButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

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
     * An empty field greys out and disables the button, and any other text re-enables it. The text
     * colour is white in both states.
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
                btn_save_nick_name.setTextColor(getResources().getColor(R.color.white));
                btn_save_nick_name.setEnabled(false);
            } else {
                btn_save_nick_name.setBackgroundResource(R.drawable.selector_shape_rectangle_blue);
                btn_save_nick_name.setTextColor(getResources().getColor(R.color.white));
                btn_save_nick_name.setEnabled(true);
            }
        }
    };


    /**
     * Submits the trimmed number. Codes 0, 6001 and 6002 all end the screen with RESULT_OK, so the
     * caller can tell them apart only through the "verifycode" extra.
     */
    private void saveModify() {
        editPhoneNetMaster.getVerifyPhoneNumberData(et_nick_name.getText().toString().trim(),
                new CacheManager.SingleBeanResultObserver<Integer>() {

                    @Override
                    public void result(Integer treeMap) {
                        // A fresh Intent per result keeps extras from an earlier response from
                        // reaching the caller.
                        intent = new Intent();
                        if (treeMap == -1) {
                            snakeBarToast("保存数据失败！");
                        } else if (treeMap == 0) {
                            // The code is stored as a String, so the receiver has to read it with
                            // getStringExtra, not as an int.
                            intent.putExtra("verifycode", "0");
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else if (treeMap == 6001) {
                            intent.putExtra("verifycode", "6001");
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else if (treeMap == 6002) {
                            intent.putExtra("verifycode", "6002");
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            snakeBarToast("保存数据失败！");
                        }
                    }
                });
    }

}
