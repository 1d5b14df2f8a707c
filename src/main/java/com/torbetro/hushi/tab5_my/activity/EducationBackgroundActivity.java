/*
 * Shows and edits a user's education background: highest education and graduation time come from
 * two spinners and the school from a text field, loaded through one net master and saved through
 * another. The intent extra "obtaineducationdata" picks the mode: 217 means save-and-close with
 * RESULT_OK, any other value (default 1) means "下一步", which after saving fetches the data again
 * and moves on to WorkBackgroundActivity. Network callbacks post codes 223, 200 or 204 to
 * mHandler, which fills the form and decides navigation. The spinner tags "1" and "2" mark a
 * placeholder choice, and mCommonIsNull checks them before any save.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.common.request.EducationBackgroundNetMaster;
import com.torbetro.hushi.common.request.ObtainEducationBackgroundNetMaster;
import com.torbetro.hushi.tab5_my.bean.EducationBackgroundBean;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.view.WithDelEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.socks.library.KLog;

import java.util.Arrays;
import java.util.List;

/**
 * 教育背景
 */
public class EducationBackgroundActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_top_title)
    public TextView tv_top_title;//标题
    @ViewInject(R.id.llBack)
    public LinearLayout llBack;//返回
    @ViewInject(R.id.nice_spinner_education)
    public Spinner nice_spinner_education;//选择最高学历
    @ViewInject(R.id.et_graduate_school)
    public WithDelEditText et_graduate_school;//毕业学校
    @ViewInject(R.id.nice_spinner_time)
    public Spinner nice_spinner_time;//毕业时间
    @ViewInject(R.id.tv_next_step)
    public Button tv_next_step;//下一步

    /**
     * Latest bean from the server, set by both request callbacks and by mHandler; it stays null
     * until a non-null result arrives.
     */
    private EducationBackgroundBean obtainEducationData;//获取到的数据
    private ObtainEducationBackgroundNetMaster obtainEducationBackgroundNetMaster;

    private EducationBackgroundNetMaster educationBackgroundNetMaster;
    /**
     * Text of the current education item, refreshed by the spinner listener and sent unchanged by
     * saveModify.
     */
    private String spinnerText;//最高学历
    private String timeText;//毕业时间
    /**
     * Items of R.array.spinner_time; an index in this list equals a spinner position, which lets
     * mShowData map a stored graduation time back to a selection.
     */
    private List<String> timeStr;
    private ArrayAdapter<String> refreshAdapter;
    private ArrayAdapter<String> mTimeAdapter;
    /**
     * 217 selects save mode; any other value, including the default 1 when the extra is absent,
     * selects next-step mode.
     */
    private int openSign;

    private String is_authentication;
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The window pans to keep the focused field visible when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_education_background);
        obtainEducationBackgroundNetMaster = new ObtainEducationBackgroundNetMaster(this);
        // The mode is read here, but setUpView can only run after ViewUtils.inject, because until
        // then tv_next_step is still null.
        openSign = getIntent().getIntExtra("obtaineducationdata", 1);
        ViewUtils.inject(this);
        educationBackgroundNetMaster = new EducationBackgroundNetMaster(this);
        setUpView();
    }
    /**
     * Sets only the initial button label; mNotifyUI and mHandler may overwrite it once data is
     * known.
     */
    private void setUpView() {
        if (openSign == 217) {
            tv_next_step.setText("保存");
        } else {
            tv_next_step.setText("下一步");
        }
    }
    //刷新数据
    private void mNotifyUI() {
        // From initData this finds non-null data only if the request callback has already run;
        // otherwise it changes nothing.
        if (obtainEducationData != null) {
            // Data counts as complete only when education, school and graduation time are all
            // non-empty.
            if (!TextUtils.isEmpty(obtainEducationData.getEducation()) && !TextUtils.isEmpty(obtainEducationData.getGraduation()) && !TextUtils.isEmpty(obtainEducationData.getGrad_time())) {//信息完整时显示数据并显示保存
                mShowData();
                tv_next_step.setText("保存");
            } else if (openSign == 217) {
                tv_next_step.setText("保存");
            } else {
                tv_next_step.setText("下一步");
                // mWipeData just calls mShowData, so partial data is still put into the form as
                // far as it matches.
                mWipeData();
            }
        }
    }
    //显示数据
    private void mShowData() {
        if ("请选择最高学历".equals(obtainEducationData.getEducation())) {
            nice_spinner_education.setSelection(0);
            refreshAdapter.notifyDataSetChanged();
        } else if ("卫校及以下".equals(obtainEducationData.getEducation())) {
            nice_spinner_education.setSelection(1);
            refreshAdapter.notifyDataSetChanged();
        } else if ("大专".equals(obtainEducationData.getEducation())) {
            nice_spinner_education.setSelection(2);
            refreshAdapter.notifyDataSetChanged();
        } else if ("本科".equals(obtainEducationData.getEducation())) {
            nice_spinner_education.setSelection(3);
            refreshAdapter.notifyDataSetChanged();
        } else if ("硕士".equals(obtainEducationData.getEducation())) {
            nice_spinner_education.setSelection(4);
            refreshAdapter.notifyDataSetChanged();
        } else if ("博士及以上".equals(obtainEducationData.getEducation())){
            nice_spinner_education.setSelection(5);
            refreshAdapter.notifyDataSetChanged();
        } else {
            nice_spinner_education.setSelection(0);
            refreshAdapter.notifyDataSetChanged();
        }
        // Setting the text fires textWatcher, which enables the button when the school is
        // non-empty.
        et_graduate_school.setText(obtainEducationData.getGraduation());
        // Linear search for the stored time; for example, if it equals timeStr.get(5), position 5
        // is selected, and the spinner listener then updates timeText and the tag. With no match
        // the time spinner keeps its current selection.
        for (int i = 0; i < timeStr.size(); i++) {
            if (timeStr.get(i).equals(obtainEducationData.getGrad_time())) {
                nice_spinner_time.setSelection(i);
                mCommonNotifyData();
            }
        }

    }

    //刷新适配器公共方法
    private void mCommonNotifyData() {
        mTimeAdapter.notifyDataSetChanged();
    }
    private void mWipeData() {
        mShowData();
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("教育背景");
        // Both adapters are built before the request, so a callback that reaches mShowData finds
        // them ready.
        settingEducationSpinner();
        settingSpinner();
        getDataFromServerRequest();//从网络请求数据
        mNotifyUI();
    }
    /**
     * Initial load: only complete data is posted, as code 223; null or partial data leaves the
     * form as it is.
     */
    private void getDataFromServerRequest() {
        obtainEducationBackgroundNetMaster.obtainEducationBackgroundData(new CacheManager.SingleBeanResultObserver<EducationBackgroundBean>() {
            @Override
            public void result(EducationBackgroundBean data) {
                if (data != null) {
                    obtainEducationData = data;
                    if (!TextUtils.isEmpty(obtainEducationData.getEducation()) && !TextUtils.isEmpty(obtainEducationData.getGraduation()) && !TextUtils.isEmpty(obtainEducationData.getGrad_time())) {
                        // The UI update goes through mHandler instead of running directly inside
                        // the callback.
                        mHandler.obtainMessage(223, obtainEducationData).sendToTarget();

                    }
                }
            }
        });
    }
    /**
     * Code 223 is the initial load, and 200/204 follow a successful save in next-step mode with
     * complete or partial data. Every branch writes the button label, because saveModify later
     * picks its path by that label.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 223:
                    obtainEducationData = (EducationBackgroundBean) msg.obj;
                    if (openSign == 217) {
                        mShowData();
                        tv_next_step.setText("保存");
                    } else {
                        tv_next_step.setText("下一步");
                        mWipeData();
                        // The label was set just above, so this branch runs and the button is
                        // shown blue and enabled.
                        if (tv_next_step.getText().toString().trim().equals("下一步")) {
                            tv_next_step.setBackgroundResource(R.drawable.selector_shape_rectangle_blue);
                            tv_next_step.setEnabled(true);
                        }

                    }
                    break;
                // After a save whose refetch returned complete data: save mode only refreshes the
                // form, while next-step mode hands the bean to WorkBackgroundActivity through skip
                // under the same extra key.
                case 200:
                    obtainEducationData = (EducationBackgroundBean) msg.obj;
                    if (openSign == 217) {
                        mShowData();
                        tv_next_step.setText("保存");
                    } else {
                        tv_next_step.setText("下一步");
                        mWipeData();
                        if (tv_next_step.getText().toString().trim().equals("下一步")) {

                        }
                        skip("obtaineducationdata", obtainEducationData, WorkBackgroundActivity.class, false);
                    }
                    break;
                // Partial data after a save does not set obtainEducationData from msg.obj, so the
                // bean already stored by getDataFromServer is shown and passed on.
                case 204:
                    mWipeData();
                    if (openSign == 217) {
                        tv_next_step.setText("保存");
                    } else {
                        tv_next_step.setText("下一步");
                        skip("obtaineducationdata", obtainEducationData, WorkBackgroundActivity.class, false);

                    }
                    break;
            }
        }
    };


    /**
     * Refetch run only after a successful save in next-step mode; unlike the initial load it posts
     * for partial data too (204), so navigation still happens, and a null result posts nothing.
     */
    private void getDataFromServer() {
        obtainEducationBackgroundNetMaster.obtainEducationBackgroundData(new CacheManager.SingleBeanResultObserver<EducationBackgroundBean>() {
            @Override
            public void result(EducationBackgroundBean data) {
                if (data != null) {
                    obtainEducationData = data;
                    if (!TextUtils.isEmpty(obtainEducationData.getEducation()) && !TextUtils.isEmpty(obtainEducationData.getGraduation()) && !TextUtils.isEmpty(obtainEducationData.getGrad_time())) {
                        mHandler.obtainMessage(200, obtainEducationData).sendToTarget();
                    } else {
                        mHandler.obtainMessage(204, obtainEducationData).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Builds the education spinner from R.array.spinner_education; in the drop-down, position 0 is
     * grayed as the placeholder entry.
     */
    private void settingEducationSpinner() {
        nice_spinner_education.setSelection(0);
        spinnerText = (String) nice_spinner_education.getSelectedItem();
        final List<String> educationStr = Arrays.asList(getResources().getStringArray(R.array.spinner_education));
        refreshAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner_checked_text, educationStr) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // A new item view is inflated for every call, and the label text comes straight
                // from educationStr at the same position.
                View view = LayoutInflater.from(context).inflate(R.layout.custom_spinner_item, null);
                TextView label = (TextView) view.findViewById(R.id.tv_spinner_item_label);
                if (position == 0) {
                    label.setTextColor(getResources().getColor(R.color.gray));
                }
                if (educationStr != null && educationStr.size() != 0) {
                    label.setText(educationStr.get(position));
                }
                return view;
            }
        };
        nice_spinner_education.setAdapter(refreshAdapter);
        nice_spinner_education.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerText = (String) nice_spinner_education.getSelectedItem();
                KLog.json("++++++++++++++" + spinnerText);
                // Tag "1" marks the placeholder and makes mCommonIsNull reject the form, while
                // "11" marks a real choice and enables the button.
                if (position == 0) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.gray));
                    nice_spinner_education.setTag("1");
                } else {
                    nice_spinner_education.setTag("11");
                    mCommonMethod();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        tv_next_step.setOnClickListener(this);
        // Watches the school field so that emptying it disables the button again.
        et_graduate_school.addTextChangedListener(textWatcher);
    }
    //EditText监听器
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(android.text.Editable s) {
            Log.i(TAG, "输入文字后的状态");
            // An empty school turns the button gray and disabled; it stays that way until the text
            // is non-empty or a spinner gets a real choice.
            if (s.length() == 0) {
                tv_next_step.setBackgroundResource(R.drawable.shape_enabled_gray);
                tv_next_step.setTextColor(getResources().getColor(R.color.white));
                tv_next_step.setEnabled(false);
            } else {
                mCommonMethod();
            }
        }
    };
    /**
     * Shared by both spinner listeners and textWatcher to put the button in its enabled, blue
     * state.
     */
    private void mCommonMethod() {
        tv_next_step.setBackgroundResource(R.drawable.selector_shape_rectangle_blue);
        tv_next_step.setTextColor(getResources().getColor(R.color.white));
        tv_next_step.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_next_step://保存修改
                mSaveMethod();
                break;
            case R.id.llBack://返回
                mBackRefreshUpPageData();
                break;
        }
    }
    //关闭页面
    private void mBackRefreshUpPageData() {
        finish();
    }
    //返回时的操作
    private void mBackOperation() {
        if (obtainEducationData == null) {
            mBackCommonMethod();
        } else if (!TextUtils.isEmpty(obtainEducationData.getEducation()) && !TextUtils.isEmpty(obtainEducationData.getGraduation()) && !TextUtils.isEmpty(obtainEducationData.getGrad_time())) {
            mBackCommonMethod();
        } else {
            finish();
        }
    }
    //返回栈的公共方法
    private void mBackCommonMethod() {
        if (!tv_next_step.isEnabled()) {
            finish();
        } else {
            if (!mCommonIsNull()) {
                new DialogFactory.TipDialogBuilder(this).message("信息尚未保存确认要离开吗?")
                        .negativeButton("确认", new DialogInterface.OnClickListener() {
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
    //保存方法
    private void mSaveMethod(){
        if (!mCommonIsNull()) {
            saveModify();
        }
    }
    //返回和点击下一步时公用的校验方法
    private boolean mCommonIsNull() {
        boolean flag = false;
        if (nice_spinner_education.getTag().equals("1")) {
            flag = true;
            snakeBarToast("请选择学历！");
            return flag;
        }
        if (et_graduate_school.getText().toString().isEmpty()) {
            flag = true;
            snakeBarToast("请输入毕业学校！");
            return flag;
        } else {
            Editable edText = et_graduate_school.getText();
            // Length counts chars, so 12 Chinese characters is the limit. A 15-char name is cut to
            // its first 12 and true is still returned, so the user has to click again to save.
            if(edText.length()>12){
                flag=true;
                snakeBarToastLong("毕业学校最多12个汉字！");
                if(edText.length()>12){
                    et_graduate_school.setText(edText.subSequence(0,12));
                }
                return flag;
            }
        }
        if (nice_spinner_time.getTag().equals("2")) {
            flag = true;
            snakeBarToast("请选择毕业时间！");
            return flag;
        }
        return flag;
    }
    /**
     * Sends the spinner texts and the trimmed school name. A result of 0 is success: with the
     * "下一步" label it refetches through getDataFromServer, otherwise it sets RESULT_OK and
     * finishes. -1, other values and null change nothing.
     */
    private void saveModify() {
        final String school = et_graduate_school.getText().toString().trim();
        educationBackgroundNetMaster.getEducationBackgroundData(spinnerText, school, timeText, new CacheManager.SingleBeanResultObserver<Integer>() {
            @Override
            public void result(Integer data) {
                if (data != null) {
                    if (data == -1) {

                    } else if (data == 0) {
                        if (tv_next_step.getText().toString().trim().equals("下一步")) {
                            getDataFromServer();
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }

                    }
                }
            }
        });
    }
    /**
     * Same setup as the education spinner, but for R.array.spinner_time, with tag "2" as the
     * placeholder and "22" for a real choice.
     */
    private void settingSpinner() {
        nice_spinner_time.setSelection(0);
        timeText = (String) nice_spinner_time.getSelectedItem();
        timeStr = Arrays.asList(getResources().getStringArray(R.array.spinner_time));
        mTimeAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner_checked_text, timeStr) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = LayoutInflater.from(context).inflate(R.layout.custom_spinner_item, null);
                TextView label = (TextView) view.findViewById(R.id.tv_spinner_item_label);
                if (position == 0) {
                    label.setTextColor(getResources().getColor(R.color.gray));
                }
                if (timeStr != null && timeStr.size() != 0) {
                    label.setText(timeStr.get(position));
                }
                return view;
            }
        };
        nice_spinner_time.setAdapter(mTimeAdapter);
        nice_spinner_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                timeText = (String) nice_spinner_time.getSelectedItem();
                KLog.json("++++++++++++++" + timeText);
                if (position == 0) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.gray));
                    nice_spinner_time.setTag("2");
                } else {
                        nice_spinner_time.setTag("22");
                        mCommonMethod();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    @Override
    public void onBackPressed() {
        mBackRefreshUpPageData();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending 223/200/204 messages so none of them updates views or starts navigation
        // after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);

    }
}
