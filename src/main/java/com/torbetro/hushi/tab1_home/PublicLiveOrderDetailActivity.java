/*
 * Shows one public live course, passed in the intent as a LiveOpenBean, and lets the user book it.
 * A signed-in user's tap on the book button calls orderLive directly with the stored login. Other
 * users go through orderNow, where a dialog confirms a phone number by SMS or voice code through
 * SmsMaster, and a verified code leads to the same orderLive call. A successful booking may first
 * show an auto-registration notice, then a short confirmation that disables the button and sets
 * orderSuccess, which finish turns into RESULT_OK for the caller.
 */
package com.torbetro.hushi.tab1_home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.PublicCouseOrderResultDataBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.fragment.video.bean.LiveOpenBean;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.util.BitmapUtilsGenerator;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.SystemUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.util.cz_refactor.SmsMaster;
import com.torbetro.hushi.view.TimerButton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicLiveOrderDetailActivity extends BaseActivity {

    @ViewInject(R.id.tv_top_title)
    TextView tv_top_title;

    @ViewInject(R.id.img_head)
    ImageView img_head;
    @ViewInject(R.id.tv_live_name)
    TextView tv_live_name;
    @ViewInject(R.id.tv_teacherName)
    TextView tv_teacherName;
    @ViewInject(R.id.tv_startTime)
    TextView tv_startTime;
    @ViewInject(R.id.tv_live_type)
    TextView tv_live_type;
    @ViewInject(R.id.tv_live_area)
    TextView tv_live_area;
    @ViewInject(R.id.tv_course_dec)
    TextView tv_course_dec;


    @ViewInject(R.id.tv_order_now)
    TextView tv_order_now;

    private static final int REQUEST_PERMISSION_ALL_NEEDED = 0;
    private List<String> planToRequestPermissions = Arrays.asList(Manifest.permission.CALL_PHONE);
    private List<String> notPassedPermissions = new ArrayList<>();
    private SystemUtil systemUtil;

    /**
     * Course shown and booked here; it is read once from the intent in initData and its id is used
     * by the click handlers.
     */
    private LiveOpenBean liveOpenBean;
    /**
     * Set only after the booking confirmation has been shown for its delay; finish reports
     * RESULT_OK when true.
     */
    private boolean orderSuccess;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_public_live_order_detail_new);
        ViewUtils.inject(this);

        // Reset on each creation, so RESULT_OK is sent only after a booking made in this instance.
        orderSuccess = false;

        tv_top_title.setText("课程详情");
    }

    @Override
    protected void initData() {

        // Expects a LiveOpenBean under the "data" extra; every line below dereferences it.
        liveOpenBean = (LiveOpenBean) getIntent().getSerializableExtra("data");

        // A false showOrderButton means the course is already booked, so the button is disabled
        // and shows the booked label instead of the booking label.
        tv_order_now.setEnabled(liveOpenBean.showOrderButton);
        tv_order_now.setText(liveOpenBean.showOrderButton ? "预约" : "已预约");

        // livethumb is a path appended to HttpConfig.HEADIMAGE; the default news picture is shown
        // until it loads.
        BitmapUtilsGenerator.getInstance(this, R.drawable.news_pic_default).display(img_head, HttpConfig.HEADIMAGE.concat(liveOpenBean.livethumb));

        tv_live_name.setText(liveOpenBean.livename);
        tv_teacherName.setText(liveOpenBean.liveteacher);

        // The date, a space, then start_time and stop_time joined with no separator, so any
        // separator between the two times must already be in the strings.
        tv_startTime.setText(liveOpenBean.livetime.concat(" ").concat(liveOpenBean.start_time).concat(liveOpenBean.stop_time));
        tv_live_type.setText(liveOpenBean.livetype);

        tv_live_area.setText(liveOpenBean.livearea);
        tv_course_dec.setText(liveOpenBean.desc);
    }

    @OnClick({R.id.llBack, R.id.tv_consultation, R.id.tv_order_now})
    public void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.tv_consultation:
                // SystemUtil is created on the first consultation tap and reused after that.
                if (systemUtil == null)
                    systemUtil = new SystemUtil(this);
                systemUtil.goToLink("http://p.qiao.baidu.com/im/index?siteid=6005991&ucid=7377677&cp=&cr=&cw=#close-back2");

                break;
            // Signed-in users book at once with their login name sent as the phone; others must
            // verify a phone number first.
            case R.id.tv_order_now:
                if (!User.hasLogin(this))
                    orderNow(liveOpenBean.id);
                else
                    orderLive(liveOpenBean.id, User.getInstance(this).user_login, null);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the phone verification dialog for a guest booking of course bid. SmsMaster does the
     * code requests and the check. This method only wires the dialog views to it and routes a
     * successful check to orderLive, passing the dialog holder so that dialog is closed on
     * success.
     */
    public void orderNow(final String bid) {

        final DialogFactory.ViewHolder holder = DialogFactory.createDialog(PublicLiveOrderDetailActivity.this, R.layout.layout_dialog_live_course_order);

        final SmsMaster smsMaster = new SmsMaster(this);

        final TimerButton timerButton = (TimerButton) holder.contentView.findViewById(R.id.btn_get_code);
        final View btnGetVoiceCode = holder.contentView.findViewById(R.id.btn_get_voice_code);
        final EditText etPhone = (EditText) holder.contentView.findViewById(R.id.et_phone);
        final EditText etCodeInput = (EditText) holder.contentView.findViewById(R.id.et_code_input);
        View btn_get_code = holder.contentView.findViewById(R.id.btn_get_code);
        View btn_submit = holder.contentView.findViewById(R.id.btn_submit);
        View btn_close = holder.contentView.findViewById(R.id.btn_close);

        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsMaster.getVerifiCode();
            }
        });
        timerButton.setOnTimerLisenter(new TimerButton.OnTimerLisenter() {
            @Override
            public void run(int time) {

            }

            @Override
            public void onTimeCountFinish() {
                // When the countdown ends, the voice code button becomes visible.
                btnGetVoiceCode.setVisibility(View.VISIBLE);
            }
        });
        btnGetVoiceCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsMaster.getVoiceCode();
            }
        });
        // btn_get_code is the same view as timerButton, and a view keeps only one click listener,
        // so this one replaces the listener set above: the typed phone is copied into SmsMaster
        // before each code request.
        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsMaster.setPhone(etPhone.getText().toString());
                smsMaster.getVerifiCode();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read at tap time; the outcome of the check arrives through
                // onVerifySuccess below.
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

        smsMaster.setUIActionCallBack(new SmsMaster.UIActionCallBack() {
            @Override
            public void onFillAutoGettedCode(String autoGetCode) {
                // Fills the input with a code that SmsMaster obtained by itself.
                etCodeInput.setText(autoGetCode);
            }

            @Override
            public void onVerifySuccess() {
                // Uses the phone as typed at this moment, which is also the number stored after a
                // successful booking.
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
            public void onTimerButtonRun() {
                // The countdown starts only when SmsMaster asks for it.
                timerButton.run();
            }
        });

        // Closing the dialog by any path, including a successful booking, ends the SmsMaster
        // session.
        holder.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                smsMaster.onDestroy();
            }
        });

    }

    /**
     * Posts the booking for course bid with phone. holder is the verification dialog, or null for
     * a signed-in user, and it is closed only when the server reports result 0. Any other result,
     * a parse error or a network failure leaves the screen unchanged and only writes to the log.
     */
    private void orderLive(final String bid, final String phone, final DialogFactory.ViewHolder holder) {

        final String url = HttpConfig.LVIE_ORDER_ACTION_URL_NEW;
        DataRequester dataRequester = new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.POST)
                .url(url)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("bid", bid)
                .addParams("phone", phone)
                .build().create();
        dataRequester.requestData(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result = responseInfo.result;
                KLog.d("预约直播：", result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("result");
                    // Result 0 means the booking was accepted; the nested data then says which
                    // dialogs follow.
                    if (code == 0) {
                        if (holder != null)
                            holder.dialog.dismiss();

                        //保存此次预约的直播课程的手机号码
                        SPUtil.saveString(context, "user_order_live_course_phone", phone);

                        // data holds a nested JSON string parsed with fastjson. A result_new of 0
                        // goes straight to the confirmation, 1 first shows the auto-registration
                        // notice with user_pass, and any other value shows nothing.
                        PublicCouseOrderResultDataBean publicCouseOrderResultDataBean = JSON.parseObject(jsonObject.getString("data"), PublicCouseOrderResultDataBean.class);

                        if (publicCouseOrderResultDataBean.result_new == 0) {
                            showRemindTipDialog();
                        } else if (publicCouseOrderResultDataBean.result_new == 1) {
                            AlertDialog tipDialog = new DialogFactory.TipDialogBuilder(context)
                                    .message("已经为您自动注册，密码为您的手机号。")
                                    .message2(publicCouseOrderResultDataBean.user_pass)
                                    .positiveButton("确定", null)
                                    .showCloseIcon(true)
                                    .build().create(false);
                            // The confirmation follows only once the notice is closed.
                            tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    dialog.dismiss();
                                    showRemindTipDialog();
                                }
                            });
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e(TAG, "onFailure: 预约失败");
                error.printStackTrace();
            }
        });
    }

    /**
     * Shows the booking confirmation, and after 2000 ms marks the button as booked, sets
     * orderSuccess and closes the dialog. Because the state change waits for the delay, leaving
     * within those two seconds does not report success.
     */
    private void showRemindTipDialog() {
        //预约成功提示
        final DialogFactory.ViewHolder tipHolder = DialogFactory.createDialog(this, R.layout.layout_dialog_live_course_order_success_tip);
        MApplication.postDelay(new Runnable() {
            @Override
            public void run() {
                orderSuccess = true;
                tv_order_now.setEnabled(false);
                tv_order_now.setText("已预约");
                tipHolder.dialog.dismiss();
            }
        }, 2000);
    }

    @Override
    public void finish() {
        // The caller gets RESULT_OK only after a booking has been confirmed here; otherwise the
        // result is left untouched.
        if (orderSuccess)
            setResult(RESULT_OK, new Intent());
        super.finish();
    }
}
