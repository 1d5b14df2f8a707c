/*
 * Lets the user edit a work background of unit name, unit nature, industry category and post name,
 * and sends it to the server. initView reads the isClosePage flag and an optional education
 * record. initData builds both spinners and requests the stored record, whose callback posts a 201
 * or 205 message to mHandler so the fields are filled on the activity's thread. The submit button
 * runs mCommonIsNull and then saveModify, and the server result either opens
 * CertificateDetailsActivity or returns RESULT_OK and finishes, depending on whether the button
 * reads "下一步" or "保存".
 */
package com.torbetro.hushi.tab5_my.activity;

import android.content.DialogInterface;
import android.graphics.Paint;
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
import com.torbetro.hushi.common.request.ObtainWorkBackgroundNetMaster;
import com.torbetro.hushi.common.request.WorkBackgroundNetMaster;
import com.torbetro.hushi.tab5_my.bean.EducationBackgroundBean;
import com.torbetro.hushi.tab5_my.bean.ObtainWorkBackgroundBean;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.view.WithDelEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.socks.library.KLog;

import java.util.Arrays;
import java.util.List;

/**
 * 设置==>>资料修改页面==>>工作背景内容
 */

public class WorkBackgroundActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.llBack)
    public LinearLayout llBack;
    @ViewInject(R.id.et_unit_name)
    public WithDelEditText et_unit_name;

    @ViewInject(R.id.nice_spinner_nature)
    public Spinner nice_spinner_nature;

    @ViewInject(R.id.nice_spinner_type)
    public Spinner nice_spinner_type;
    /**
     * refreshAdapter backs the unit-nature spinner and mAdapter the industry-category spinner;
     * both stay null until initData builds them, and mShowData and mNotifyUI call
     * notifyDataSetChanged on them.
     */
    private ArrayAdapter<String> refreshAdapter;
    private ArrayAdapter<String> mAdapter;

    @ViewInject(R.id.et_post_name)
    public WithDelEditText et_post_name;

    @ViewInject(R.id.tv_next_step)
    public Button tv_next_step;
    @ViewInject(R.id.tv_no_work_or_no_certificate)
    public TextView tv_no_work_or_no_certificate;
    @ViewInject(R.id.tv_top_title)
    public TextView tv_top_title;

    private WorkBackgroundNetMaster workBackgroundNetMaster;
    private ObtainWorkBackgroundNetMaster obtainworkbackgroundnetmaster;
    /**
     * Latest record from the server; null until the fetch callback receives a non-null result.
     */
    private ObtainWorkBackgroundBean obtainworkdata;

    /**
     * typeText and natureText are the values saveModify sends; each spinner's item-selected
     * listener refreshes its own field.
     */
    private String typeText;
    private String natureText;
    /**
     * When true the button reads "保存" and a successful save returns RESULT_OK and finishes; when
     * false it reads "下一步" and a successful save opens CertificateDetailsActivity.
     */
    private boolean isClosePage;
    /**
     * Passed in by the launching intent and null when the extra is absent; its graduation status
     * decides in initData whether the skip link appears.
     */
    private EducationBackgroundBean obtainEducationData;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_work_background);
        isClosePage = SPUtil.getBoolean(context,"isClosePage",false);
        obtainEducationData = (EducationBackgroundBean) getIntent().getSerializableExtra("obtaineducationdata");
        // Must come after setContentView so the @ViewInject fields find their views, and before
        // setUpView, which reads tv_next_step.
        ViewUtils.inject(this);
        workBackgroundNetMaster = new WorkBackgroundNetMaster(this);
        obtainworkbackgroundnetmaster = new ObtainWorkBackgroundNetMaster(this);
        setUpView();
    }

    private void setUpView() {
        if (isClosePage) {
            tv_next_step.setText("保存");
        } else {
            tv_next_step.setText("下一步");
        }
    }



    /**
     * Receives the fetch result as a message so the views are changed on the thread that owns this
     * handler; getDataFromServer chooses 201 or 205.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // data complete
                case 201:
                    obtainworkdata = (ObtainWorkBackgroundBean) msg.obj;
                    // With 201 both branches fill the fields, because mWipeData only calls
                    // mShowData; only the button label differs.
                    if (isClosePage) {
                        mShowData();
                        tv_next_step.setText("保存");
                    } else {
                        mWipeData();
                        tv_next_step.setText("下一步");
                    }
                    break;
                // data incomplete
                case 205:
                    // With 205, close-page mode leaves the fields as they are, while step mode
                    // still fills them from the partial record.
                    if (isClosePage) {
                        tv_next_step.setText("保存");
                    } else {
                        mWipeData();
                        tv_next_step.setText("下一步");
                    }
                    break;
            }
        }
    };

    /**
     * 请求接口成功后的页面显示和匹配
     */
    private  void mNotifyUI() {
        // Does nothing while obtainworkdata is null; a record with all four fields non-empty is
        // shown under the "保存" label in either mode.
        if (obtainworkdata != null) {
            if (!TextUtils.isEmpty(obtainworkdata.getCompany()) && !TextUtils.isEmpty(obtainworkdata.getCategory())
                    && !TextUtils.isEmpty(obtainworkdata.getProperty()) && !TextUtils.isEmpty(obtainworkdata.getPosition_name())) {
                tv_next_step.setText("保存");
                mShowData();
            } else {
                if (isClosePage) {
                    tv_next_step.setText("保存");
                } else {
                    tv_next_step.setText("下一步");
                    refreshAdapter.notifyDataSetChanged();
                    mAdapter.notifyDataSetChanged();
                    mWipeData();
                }
            }
        }
    }

    /**
     * Only delegates to mShowData, so the fields get the server values rather than being cleared.
     */
    private void mWipeData() {
        mShowData();
    }

    /**
     * 服务器数据匹配展示
     */
    private void mShowData() {
        // Expects obtainworkdata to be set; a null property or category falls back to the
        // placeholder.
        et_unit_name.setText(obtainworkdata.getCompany());
        // Positions are hard-coded and stay correct only while R.array.spinner_nature keeps this
        // order; for example property "国企" selects position 2, and an unmatched value selects the
        // placeholder at 0.
        if ("请选择单位性质".equals(obtainworkdata.getProperty())) {
            nice_spinner_nature.setSelection(0);
            refreshAdapter.notifyDataSetChanged();
        } else if ("名企".equals(obtainworkdata.getProperty())) {
            nice_spinner_nature.setSelection(1);
            refreshAdapter.notifyDataSetChanged();
        } else if ("国企".equals(obtainworkdata.getProperty())) {
            nice_spinner_nature.setSelection(2);
            refreshAdapter.notifyDataSetChanged();
        } else if ("中外合资".equals(obtainworkdata.getProperty())) {
            nice_spinner_nature.setSelection(3);
            refreshAdapter.notifyDataSetChanged();
        } else if ("社会团体".equals(obtainworkdata.getProperty())) {
            nice_spinner_nature.setSelection(4);
            refreshAdapter.notifyDataSetChanged();
        } else if ("个体".equals(obtainworkdata.getProperty())) {
            nice_spinner_nature.setSelection(5);
            refreshAdapter.notifyDataSetChanged();
        } else if ("其他".equals(obtainworkdata.getProperty())) {
            nice_spinner_nature.setSelection(6);
            refreshAdapter.notifyDataSetChanged();
        } else {
            nice_spinner_nature.setSelection(0);
            refreshAdapter.notifyDataSetChanged();
        }

        // Same scheme for R.array.spinner_type: "其他" selects position 4 and anything unmatched
        // selects 0.
        if ("请选择行业类别".equals(obtainworkdata.getCategory())) {
            nice_spinner_type.setSelection(0);
            mAdapter.notifyDataSetChanged();
        } else if ("护士".equals(obtainworkdata.getCategory())) {
            nice_spinner_type.setSelection(1);
            mAdapter.notifyDataSetChanged();
        } else if ("医师".equals(obtainworkdata.getCategory())) {
            nice_spinner_type.setSelection(2);
            mAdapter.notifyDataSetChanged();
        } else if ("药师".equals(obtainworkdata.getCategory())) {
            nice_spinner_type.setSelection(3);
            mAdapter.notifyDataSetChanged();
        } else if ("其他".equals(obtainworkdata.getCategory())) {
            nice_spinner_type.setSelection(4);
            mAdapter.notifyDataSetChanged();
        } else {
            nice_spinner_type.setSelection(0);
            mAdapter.notifyDataSetChanged();
        }
        et_post_name.setText(obtainworkdata.getPosition_name());
    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("工作背景");
        // Both adapters must exist before the fetch, since mShowData notifies them once the server
        // data arrives.
        setNiceSpinner_nature();
        setNiceSpinner_type();
        // The result reaches the views through mHandler messages, which the message queue handles
        // only after this method has returned.
        getDataFromServer();
        // Acts only if obtainworkdata is already set at this point; otherwise it does nothing.
        mNotifyUI();
        if (isClosePage) {
            tv_next_step.setText("保存");
            tv_no_work_or_no_certificate.setVisibility(View.GONE);
            tv_no_work_or_no_certificate.setOnClickListener(null);
        } else {
            tv_next_step.setText("下一步");
            tv_no_work_or_no_certificate.setVisibility(View.VISIBLE);
            tv_no_work_or_no_certificate.setOnClickListener(this);
        }
        // The label was just set from isClosePage, so this branch is step mode, where the skip
        // link depends on the education record.
        if (tv_next_step.getText().toString().trim().equals("下一步")) {
            // With no education record, the visibility and listener set just above stay in force.
            if (obtainEducationData != null) {
                // Only the graduation status "在读学生" or "应届毕业" shows the underlined link, which
                // opens CertificateDetailsActivity without saving anything.
                if (obtainEducationData.getGrad_time().equals("在读学生") ||obtainEducationData.getGrad_time().equals("应届毕业")) {
                    tv_no_work_or_no_certificate.setText("没有工作经验———>>>点击跳过");
                    tv_no_work_or_no_certificate.setVisibility(View.VISIBLE);
                    tv_no_work_or_no_certificate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    tv_no_work_or_no_certificate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            skip(CertificateDetailsActivity.class,false);
                        }
                    });
                } else {
                    tv_no_work_or_no_certificate.setVisibility(View.GONE);
                    tv_no_work_or_no_certificate.setOnClickListener(null);
                }
            }
        } else {
            tv_no_work_or_no_certificate.setVisibility(View.GONE);
            tv_no_work_or_no_certificate.setOnClickListener(null);
        }
    }

    /**
     * Sends the same request and handles the result the same way as saveModify.
     */
    private void mSubmitDataToServer() {
        String company = et_unit_name.getText().toString().trim();
        String position_name = et_post_name.getText().toString().trim();
        workBackgroundNetMaster.getWorkBackgroundData(company, natureText, typeText, position_name, new CacheManager.SingleBeanResultObserver<Integer>() {
            @Override
            public void result(Integer data) {
                if (data != null && data != -1) {
                    if (data == 0) {
                        if (WorkBackgroundActivity.this.tv_next_step.getText().toString().trim().equals("下一步")) {
                            skip(CertificateDetailsActivity.class,false);
                        } else {
                            WorkBackgroundActivity.this.setResult(RESULT_OK);
                            finish();
                        }
                    }
                }
            }
        });
    }

    /**
     * A null result changes nothing. A record with company, category, property and position all
     * non-empty is posted as 201, and any other record as 205.
     */
    private void getDataFromServer() {
        obtainworkbackgroundnetmaster.obtainWorkBackgroundData(new CacheManager.SingleBeanResultObserver<ObtainWorkBackgroundBean>() {
            @Override
            public void result(ObtainWorkBackgroundBean data) {
                if (data != null) {
                    obtainworkdata = data;
                    if (!TextUtils.isEmpty(obtainworkdata.getCompany()) && !TextUtils.isEmpty(obtainworkdata.getCategory())
                            && !TextUtils.isEmpty(obtainworkdata.getProperty()) && !TextUtils.isEmpty(obtainworkdata.getPosition_name())) {
                        mHandler.obtainMessage(201,obtainworkdata).sendToTarget();
                    } else {
                        mHandler.obtainMessage(205,obtainworkdata).sendToTarget();
                    }
                }
            }
        });
    }

    private void setNiceSpinner_type() {
        nice_spinner_type.setSelection(0);
        typeText = (String) nice_spinner_type.getSelectedItem();
        final List<String> timeStr = Arrays.asList(getResources().getStringArray(R.array.spinner_type));
        mAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner_checked_text,timeStr) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Inflates a new row on every call and ignores convertView; position 0 is the
                // placeholder and is drawn gray.
                View view = LayoutInflater.from(context).inflate(R.layout.custom_spinner_item, null);
                TextView labe = (TextView) view.findViewById(R.id.tv_spinner_item_label);
                if (position == 0){
                    labe.setText(timeStr.get(position));
                    labe.setTextColor(getResources().getColor(R.color.gray));
                }
                if (timeStr != null && timeStr.size() != 0) {
                    labe.setText(timeStr.get(position));
                }
                return view;
            }
        };
        nice_spinner_type.setAdapter(mAdapter);
        nice_spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                typeText = (String) nice_spinner_type.getSelectedItem();
                KLog.json("++++++++++++++"+typeText);
                // The tag records the placeholder state: "2" makes mCommonIsNull reject the form
                // and "22" lets it pass, and a real choice also enables the button. The cast
                // requires the selected view to be a TextView.
                if (position == 0) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.gray));
                    nice_spinner_type.setTag("2");
                } else {
                    nice_spinner_type.setTag("22");
                    mCommonMethod();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Same pattern as setNiceSpinner_type, but for unit nature with R.array.spinner_nature; the
     * placeholder sets tag "1" and a real choice sets "11".
     */
    private void setNiceSpinner_nature() {
        nice_spinner_nature.setSelection(0);
        natureText = (String) nice_spinner_nature.getSelectedItem();
        final List<String> educationStr = Arrays.asList(getResources().getStringArray(R.array.spinner_nature));
        refreshAdapter = new ArrayAdapter<String>(context,R.layout.custom_spinner_checked_text,educationStr) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = LayoutInflater.from(context).inflate(R.layout.custom_spinner_item, null);
                TextView label = (TextView) view.findViewById(R.id.tv_spinner_item_label);
                if (position == 0) {
                    label.setText(educationStr.get(position));
                    label.setTextColor(getResources().getColor(R.color.gray));
                }
                if (educationStr != null && educationStr.size() != 0) {
                    label.setText(educationStr.get(position));
                }
                return view;
            }
        };
        nice_spinner_nature.setAdapter(refreshAdapter);
        nice_spinner_nature.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                natureText = (String) nice_spinner_nature.getSelectedItem();
                KLog.json("++++++++++++++"+natureText);

                if (position == 0) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.gray));
                    nice_spinner_nature.setTag("1");
                } else {
                    nice_spinner_nature.setTag("11");
                    mCommonMethod();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Turns the button blue and enables it; it runs on any non-placeholder spinner choice and on
     * any non-empty text edit.
     */
    private void mCommonMethod() {
        tv_next_step.setBackgroundResource(R.drawable.selector_shape_rectangle_blue);
        tv_next_step.setTextColor(getResources().getColor(R.color.white));
        tv_next_step.setEnabled(true);
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        tv_next_step.setOnClickListener(this);
        // Both fields share one TextWatcher.
        mAddEditTextCommonMethod(et_unit_name);
        mAddEditTextCommonMethod(et_post_name);

    }

    private void mAddEditTextCommonMethod(WithDelEditText editText) {
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * The button state follows only the field edited last: emptying either field grays and
     * disables the button, and typing any text in either field enables it.
     */
    private TextWatcher textWatcher  = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.i(TAG,"输入文字后的状态");
            if (s.length() == 0) {
                tv_next_step.setBackgroundResource(R.drawable.shape_enabled_gray);
                tv_next_step.setTextColor(getResources().getColor(R.color.white));
                tv_next_step.setEnabled(false);
            } else {
                mCommonMethod();
            }
        }
    };

    private static final String Authentication_Success = "authentication_success";


    /**
     * super.onClick runs first; the button then submits, and the back area only finishes.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_next_step:
                mSaveMethod();
                break;
            case R.id.llBack:
                mBackRefreshUpPageData();
                break;
            default:
                break;
        }
    }

    /**
     * With no server record, or a complete one, this defers to mBackCommonMethod; with an
     * incomplete server record it finishes at once.
     */
    private void mBackOperation() {
        if (obtainworkdata == null) {
            mBackCommonMethod();
        } else {
            if (!TextUtils.isEmpty(obtainworkdata.getCompany()) && !TextUtils.isEmpty(obtainworkdata.getCategory())
                    && !TextUtils.isEmpty(obtainworkdata.getProperty())&& !TextUtils.isEmpty(obtainworkdata.getPosition_name())) {
                mBackCommonMethod();
            } else {
                this.finish();
            }

        }
    }

    /**
     * A disabled button finishes immediately. Otherwise the leave-without-saving dialog is built
     * only when validation passes; if it fails, the message from mCommonIsNull is shown and the
     * page stays open.
     */
    private void mBackCommonMethod() {
        if (!tv_next_step.isEnabled()) {
            this.finish();
        } else {
            if (!mCommonIsNull()) {
                new DialogFactory.TipDialogBuilder(this)
                        .message("信息尚未保存确认要离开吗?")
                        .negativeButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mSaveMethod();
                                dialog.dismiss();
                            }
                        })
                        .positiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
            }
        }
    }

    /**
     * Sends to the server only when validation passes; otherwise mCommonIsNull has already shown
     * its message.
     */
    private void mSaveMethod() {
        if (!mCommonIsNull()) {
            saveModify();
        }
    }

    /**
     * Returns true, after a message, at the first failed check in this order: unit name empty or
     * over 12 chars, nature placeholder, category placeholder, post name empty or over 12 chars.
     * Lengths count chars, so 12 Chinese characters pass. An over-long name is cut to its first 12
     * chars and still returns true, so a 15-character unit name is shortened and the user has to
     * press again. The empty checks use the untrimmed text.
     */
    private boolean mCommonIsNull() {
        if (et_unit_name.getText().toString().isEmpty()) {
            snakeBarToast("请输入单位名称！");
            return true;
        } else {
            Editable edText = et_unit_name.getText(); //返回的是可编辑的对象Editable
            if (edText.length() > 12) {
                snakeBarToastLong("单位名称最多12个汉字！");
                if (edText.length() > 12) {
                    et_unit_name.setText(edText.subSequence(0, 12)); //进行裁剪
                }
                return true;
            } else {
                if (nice_spinner_nature.getTag().equals("1")) {
                    snakeBarToast("请选择单位性质！");
                    return true;
                } else {
                    if (nice_spinner_type.getTag().equals("2")) {
                        snakeBarToast("请选择行业类别！");
                        return true;
                    } else {
                        if (et_post_name.getText().toString().isEmpty()) {
                            snakeBarToast("请输入岗位名称！");
                            return true;
                        } else {
                            Editable edTextPost = et_post_name.getText(); //返回的是可编辑的对象Editable
                            if (edTextPost.length() > 12) {
                                snakeBarToastLong("岗位名称最多12个汉字！");
                                if (edTextPost.length() > 12) {
                                    et_post_name.setText(edTextPost.subSequence(0, 12)); //进行裁剪
                                }
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Submits the trimmed names with natureText and typeText. A null result, -1 or any code other
     * than 0 leaves the page as it is. A result of 0 opens CertificateDetailsActivity while the
     * button reads "下一步", and otherwise returns RESULT_OK and finishes.
     */
    private void saveModify() {
        String company = et_unit_name.getText().toString().trim();
        String position_name = et_post_name.getText().toString().trim();
        workBackgroundNetMaster.getWorkBackgroundData(company, natureText, typeText, position_name,new CacheManager.SingleBeanResultObserver<Integer>() {
            @Override
            public void result(Integer data) {
                if (data != null && data != -1) {
                    if (data == 0) {
                        if (WorkBackgroundActivity.this.tv_next_step.getText().toString().trim().equals("下一步")) {
                            skip(CertificateDetailsActivity.class,false);
                        } else {
                            WorkBackgroundActivity.this.setResult(RESULT_OK);
                            finish();
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces the default back handling with mBackRefreshUpPageData, which only finishes;
     * super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        mBackRefreshUpPageData();
    }

    private void mBackRefreshUpPageData() {
        finish();//点击左上角返回
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending 201 or 205 messages so handleMessage cannot touch views after destroy, and
        // the handler's reference to the activity is no longer held by queued messages.
        mHandler.removeCallbacksAndMessages(null);
    }
}
