/*
 * First step of password recovery. The layout is set through data binding, and a
 * FindPasswordStepOneActivityEventHandler gets the binding, is initialised with this activity and
 * becomes the layout's handler. The back arrow and title are set here. The phone field is
 * prefilled from the saved "loginUserName" value, and focus moves to the verification code field.
 */
package com.torbetro.hushi.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.module.FindPasswordStepOneActivityEventHandler;
import com.torbetro.hushi.databinding.ActivityFindPasswordSteponeBinding;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.view.WithDelEditText;

public class FindPasswordStepOneActivity extends BaseActivity {
    private ActivityFindPasswordSteponeBinding binding;
    private FindPasswordStepOneActivityEventHandler findPasswordStepOneActivityEventHandler;
    private WithDelEditText phone;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The binding must exist before the handler is built, because the handler is constructed
        // from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_find_password_stepone);
        findPasswordStepOneActivityEventHandler = new FindPasswordStepOneActivityEventHandler(binding);
        findPasswordStepOneActivityEventHandler.init(this);
        binding.setHandler(findPasswordStepOneActivityEventHandler);

        View llBackView = binding.getRoot().findViewById(R.id.llBack);
        llBackView.setVisibility(View.VISIBLE);
        llBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindPasswordStepOneActivity.this.finish();
            }
        });
        TextView topTitle = (TextView) binding.getRoot().findViewById(R.id.tv_top_title);
        topTitle.setText("找回密码");

        String userName = SPUtil.getString(context, "loginUserName", "");
        Log.i("loginUserName", userName);
        // Reads the same saved key as the log line above, with an empty default, so a first-time
        // user gets an empty phone field.
        binding.phone.setText(SPUtil.getString(context, "loginUserName", ""));
        // Focus goes to the verification code field, since the phone number is usually prefilled.
        binding.etVerification.requestFocus();

    }

    /**
     * Lets the event handler clean up before the base class runs its own onDestroy.
     */
    @Override
    protected void onDestroy() {
        findPasswordStepOneActivityEventHandler.onDestroy();
        super.onDestroy();

    }
}
