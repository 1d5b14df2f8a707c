/*
 * Runs phone-number SMS verification for one Activity. The constructor registers an SmsObserver on
 * the SMS provider and a result observer on the shared CCPRestAPIMaster. Both report through
 * myHandler, which shows toasts and calls the UIActionCallBack. The code returned by the sender is
 * kept as randomCode, and checkCode compares the user's input with it locally. A non-empty test
 * code replaces the network request entirely. onDestroy must be called to unregister the observer
 * and drop pending messages.
 */
package com.torbetro.hushi.util.cz_refactor;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.observer.SmsObserver;
import com.torbetro.hushi.util.CheckUtil;
import com.torbetro.hushi.util.IDoNextListener;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.PermissionUtils;
import com.torbetro.hushi.util.ToastUtil;
import com.example.btsj.dpmodule_yuntx.CCPRestAPIMaster;
import com.example.btsj.dpmodule_yuntx.SmsSender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 短信验证
 */
public class SmsMaster {

    /**
     * Every call is guarded by a null check, so setting a callback is optional. Without one, only
     * toasts appear.
     */
    public interface UIActionCallBack {
        void onFillAutoGettedCode(String autoInfo);

        void onVerifySuccess();

        void onTimerButtonRun();

        void onGetCodeFailure();

        void onHideVoiceCodeSendButton();
    }

    private List<String> planToRequestPermissions = Arrays
            .asList(//声明要申请的权限组
                    Manifest.permission.READ_SMS);
    /**
     * Recomputed on each getVerifiCode call. Only these permissions are requested again.
     */
    private List<String> notPassedPermissions = new ArrayList<>();//未同意的授权，用于再次申请权限
    private static final int REQUEST_PERMISSION_ALL_NEEDED = 0;

    private static final String TAG = "SmsMaster";
    private String phone;
    private String randomCode;
    private String verifiCode;

    /**
     * These are message codes for myHandler. MSG_RECEIVER_CODE is public because it is also passed
     * to SmsObserver.
     */
    private final int VOICE_SEND_GONE = 100;
    private final int SMS_SEND_SUCCESS = 101;
    private final int SMS_SEND_FAILURE = 102;
    public static final int MSG_RECEIVER_CODE = 103;

    private final SmsObserver mySmsObserver;
    private final CCPRestAPIMaster ccpRestAPIMaster;
    private final SmsSender smsSender;

    private UIActionCallBack uiActionCallBack;

    private Activity mContext;

    /**
     * Set true after the first request returns without an exception and never reset afterwards.
     * Because of this, the loading dialog appears only for this instance's first SMS request.
     */
    private boolean isRequesting = false;

    /**
     * When non-empty, this acts as randomCode so verification works without sending anything.
     */
    private String testCheckCode;

    public SmsMaster(Activity context) {
        this.mContext = context;

        // 监听短信内容变化，自动获取收到的验证码
        mySmsObserver = new SmsObserver(context, myHandler, MSG_RECEIVER_CODE);
        Uri parse = Uri.parse("content://sms");
        context.getContentResolver().registerContentObserver(parse, true, mySmsObserver);

        ccpRestAPIMaster = CCPRestAPIMaster.getmInstance();
        // The flag "短信" means SMS and "语音" means voice; any other flag is ignored. Results are
        // forwarded as messages so that UI work runs on the handler's thread.
        ccpRestAPIMaster.setOnResultObserver(new CCPRestAPIMaster.ResultObserver() {
            @Override
            public void onSuccess(String flag) {
                if (flag.equals("短信")) {
                    myHandler.sendEmptyMessage(SMS_SEND_SUCCESS);
                } else if (flag.equals("语音")) {
                    myHandler.sendEmptyMessage(VOICE_SEND_GONE);
                }
            }

            @Override
            public void onFailure(String code) {
                myHandler.obtainMessage(SMS_SEND_FAILURE, code).sendToTarget();
            }
        });

        smsSender = new SmsSender(ccpRestAPIMaster);

        isRequesting = false;

        testCheckCode = "";
    }

    /**
     * The number is stored even when invalid. The other methods call this again to re-validate the
     * stored phone; an unset (null) phone fails the check.
     */
    public boolean setPhone(String phone) {
        this.phone = phone;
        return phone != null && CheckUtil.isMobileNO(phone);
    }

    public void setVerifiCode(String verifiCode) {
        this.verifiCode = verifiCode;
    }

    public void setTestCheckCode(String code) {
        testCheckCode = code;
        // An empty code leaves randomCode untouched.
        if (!testCheckCode.isEmpty()) {
            randomCode = testCheckCode;
        }
    }


