/*
 * Offers two actions for the course named by the bid extra: phoning for consultation, gated on the
 * CALL_PHONE permission, and booking through a dialog that verifies the user's phone by SMS or
 * voice code. Inside orderNow, the dialog's widgets, an SmsMaster and its UI callback are wired
 * together. A successful verification triggers orderLive, and the server reply decides whether the
 * dialog gives way to a brief success tip and the screen closes.
 */
package com.torbetro.hushi.tab3_study.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.databinding.ActivityLiveCourseDetailBinding;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.util.IDoNextListener;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.PermissionUtils;
import com.torbetro.hushi.util.SystemUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.util.cz_refactor.SmsMaster;
import com.torbetro.hushi.view.TimerButton;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播预约、咨询老师
 */
@Deprecated
public class LiveCourseDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to requestPermissions for the call permission.
     */
    private static final int REQUEST_PERMISSION_ALL_NEEDED = 0;
    private String bid;
    private SystemUtil systemUtil;

    /**
     * Only CALL_PHONE is checked; notPassedPermissions is a field so the permission dialog's
     * callback reads the list computed by the latest consult call.
     */
    private List<String> planToRequestPermissions = Arrays.asList(Manifest.permission.CALL_PHONE);
    private List<String> notPassedPermissions = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        final ActivityLiveCourseDetailBinding mBinding = DataBindingUtil.setContentView(this, R.layout.activity_live_course_detail);
        mBinding.setEventHandler(this);

        bid = getIntent().getStringExtra("bid");
        systemUtil = new SystemUtil(this);

        mBinding.getRoot().findViewById(R.id.llBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBinding.tvCustomized.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

    }

    public void consult(View view) {
        // The missing permissions are recomputed on every tap, so a permission granted since the
        // last tap leads straight to the call.
        notPassedPermissions = PermissionUtils.getNotPassedPermissions(this, planToRequestPermissions);
        if (notPassedPermissions != null && notPassedPermissions.size() > 0) {
            // With any permission missing, the user first sees an explanation dialog, and only its
            // confirm path requests the permissions; no call is placed on this tap.
            PermissionUtils.showAgreePermissonDialog(this, new IDoNextListener() {
                @Override
                public void doNext() {
                    ActivityCompat.requestPermissions(LiveCourseDetailActivity.this,
                            notPassedPermissions.toArray(new String[0]),
                            REQUEST_PERMISSION_ALL_NEEDED);
                }
            });
        } else {
            systemUtil.call(this, "100-0000-0000");
        }
    }

    public void orderNow(View view) {
        // Each tap builds a fresh dialog and SmsMaster, so code state is not shared between
        // openings.
        final DialogFactory.ViewHolder holder = DialogFactory.createDialog(this, R.layout.layout_dialog_live_course_order);
        final SmsMaster smsMaster = new SmsMaster(this);
        final TimerButton timerButton = (TimerButton) holder.contentView.findViewById(R.id.btn_get_code);
        final View btnGetVoiceCode = holder.contentView.findViewById(R.id.btn_get_voice_code);
        final EditText etPhone = (EditText) holder.contentView.findViewById(R.id.et_phone);
        final EditText etCodeInput = (EditText) holder.contentView.findViewById(R.id.et_code_input);
        // This is the same view as timerButton, since both are found by R.id.btn_get_code. A View
        // keeps one click listener, so the listener set further down replaces the first, and a tap
        // stores the typed phone before requesting a code.
        View btn_get_code = holder.contentView.findViewById(R.id.btn_get_code);
        View btn_submit = holder.contentView.findViewById(R.id.btn_submit);

        View btn_close = holder.contentView.findViewById(R.id.btn_close);

        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsMaster.getVerifiCode();
            }
        });

        // When the countdown ends, the voice-code button appears as a fallback; the per-tick
        // callback does nothing.
        timerButton.setOnTimerLisenter(new TimerButton.OnTimerLisenter() {
            @Override
            public void run(int count) {

            }

            @Override
            public void onTimeCountFinish() {
                btnGetVoiceCode.setVisibility(View.VISIBLE);
            }
        });

        btnGetVoiceCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsMaster.getVoiceCode();
            }
        });

        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsMaster.setPhone(etPhone.getText().toString());
                smsMaster.getVerifiCode();
            }
        });

        // Submitting copies the current phone and code into SmsMaster before checkCode, so any
        // edits made after requesting the code are what get verified.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsMaster.setPhone(etPhone.getText().toString());
                smsMaster.setVerifiCode(etCodeInput.getText().toString());
                smsMaster.checkCode();
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.dialog.dismiss();
            }
        });

        // SmsMaster reports back through this callback: it starts the countdown, hides the voice
        // button and fills in a code it supplies. On a verified code it passes the phone and the
        // dialog to orderLive so the dialog can be closed there.
        smsMaster.setUIActionCallBack(new SmsMaster.UIActionCallBack() {
            @Override
            public void onTimerButtonRun() {
                timerButton.run();
            }

            @Override
            public void onVerifySuccess() {
                orderLive(bid, etPhone.getText().toString(), holder);
            }

            @Override
            public void onHideVoiceCodeSendButton() {
                btnGetVoiceCode.setVisibility(View.GONE);
            }

            @Override
            public void onGetCodeFailure() {

            }

            @Override
            public void onFillAutoGettedCode(String verifiCode) {
                etCodeInput.setText(verifiCode);
            }
        });

        // Tearing SmsMaster down on dismissal covers both the close button and the dismiss after a
        // successful booking.
        holder.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                smsMaster.onDestroy();
            }
        });
    }

    /**
     * Posts the booking with a token from MD5Encoder, the course bid and the verified phone.
     */
    private void orderLive(String bid, String phone, final DialogFactory.ViewHolder holder) {
        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.POST)
                .url(HttpConfig.LVIE_ORDER_ACTION_URL)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("bid", bid)
                .addParams("phone", phone).build()
                .create()
                .requestData(new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;

                        KLog.d("预约直播：", json);
                        try {
                            JSONObject object = new JSONObject(json);
                            int resultCode = object.getInt("result");
                            // Only result 0 counts as success. Any other value, or JSON with no
                            // integer result (which throws and is caught below), leaves the
                            // booking dialog open with no message.
                            if (resultCode == 0) {
                                holder.dialog.dismiss();

                                final DialogFactory.ViewHolder tipHolder = DialogFactory.createDialog(LiveCourseDetailActivity.this, R.layout.layout_dialog_live_course_order_success_tip);

                                // The success tip stays for 2000 ms, then both the tip and this
                                // activity are closed.
                                MApplication.postDelay(new Runnable() {
                                    @Override
                                    public void run() {
                                        tipHolder.dialog.dismiss();
                                        finish();
                                    }
                                }, 2000L);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure is only logged; the dialog stays open so the user can
                        // submit again.
                        Log.e(TAG, "onFailure: 预约失败");
                        error.printStackTrace();
                    }
                });
    }

}
