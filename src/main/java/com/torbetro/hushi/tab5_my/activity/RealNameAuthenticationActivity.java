/*
 * Shows and submits the real-name verification form: name, ID number, phone and city of residence.
 * initView loads the saved record through ObtainRealNameAuthenticationNetMaster, whose callback
 * posts message 203 (all four fields filled) or 207 (any field empty) to mHandler, which fills the
 * inputs. The button label is then set to "保存" or "下一步" depending on openSign. Tapping the button
 * runs mCommonIsNull and then saveModify. After a successful save, that same label decides whether
 * to open EducationBackgroundActivity or return RESULT_OK, so the label acts as shared state
 * between the loading and saving paths.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.common.request.ObtainRealNameAuthenticationNetMaster;
import com.torbetro.hushi.common.request.RealNameAuthenticationNetMaster;
import com.torbetro.hushi.tab5_my.bean.ObtainRealNameAuthenticationBean;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.CheckUtil;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.AreaPickHelper;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.view.WithDelEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 个人中心-实名认证之基本信息界面
 *
 */
public class RealNameAuthenticationActivity extends BaseActivity implements View.OnClickListener, AreaPickHelper.CallBack {
    /**
     * These views are only bound once ViewUtils.inject runs in initView, so they must not be
     * touched before then.
     */
    @ViewInject(R.id.llBack)
    public LinearLayout llBack;
    @ViewInject(R.id.et_name)
    public WithDelEditText et_name;
    @ViewInject(R.id.et_ID_number)
    public WithDelEditText et_ID_number;
    @ViewInject(R.id.et_phone)
    public WithDelEditText et_phone;
    @ViewInject(R.id.et_live_city)
    public TextView et_live_city;
    @ViewInject(R.id.tv_next_step)
    public Button tv_next_step;
    @ViewInject(R.id.tv_save_wrapper)
    public RelativeLayout tv_save_wrapper;
    @ViewInject(R.id.tv_top_title)
    public TextView tv_top_title;
    @ViewInject(R.id.tv_top_save)
    public TextView tv_top_save;
    /** 从服务器获取的实名信息数据 */
    private ObtainRealNameAuthenticationBean obtainRealNameData;
    /** 实名认证接口请求对象 */
    private RealNameAuthenticationNetMaster realnameauthenticationnetmaster;
    /** 获取实名信息接口请求对象 */
    private ObtainRealNameAuthenticationNetMaster obtainrealnameauthenticationnetmaster;
    /** 从Intent传入的打开标志，218表示面板未关闭 */
    private int openSign;
    /** 到当前界面时的标志 */
    private int inputSign = 0;
    /** 地址选择控件 */
    private AreaPickHelper areaPickHelper;
    private String is_authentication;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // 解决软键盘遮挡输入框问题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_real_name_authentication);
        // Injection looks views up by id in the inflated layout, so it has to come after
        // setContentView.
        ViewUtils.inject(this);
        // The flag is read from preferences here, and the close action and onBackPressed write it
        // as true.
        isClosePage = SPUtil.getBoolean(context, "isClosePage", false);
        realnameauthenticationnetmaster = new RealNameAuthenticationNetMaster(this);
        obtainrealnameauthenticationnetmaster = new ObtainRealNameAuthenticationNetMaster(this);
        // If the extra is missing, openSign is 0, so every value other than 218 takes the layout
        // that has the close button.
        openSign = getIntent().getIntExtra("obtainrealnamedata", 0);
        areaPickHelper = new AreaPickHelper(this);
        areaPickHelper.setCallBack(this);
        // setUpView only fills the inputs if obtainRealNameData has already been set by the
        // request's callback when it runs; otherwise the fields are filled later by handler
        // messages 203 and 207.
        getDataFromServer();
        setUpView();
    }

    /**
     * 针对实名认证的填写及面板关闭和未关闭的情况分别做UI显示操作及数据填充
     */
    private void setUpView() {
        // Value 218 gives the layout with a back button; any other value gives the layout with a
        // close button and no back button.
        if (openSign == 218) {
            // 面板未关闭时，打开面板或直接进入到该界面显示的ui(不含‘关闭标题’)
            mOpenOverButNotcertifiedShowUI();
        } else {
            // 面板关闭时，直接进入到该界面显示的ui(含‘关闭标题’)
            mShowCloseButton();
        }
        // 获取到的数据不是空时
        if (obtainRealNameData != null) {
            // 其中有部分字段尚未填写则调用该方法
            if (TextUtils.isEmpty(obtainRealNameData.getTrue_name())
                    || TextUtils.isEmpty(obtainRealNameData.getPhones())
                    || TextUtils.isEmpty(obtainRealNameData.getId_card())
                    || TextUtils.isEmpty(obtainRealNameData.getLivecity())
                    ) {
                mOpenOverButNotcertifiedShowUI();
                if (openSign == 218) {
                    tv_next_step.setText("保存");
                }else{
                    tv_next_step.setText("下一步");
                }
                // mWipeData copies the server fields into the inputs exactly as mShowData does, so
                // fields the server left empty stay empty.
                mWipeData();
            } else {
                mOpenOverButNotcertifiedShowUI();
                tv_next_step.setText("保存");
                // 数据显示
                mShowData();
            }
        }
    }

    /**
     * 当面板未关闭时显示的ui调用该方法，当前状况，开了面板但是没通过实名认证的情况下调用该方法
     */
    private void mOpenOverButNotcertifiedShowUI() {
        // Shows back navigation, removes the click listener from the close area and hides its
        // header, so the close path cannot be reached in this layout.
        llBack.setVisibility(View.VISIBLE);
        llBack.setOnClickListener(this);
        tv_save_wrapper.setOnClickListener(null);
        lin_save1.setVisibility(View.GONE);
    }

    /**
     * 当面板未关闭时显示数据
     */
    private void mShowData() {
        // 展示实名认证功能打开但未填写和实名基本信息保存后返回该界面时的填写数据回显界面UI的数据
        if (obtainRealNameData != null) {
            et_name.setText(obtainRealNameData.getTrue_name());
            et_ID_number.setText(obtainRealNameData.getId_card());
            et_phone.setText(obtainRealNameData.getPhones());
            et_live_city.setText(obtainRealNameData.getLivecity());
        }
    }

    /**
     * Injected like the other views, even though it is declared in the middle of the class.
     */
    @ViewInject(R.id.lin_save1)
    private LinearLayout lin_save1;

    /**
     * 当面板被关闭时调用 展示‘实名认证功能已关闭时’实名认证首界面的UI
     */
    private void mShowCloseButton() {
        // Back is hidden and disabled, and the close area "关闭" becomes the only way out apart from
        // the system back key.
        llBack.setVisibility(View.GONE);
        llBack.setOnClickListener(null);
        // 当前页面是从未填写数据面板关闭时打开的
        lin_save1.setVisibility(View.VISIBLE);
        tv_top_save.setText("关闭");
        tv_save_wrapper.setOnClickListener(this);
        tv_next_step.setText("下一步");
        mWipeData();
    }

    private void mWipeData() {
        if (obtainRealNameData != null) {
            et_name.setText(obtainRealNameData.getTrue_name());
            et_ID_number.setText(obtainRealNameData.getId_card());
            et_phone.setText(obtainRealNameData.getPhones());
            et_live_city.setText(obtainRealNameData.getLivecity());
        }
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("实名认证");
    }

    private void getDataFromServer() {
        // A null result is ignored. Otherwise the result is handed to mHandler, so the view
        // updates run on the main thread where the activity created the handler.
        obtainrealnameauthenticationnetmaster.obtainRealNameAuthenticationData(new CacheManager.SingleBeanResultObserver<ObtainRealNameAuthenticationBean>() {
            @Override
            public void result(ObtainRealNameAuthenticationBean data) {
                if (data != null) {
                    obtainRealNameData = data;
                    if (TextUtils.isEmpty(obtainRealNameData.getTrue_name())
                            || TextUtils.isEmpty(obtainRealNameData.getPhones())
                            || TextUtils.isEmpty(obtainRealNameData.getId_card())
                            || TextUtils.isEmpty(obtainRealNameData.getLivecity())) {
                        // 207 means at least one of the four fields is empty; 203 means all four
                        // are present.
                        mHandler.obtainMessage(207, obtainRealNameData).sendToTarget();
                    } else {
                        mHandler.obtainMessage(203, obtainRealNameData).sendToTarget();
                    }
                }
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        tv_save_wrapper.setOnClickListener(this);
        et_name.setOnClickListener(this);
        mAddEditTextCommonMethod(et_name);
        et_ID_number.setOnClickListener(this);
        mAddEditTextCommonMethod(et_ID_number);
        et_phone.setOnClickListener(this);
        mAddEditTextCommonMethod(et_phone);
        et_live_city.setOnClickListener(this);
        tv_next_step.setOnClickListener(this);
    }

    /**
     * The parameter hides the field of the same name. Only the three edit texts get the shared
     * watcher, so the city text never changes the button's enabled state.
     */
    private void mAddEditTextCommonMethod(WithDelEditText et_name) {
        et_name.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The current label ("下一步" or "保存") later decides where saveModify goes after a
            // successful save.
            case R.id.tv_next_step:// 下一步或保存(根据文字来区分)
                mSaveMethod();
                break;
            case R.id.et_live_city:// 选择居住城市
                areaPickHelper.show();
                break;
            case R.id.llBack:
                finish();
                break;
            // Does the same as onBackPressed: it marks isClosePage true in preferences and then
            // closes.
            case R.id.tv_save_wrapper:
                SPUtil.saveBoolean(context, "isClosePage", true);
                finish();
                break;
        }
    }

    /**
     * 输入数据全部正确时提交
     */
    private void mSaveMethod() {
        // The request is only sent when validation returns false, meaning every check passed.
        if (!mCommonIsNull()) {
            saveModify();
        }
    }

    /**
     * 整个界面所有输入的数据错误情况汇总，只要有一项错误就返回true，只有全部正确才返回false
     */
    private boolean mCommonIsNull() {
        // Checks run in a fixed order, and only the first failure shows a message. isNull stays
        // true unless the innermost branch is reached.
        boolean isNull = true;
        if (et_name.getText().toString().isEmpty()) {
            snakeBarToast("姓名不能为空！");
        } else {
            Editable edText = et_name.getText();
            // A name must be 2–12 characters. A 15-character name is cut to its first 12 but still
            // reported as an error, so the user has to tap again.
            if (edText.length() < 2) {
                snakeBarToastLong("姓名至少输入2个汉字！");
            } else if (edText.length() > 12) {
                snakeBarToastLong("姓名最多12个汉字！");
                if (edText.length() > 12) {
                    et_name.setText(edText.subSequence(0, 12));
                }
            } else if (!et_name.getText().toString().matches("[\\u4E00-\\u9FA5]+")) {
                 snakeBarToast("姓名只能输入中文");
            } else if (et_ID_number.getText().toString().isEmpty()) {
                snakeBarToast("请输入证件号！");
            } else {
                Editable text = et_ID_number.getText();
                // Exactly 18 characters are required. For example, 20 characters are cut to 18 and
                // flagged, while 17 characters are only flagged.
                if (text.length() > 18 || text.length() < 18) {
                    snakeBarToastLong("您填写的身份证号码非18位！");
                    if (text.length() > 18) {
                        et_ID_number.setText(text.subSequence(0, 18));
                    }
                } else {
                    String idNumber = et_ID_number.getText().toString().trim();
                    if (idNumber.isEmpty() || !(CheckUtil.isNID(idNumber))) {
                        snakeBarToast("请正确填写您的身份证号");
                    } else if (et_phone.getText().toString().isEmpty()) {
                        snakeBarToast("请输入手机号！");
                    } else {
                        String phone = et_phone.getText().toString().trim();
                        // The phone must pass both CheckUtil.isMobileNO and CheckUtil.isMobile.
                        // Failures here use ToastUtil instead of the snackbar helpers.
                        if (phone.isEmpty() || !(CheckUtil.isMobileNO(phone))) {
                            ToastUtil.showShort(context, "请正确填写您的手机号！");
                        } else {
                            if (phone.isEmpty() || !(CheckUtil.isMobile(phone))) {
                                ToastUtil.showShort(context, "请正确填写您的手机号！");
                            } else {
                                if (et_live_city.getText().toString().isEmpty()) {
                                    snakeBarToast("请输入居住城市！");
                                } else {
                                    // 全部信息输入正确
                                    isNull = false;
                                }
                            }
                        }
                    }
                }

            }
        }
        return isNull;

    }

    @Override
    public void onBackPressed() {
        // Leaves without any unsaved-changes prompt and does not call the superclass.
        SPUtil.saveBoolean(context, "isClosePage", true);
        finish();
    }

    /**
     * 信息未保存时提示是否离开
     */
    private void mBackCommonMethod() {
        // A disabled button (the last edited field was cleared) closes at once. Otherwise, if the
        // input is valid, it asks before leaving: the "确认" button saves and the "取消" button only
        // dismisses. If the input is invalid, only the validation message appears.
        if (!tv_next_step.isEnabled()) {
            // 未修改
            finish();
        } else {
            if (!mCommonIsNull()) {
                // 信息已做修改但未保存确认要离开吗？
                new DialogFactory.TipDialogBuilder(this).message("信息尚未保存确认要离开吗?").negativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSaveMethod();
                        dialog.dismiss();
                    }
                }).positiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
            }

        }

    }

    private void saveModify() {
        // All four values are trimmed before sending. A null or -1 result does nothing, 0 counts
        // as success, and any other code is ignored.
        realnameauthenticationnetmaster.getModifyRealNameAuthenticationData(et_name.getText().toString().trim(), et_ID_number.getText().toString().trim(), et_phone.getText().toString().trim(), et_live_city.getText().toString().trim(),
                new CacheManager.SingleBeanResultObserver<Integer>() {
                    @Override
                    public void result(Integer data) {
                        if (data != null && data != -1) {
                            if (data == 0) {
                                // "下一步" continues to the education background step; any other
                                // label ends this screen and reports RESULT_OK to the caller.
                                if (tv_next_step.getText().toString().trim().equals("下一步")) {
                                    skip(EducationBackgroundActivity.class,false);
                                } else {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        }
                    }
                });


    }

    @Override
    public void onChoose(String provice, String city, String part) {
        // The three parts are joined with no separator, so "A", "B" and "C" give "ABC".
        et_live_city.setText(provice + city + part);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending 203/207 messages are dropped so that a late server result cannot update views
        // after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        areaPickHelper.onDestroy();
    }

    /**
     * Both cases fill the inputs from the record. With openSign 218 the label is "保存"; otherwise
     * it is "下一步". The only difference is that 203 stores msg.obj again.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 203:
                    obtainRealNameData = (ObtainRealNameAuthenticationBean) msg.obj;
                    SPUtil.getBoolean(context, "isOpenPage", false);
                    if (openSign == 218) {
                        mShowData();
                        tv_next_step.setText("保存");
                    }else{
                        mWipeData();
                        tv_next_step.setText("下一步");
                    }
                    break;
                case 207:
                    mWipeData();
                    if (openSign == 218) {
                        tv_next_step.setText("保存");
                    }else{
                        tv_next_step.setText("下一步");
                    }
                    break;
            }
        }
    };
    // 当界面进行复用时，由该标志来区分打开的是哪一个
    private boolean isClosePage;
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
            //在输入框输入内容状态为空时保存按钮不可点击
            if (s.length() == 0) {
                tv_next_step.setBackgroundResource(R.drawable.shape_enabled_gray);
                tv_next_step.setTextColor(getResources().getColor(R.color.white));
                tv_next_step.setEnabled(false);
            }
            // 当输入框输入内容时保存按钮可以点击
            else {
                tv_next_step.setBackgroundResource(R.drawable.selector_shape_rectangle_blue);
                tv_next_step.setTextColor(getResources().getColor(R.color.white));
                tv_next_step.setEnabled(true);
            }
        }
    };


}
