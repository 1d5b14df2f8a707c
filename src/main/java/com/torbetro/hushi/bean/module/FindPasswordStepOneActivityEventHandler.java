/*
 * Drives the first step of password recovery: it requests an SMS or voice code for the entered
 * phone, checks the code, then opens the second step with the number. Two EditInputBinder chains
 * gate the buttons. SmsMaster sends the requests and reports back through the UIActionCallBack
 * methods, which move the TimerButton and the voice-code hint. The constructor only wires the
 * timer listener; init must run before any click or onDestroy because it creates smsMaster.
 */
package com.torbetro.hushi.bean.module;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.activity.FindPasswordStepTwoActivity;
import com.torbetro.hushi.base.BaseHandlerModule;
import com.torbetro.hushi.databinding.ActivityFindPasswordSteponeBinding;
import com.torbetro.hushi.util.cz_refactor.SmsMaster;
import com.torbetro.hushi.util.et_bind.PhoneValidator;
import com.torbetro.hushi.util.et_bind.SmsCodeValidator;
import com.torbetro.hushi.util.et_bind.base.EditInputBinder;
import com.torbetro.hushi.util.et_bind.base.IButtonCallBack;
import com.torbetro.hushi.view.TimerButton;

public class FindPasswordStepOneActivityEventHandler extends BaseHandlerModule implements TimerButton.OnTimerLisenter, SmsMaster.UIActionCallBack {
    private static final String TAG = "FindPasswordStepOne";
    private ActivityFindPasswordSteponeBinding mBinding;
    private TimerButton timerButton;
    private final TextView tv_tip_voice;
    private final int VOICE_SEND_GONE = 100;
    private final int SMS_SEND_SUCCESS = 101;
    private final int SMS_SEND_FAILURE = 102;
    private String phoneNum;
    private SmsMaster smsMaster;

    public FindPasswordStepOneActivityEventHandler(ActivityFindPasswordSteponeBinding mBinding) {
        this.mBinding = mBinding;
        timerButton = mBinding.timerButton;
        tv_tip_voice = mBinding.tvTipVoice;
        timerButton.setOnTimerLisenter(this);
    }

    @Override
    public void init(Activity mActivity) {
        super.init(mActivity);
        smsMaster = new SmsMaster(mActivity);
        smsMaster.setUIActionCallBack(this);

        // Enables the timer button once the phone passes PhoneValidator. Pressing it requests a
        // code and locks the button; onGetCodeFailure unlocks it.
        new EditInputBinder(mActivity)
                .et(mBinding.phone, new PhoneValidator())
                .bt(mBinding.timerButton, new IButtonCallBack() {
                    @Override
                    public void onNext(View button, TextView[] ets, String[] contents) {
                        smsMaster.setPhone(mBinding.phone.getText().toString());
                        smsMaster.getVerifiCode();
                        timerButton.lock();
                    }

                    @Override
                    public void onButtonLocked(View button) {
                    }

                    @Override
                    public void onButtonUnLocked(View button) {
                    }
                });

        // Next needs both a valid phone and a code that passes SmsCodeValidator. The check's
        // outcome arrives later through onVerifySuccess.
        new EditInputBinder(mActivity)
                .et(mBinding.phone, new PhoneValidator())
                .et(mBinding.etVerification, new SmsCodeValidator())
                .bt(mBinding.btnNext, new IButtonCallBack() {
                    @Override
                    public void onNext(View button, TextView[] ets, String[] contents) {
                        smsMaster.setPhone(mBinding.phone.getText().toString());
                        smsMaster.setVerifiCode(mBinding.etVerification.getText().toString());
                        phoneNum = mBinding.phone.getText().toString();
                        smsMaster.checkCode();
                    }

                    @Override
                    public void onButtonLocked(View button) {
                    }

                    @Override
                    public void onButtonUnLocked(View button) {
                    }
                });
    }


    /**
     * 获取语音验证码
     *
     * @param view
     */

    public void getVoiceVerificationCode(View view) {
        // Uses the smsMaster created in init, and reads the phone fresh from the field on each
        // tap.
        phoneNum = mBinding.phone.getText().toString();
        smsMaster.setPhone(phoneNum);
        smsMaster.getVoiceCode();
    }


    @Override
    public void run(int remainTime) {
        Log.i(TAG, "run: 到计时：" + remainTime + "s");
    }

    @Override
    public void onTimeCountFinish() {
        // Shows the voice-code prompt once the countdown ends; onHideVoiceCodeSendButton hides it
        // again.
        mBinding.tvTipVoice.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTimerButtonRun() {
        // The countdown starts only when SmsMaster reports a send. Focus then moves to the code
        // field so the user can type right away.
        timerButton.run();
        mBinding.etVerification.setFocusable(true);
        mBinding.etVerification.setFocusableInTouchMode(true);
        mBinding.etVerification.requestFocus();
    }

    @Override
    public void onVerifySuccess() {
        phoneNum = mBinding.phone.getText().toString();
        snakeBarToast("验证成功，请重置密码!");
        // The number travels to the second step under the key "phone".
        skip("phone", phoneNum, FindPasswordStepTwoActivity.class, true);
    }

    @Override
    public void onHideVoiceCodeSendButton() {
        mBinding.tvTipVoice.setVisibility(View.GONE);
    }

    @Override
    public void onFillAutoGettedCode(String verifiCode) {
        // Fills the field when SmsMaster hands over a code it obtained itself. The user still
        // presses next to run checkCode.
        mBinding.etVerification.setText(verifiCode);
    }

    @Override
    public void onGetCodeFailure() {
        // Re-enables the button locked in the first binder's onNext, so the user can request
        // again.
        timerButton.unLock();
    }

    @Override
    public void onDestroy() {
        // Releases smsMaster before the base teardown, which requires that init has run.
        smsMaster.onDestroy();
        super.onDestroy();
    }
}