    public void getVerifiCode() {//这个接口是给外面调用的，内部不调用

        // When READ_SMS is missing, only the permission request is made. Nothing in this class
        // sends the code afterwards, so getVerifiCode has to be called again once the permission
        // is granted.
        if (testCheckCode.isEmpty()) {
            notPassedPermissions = PermissionUtils.getNotPassedPermissions(mContext, planToRequestPermissions);
            if (notPassedPermissions != null && notPassedPermissions.size() > 0) {
                PermissionUtils.showAgreePermissonDialog(mContext, new IDoNextListener() {
                    @Override
                    public void doNext() {
                        ActivityCompat.requestPermissions(mContext, notPassedPermissions.toArray(new String[0]), REQUEST_PERMISSION_ALL_NEEDED);
                    }
                });
            } else {
                requestVerificationCode();
            }
        } else {
            // Test mode sends nothing; the test code simply becomes the expected code.
            randomCode = testCheckCode;
        }
    }

    /**
     * Unlike the SMS path, this skips the permission check and the loading dialog.
     */
    public void getVoiceCode() {
        boolean canGo = setPhone(phone);
        if (canGo) {
            if (NetWorkStatusUtil.isNetworkAvailable(mContext)) {
                try {
                    // If this throws, randomCode keeps its previous value.
                    randomCode = smsSender.getVoiceCode(phone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                toast("请先链接网络!");
            }
        } else {
            toast("手机号格式不正确!");
        }
    }

    /**
     * The checks run in a fixed order: phone, non-empty input, match, then network. For example,
     * randomCode "1234" and input "1234" with a network available trigger onVerifySuccess. The
     * network is only checked here and is not used.
     */
    public void checkCode() {//下一步验证短信
        boolean canGo = setPhone(phone);
        if (canGo) {
            if (!TextUtils.isEmpty(verifiCode)) {
                if (verifiCode.equals(randomCode)) {
                    if (NetWorkStatusUtil.isNetworkAvailable(mContext)) {
                        if (uiActionCallBack != null) {
                            uiActionCallBack.onVerifySuccess();
                        }
                    } else {
                        toast("请先链接网络!");
                    }
                } else {
                    toast("验证码不正确!");
                }
            } else {
                toast("请填写验证码!");
            }
        } else {
            toast("手机号格式不正确!");
        }
    }

    private void requestVerificationCode() {
        boolean canGo = setPhone(phone);
        if (canGo) {
            if (NetWorkStatusUtil.isNetworkAvailable(mContext)) {
                try {//获取验证码
                    if (!isRequesting) {
                        LoadingDialog.showProgress(mContext, false, "正在请求为您发送短信...", true);
                    }
                    // The expected code comes from the sender's return value. Success or failure
                    // of delivery arrives later through the result observer.
                    randomCode = smsSender.getVerificationCode(phone);
                    isRequesting = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                toast("请先链接网络!");
            }
        } else {
            toast("手机号格式不正确!");
        }
    }


    private Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Every message dismisses the loading dialog, including an auto-filled code.
            LoadingDialog.dismissProgressDialog();
            switch (msg.what) {
                case VOICE_SEND_GONE:
                    toast("发送验证码成功!");
                    if (uiActionCallBack != null) {
                        uiActionCallBack.onTimerButtonRun();
                        uiActionCallBack.onHideVoiceCodeSendButton();
                    }
                    break;
                case SMS_SEND_SUCCESS:
                    toast("发送验证码成功!");
                    if (uiActionCallBack != null) {
                        uiActionCallBack.onTimerButtonRun();
                    }
                    break;
                case SMS_SEND_FAILURE:
                    if (uiActionCallBack != null) {
                        uiActionCallBack.onGetCodeFailure();
                    }
                    String code = (String) msg.obj;
                    if (code != null && !code.isEmpty()) {
                        // Codes 160022 and 160040 share the daily-limit message, and 160038 gets
                        // the too-frequent message. Any other or missing code gets the generic
                        // retry message.
                        if ("160022".equals(code) || "160040".equals(code)) {
                            toast("发送失败，同一账号一天只能接收5条验证码");
                        } else if ("160038".equals(code)) {
                            toast("短信验证码发送过频繁");
                        } else {
                            toast("验证码发送失败请您稍后再试!");
                        }
                    } else {
                        toast("验证码发送失败请您稍后再试!");
                    }
                    break;
                case MSG_RECEIVER_CODE:
                    if (uiActionCallBack != null) {
                        // msg.obj is the code string supplied by SmsObserver.
                        uiActionCallBack.onFillAutoGettedCode((String) msg.obj);
                    }
                    toast("已为您自动获取短信验证码，请填写密码!");
                    break;
            }
        }

    };

    public void setUIActionCallBack(UIActionCallBack i) {
        this.uiActionCallBack = i;
    }

    public void onDestroy() {//在activity 销毁的时候也销毁工具类,在activity调用
        mContext.getContentResolver().unregisterContentObserver(mySmsObserver);
        // The null token removes every pending message, so no callback reaches a destroyed
        // Activity.
        myHandler.removeCallbacksAndMessages(null);//防止内存泄露
    }

    public void toast(String string) {
        ToastUtil.snakeBarToast(mContext, string);
    }

}
