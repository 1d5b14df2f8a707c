/*
 * Shows one course's detail page and runs its purchase flow. The course is looked up by the d_id
 * intent extra with a GET request; the parsed CourseDetailBean fills the header, course info and
 * description images. Tapping the order button reads the profession saved on the home page and
 * takes one of two paths: it goes straight to payment with the course's listed price, or it opens
 * a bottom popup. In the popup, radio buttons, a subject grid or four subject checkboxes choose a
 * price before payment. Share results and popup dimming go through one Handler, and a broadcast
 * receiver updates the unread-chat badge.
 */
package com.torbetro.hushi.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.homeProfessional.Best_SellerCustom_DetailsActivity;
import com.torbetro.hushi.activity.homeProfessional.HomePageBigBean;
import com.torbetro.hushi.adapter.CourseDetail_SubjectAdapter;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.CourseDetailBean;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.SubjectBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.service.UploadInfoService;
import com.torbetro.hushi.share.ShareHelper;
import com.torbetro.hushi.user_info_collect.collector.ShopMallPageCollector;
import com.torbetro.hushi.util.BitmapUtilsGenerator;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.JSONUtils;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.SystemUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.view.NoScrollListView;
import com.torbetro.hushi.view.WrapContentViewpager;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sobot.chat.SobotApi;
import com.sobot.chat.utils.LogUtils;
import com.socks.library.KLog;

import solnovan.HzSDK_ShareInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most click handlers and popup helpers read courseDetailBean.info without a null check, so they
 * assume the detail request has already succeeded.
 */
public class CourseDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_PERMISSION_ALL_NEEDED = 0;
    private List<String> planToRequestPermissions = Arrays.asList(
            Manifest.permission.CALL_PHONE
    );
    private List<String> notPassedPermissions = new ArrayList<>();
    private TabLayout tabLayout;
    private WrapContentViewpager viewPager;
    private ImageView img_head;
    private TextView tv_name;
    private TextView tv_try_to_learn;
    private TextView tv_consultation;
    private TextView tv_customized;
    private LinearLayout lin_stage_title;
    private LinearLayout lin_stage_1;
    private LinearLayout lin_stage_2;
    private RadioButton radb_1;
    private RadioButton radb_2;
    private TextView tv_low_price;
    private NoScrollListView noscro_ListView;
    private LinearLayout lin_view;
    private LinearLayout lin_course_info;
    private TextView tv_startTime;
    private TextView tv_teaching_methods;
    private TextView tv_teacherName;
    private TextView tv_teacher_dec;
    private LinearLayout lin_view2;
    private TextView tv_content;

    private TextView tv_integral_content;
    private LinearLayout lin_default_icon;
    private LinearLayout lin_normal_icon;

    /**
     * Course id taken from the launching intent; sent as the "did" query parameter and reported as
     * shop_id when the page finishes.
     */
    private String d_id;
    private TextView tv_share;

    /**
     * Stays null until a response with result 0 is parsed in parserData; the share, chat and buy
     * paths check it before reading info.
     */
    private CourseDetailBean courseDetailBean;

    private LinearLayout llBack;
    private TextView tv_top_title;
    private ImageView adapter;
    private LinearLayout lin_ke_mu;
    private HttpUtils_2 httpUtils;
    private TextView tv_pic_desc_empty;
    private TextView tv_title_head;
    private TextView tv_time_head;

    private TextView tv_price_head;
    private TextView tv_click_detail;
    private LinearLayout ll_pic_wrapper;
    private SystemUtil systemUtil;

    private User user;
    private MyReceiver receiver;
    private TextView unread_msg_num;
    private TextView tv_commonity_price;
    /**
     * Its focusable flag doubles as the "purchase allowed" state: mDefaultFocusable sets it with
     * the normal background, mNoFocusable clears it with a grey one, and the buy click reads it
     * back.
     */
    private TextView tv_buy_now;
    private TextView tv_selected_num;
    /**
     * Name of the subject last tapped in the grid; it is sent as more_params for type "10" courses
     * and stays null until a grid item is tapped.
     */
    private String selected_subject;
    private LinearLayout main_root_view;
    private String tid;
    private String cname;
    private String tname;
    private PopupWindow popWindowLoader;
    private GridView mGridView;

    /**
     * The listener on this group is replaced depending on the profession: mIsChecked checks all
     * four boxes, while mDefaultNoSelected clears the grid selection and price.
     */
    private RadioGroup lin_four;
    private LinearLayout lin_bottom;
    private View view;
    private LinearLayout lin_checkbox_yaoshi;
    private CheckBox chb_1;
    private CheckBox chb_2;
    private CheckBox chb_3;
    private CheckBox chb_4;
    private CourseDetail_SubjectAdapter courseDetail_subjectAdapter;
    /**
     * Trimmed checkbox labels, refreshed by each checkbox listener and again by getYaoShiSubject
     * before they are joined into the more_params string.
     */
    private String chb_1Text;
    private String chb_2Text;
    private String chb_3Text;
    private String chb_4Text;
    private ShopMallPageCollector shopMallPageCollector;
    private TextView tv_yi_bao;
    /**
     * Enrolled count and capacity from the intent extras; both default to 0 when missing.
     */
    private int bk_count;
    private int total_count;
    private int buy_number;
    /**
     * 申请支付和下单提交
     */
    private Intent intent;
    private List<HomePageBigBean.CustomItem> custom_list;

    private final String NUMBER = "100-0000-0000";

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //记录用户进入界面的时间
        shopMallPageCollector = ShopMallPageCollector.getInstance();
        // Starts timing the visit; the end of the visit is reported in finish() through
        // UploadInfoService.
        shopMallPageCollector.recordEnterTime();

        httpUtils = new HttpUtils_2();
        systemUtil = new SystemUtil(this);

        d_id = getIntent().getStringExtra("d_id");
        bk_count = getIntent().getIntExtra("bk_count", 0);
        total_count = getIntent().getIntExtra("total_count", 0);

        // The layout must be set before setUpView, because every findViewById there would
        // otherwise return null.
        setContentView(R.layout.activity_course_detail_new);
        setUpView();
    }

    private void setUpView() {
        main_root_view = (LinearLayout) findViewById(R.id.main_root_view);
        ll_pic_wrapper = (LinearLayout) findViewById(R.id.ll_pic_wrapper);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_title_head = (TextView) findViewById(R.id.tv_title_head);
        tv_time_head = (TextView) findViewById(R.id.tv_time_head);
        tv_price_head = (TextView) findViewById(R.id.tv_price_head);

        mStage();

        tv_consultation = (TextView) findViewById(R.id.tv_consultation);
        tv_try_to_learn = (TextView) findViewById(R.id.tv_try_to_learn);
        tv_customized = (TextView) findViewById(R.id.tv_customized);
        img_head = (ImageView) findViewById(R.id.img_head);

        tv_integral_content = (TextView) findViewById(R.id.tv_integral_content);

        mCourseInfoView();

        lin_default_icon = (LinearLayout) findViewById(R.id.lin_default_icon);
        lin_normal_icon = (LinearLayout) findViewById(R.id.lin_normal_icon);

        unread_msg_num = (TextView) findViewById(R.id.unread_msg_num);
        noscro_ListView = (NoScrollListView) findViewById(R.id.noscro_ListView);

        tv_pic_desc_empty = (TextView) findViewById(R.id.tv_pic_desc_empty);

        tv_low_price = (TextView) findViewById(R.id.tv_low_price);
        //添加中划线
        tv_low_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_yi_bao = (TextView) findViewById(R.id.tv_yi_bao);
        lin_bottom = (LinearLayout) findViewById(R.id.lin_bottom);
    }

    /**
     * Binds the popup's controls into fields, installs the radio and checkbox listeners, then sets
     * the first image and price. It must run before the popup is shown and before
     * mSettingProfessional, which uses radb_1, radb_2, lin_four and the checkboxes bound here.
     */
    private void initPopuWindow(final View view) {

        ImageView img_commonity = (ImageView) view.findViewById(R.id.img_commonity);

        tv_commonity_price = (TextView) view.findViewById(R.id.tv_commonity_price);

        tv_buy_now = (TextView) view.findViewById(R.id.tv_buy_now);

        lin_four = (RadioGroup) view.findViewById(R.id.lin_four);
        radb_1 = (RadioButton) view.findViewById(R.id.radb_1);
        radb_2 = (RadioButton) view.findViewById(R.id.radb_2);

        mIsChecked();

        lin_checkbox_yaoshi = (LinearLayout) view.findViewById(R.id.lin_checkbox_yaoshi);

        chb_1 = (CheckBox) view.findViewById(R.id.chb_1);
        chb_2 = (CheckBox) view.findViewById(R.id.chb_2);
        chb_3 = (CheckBox) view.findViewById(R.id.chb_3);
        chb_4 = (CheckBox) view.findViewById(R.id.chb_4);

        mSelectedCheckBox();

        // courseDetailBean itself is dereferenced here, so opening the popup before the detail
        // response arrives would throw.
        if (courseDetailBean.info != null) {
            BitmapUtilsGenerator.getInstance(context, R.drawable.place_icon_teacher_custom)
                    .display(img_commonity, HttpConfig.HEADIMAGE.concat(courseDetailBean.info.thumb));

            // Types "2" and "3" start at the four-subject price (sike), matching the boxes later
            // checked by default; type "10" starts at 0.00 until a grid subject is picked.
            if (courseDetailBean.info.d_typeid.equals("2") || courseDetailBean.info.d_typeid.equals("3")) {
                tv_commonity_price.setText(courseDetailBean.info.sike);

            } else if (courseDetailBean.info.d_typeid.equals("10")) {
                tv_commonity_price.setText("0.00");
            }

        }
    }

    /**
     * Each box follows the same pattern: checking sets the highlighted background and tag "0";
     * unchecking sets the plain background and the box's own tag ("1" to "4"). Then the price is
     * recomputed and the label is stored.
     */
    private void mSelectedCheckBox() {
        chb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton buttonView,boolean isChecked){
                if (isChecked) {
                    chb_1.setBackgroundResource(R.drawable.shape_queue_course_professional);
                    // The tags are read in the buy click: when all four hold their unchecked
                    // values, the order is refused.
                    chb_1.setTag("0");
                    mChecked_1_True();
                    chb_1Text = buttonView.getText().toString().trim();
                } else {
                    chb_1.setBackgroundResource(R.drawable.shape_question_you_yong);
                    chb_1.setTag("1");
                    mChecked_1_True();
                    chb_1Text = buttonView.getText().toString().trim();
                }
            }
        });

        chb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton buttonView,boolean isChecked){
                if (isChecked) {
                    chb_2.setBackgroundResource(R.drawable.shape_queue_course_professional);
                    chb_2.setTag("0");
                    mChecked_1_True();
                    chb_2Text = buttonView.getText().toString().trim();
                } else {
                    chb_2.setBackgroundResource(R.drawable.shape_question_you_yong);
                    chb_2.setTag("2");
                    mChecked_1_True();
                    chb_2Text = buttonView.getText().toString().trim();
                }
            }
        });

        chb_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton buttonView,boolean isChecked){
                if (isChecked) {
                    chb_3.setBackgroundResource(R.drawable.shape_queue_course_professional);
                    chb_3.setTag("0");
                    mChecked_1_True();
                    chb_3Text = buttonView.getText().toString().trim();
                } else {
                    chb_3.setBackgroundResource(R.drawable.shape_question_you_yong);
                    chb_3.setTag("3");
                    mChecked_1_True();
                    chb_3Text = buttonView.getText().toString().trim();
                }
            }
        });

        chb_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton buttonView,boolean isChecked){
                if (isChecked) {
                    chb_4.setBackgroundResource(R.drawable.shape_queue_course_professional);
                    chb_4.setTag("0");
                    mChecked_1_True();
                    chb_4Text = buttonView.getText().toString().trim();
                } else {
                    chb_4.setBackgroundResource(R.drawable.shape_question_you_yong);
                    chb_4.setTag("4");
                    mChecked_1_True();
                    chb_4Text = buttonView.getText().toString().trim();
                }
            }
        });

    }

    /**
     * Chooses the price field by how many of the four boxes are checked: four gives sike, three
     * sanke, two liangke, one yike, and none shows 0.00 and disables buying. For example, with
     * chb_1 and chb_3 checked the three-box test fails, and the pair (chb_1, chb_3) matches the
     * two-box test, so liangke is shown.
     */
    private void mChecked_1_True() {
        if ((chb_1.isChecked() && chb_2.isChecked()) && chb_3.isChecked() && chb_4.isChecked()) {
            //四门都有
            tv_commonity_price.setText(courseDetailBean.info.sike);
            mDefaultFocusable();
        } else if (chb_1.isChecked() && chb_2.isChecked() && chb_3.isChecked()
                || chb_1.isChecked() && chb_2.isChecked() && chb_4.isChecked()
                || chb_1.isChecked() && chb_3.isChecked() && chb_4.isChecked()
                || chb_2.isChecked() && chb_3.isChecked() && chb_4.isChecked()) {
            //三门
            mSanKePrice();
            mDefaultFocusable();
        } else if ((chb_1.isChecked() && chb_2.isChecked())
                || (chb_3.isChecked() && chb_4.isChecked())
                || (chb_1.isChecked() && chb_3.isChecked())
                || (chb_1.isChecked() && chb_4.isChecked())
                || (chb_2.isChecked() && chb_3.isChecked())
                || (chb_2.isChecked() && chb_4.isChecked())) {
            //两门
            mLianKePrice();
            mDefaultFocusable();
        } else if (!chb_1.isChecked() && !chb_2.isChecked() && !chb_3.isChecked() && !chb_4.isChecked()) {
            //0.00
            tv_commonity_price.setText("0.00");
            if (!(chb_1.isChecked() || chb_2.isChecked() || chb_3.isChecked() || chb_4.isChecked())) {
                mNoFocusable();
            } else {
                mDefaultFocusable();
            }
        } else {
            //一门有
            mYiKePrice();
            mDefaultFocusable();
        }
    }

    /**
     * Greys out the buy button and clears its focusable flag, which the buy click treats as "no
     * subject chosen".
     */
    private void mNoFocusable() {
        tv_buy_now.setBackgroundResource(R.color.grayBg);
        tv_buy_now.setFocusable(false);
    }

    /**
     * Builds the comma-joined list of checked subject labels, in checkbox order, for the
     * more_params extra; it returns an empty string when nothing is checked. With all four checked
     * it also resets the shown price to sike.
     */
    private String mSendSubjectParams() {
        getYaoShiSubject();
        String moreParams = "";
        if ((chb_1.isChecked() && chb_2.isChecked()) && chb_3.isChecked() && chb_4.isChecked()) {
            //四门都有
            tv_commonity_price.setText(courseDetailBean.info.sike);

            // For example, with the pharmacist labels and only chb_2 and chb_4 checked, the
            // two-box branch below yields "专业知识二,综合知识与技能".
            moreParams = chb_1Text.concat(",").concat(chb_2Text).concat(",").concat(chb_3Text).concat(",").concat(chb_4Text);
        } else if (chb_1.isChecked() && chb_2.isChecked() && chb_3.isChecked()
                || chb_1.isChecked() && chb_2.isChecked() && chb_4.isChecked()
                || chb_1.isChecked() && chb_3.isChecked() && chb_4.isChecked()
                || chb_2.isChecked() && chb_3.isChecked() && chb_4.isChecked()) {
            //三门
            if (chb_1.isChecked() && chb_2.isChecked() && chb_3.isChecked()) {
                moreParams = chb_1Text.concat(",").concat(chb_2Text).concat(",").concat(chb_3Text);
            } else if (chb_1.isChecked() && chb_2.isChecked() && chb_4.isChecked()) {
                moreParams = chb_1Text.concat(",").concat(chb_2Text).concat(",").concat(chb_4Text);
            } else if (chb_1.isChecked() && chb_3.isChecked() && chb_4.isChecked()) {
                moreParams = chb_1Text.concat(",").concat(chb_3Text).concat(",").concat(chb_4Text);
            } else {
                moreParams = chb_2Text.concat(",").concat(chb_3Text).concat(",").concat(chb_4Text);
            }
        } else if ((chb_1.isChecked() && chb_2.isChecked())
                || (chb_3.isChecked() && chb_4.isChecked())
                || (chb_1.isChecked() && chb_3.isChecked())
                || (chb_1.isChecked() && chb_4.isChecked())
                || (chb_2.isChecked() && chb_3.isChecked())
                || (chb_2.isChecked() && chb_4.isChecked())) {
            //两门

            if ((chb_1.isChecked() && chb_2.isChecked())) {
                moreParams = chb_1Text.concat(",").concat(chb_2Text);

            } else if ((chb_3.isChecked() && chb_4.isChecked())) {
                moreParams = chb_3Text.concat(",").concat(chb_4Text);
            } else if ((chb_1.isChecked() && chb_3.isChecked())) {
                moreParams = chb_1Text.concat(",").concat(chb_3Text);
            } else if ((chb_1.isChecked() && chb_4.isChecked())) {
                moreParams = chb_1Text.concat(",").concat(chb_4Text);
            } else if ((chb_2.isChecked() && chb_3.isChecked())) {
                moreParams = chb_2Text.concat(",").concat(chb_3Text);
            } else {
                moreParams = chb_2Text.concat(",").concat(chb_4Text);
            }

        } else if (chb_1.isChecked() || chb_2.isChecked() || chb_3.isChecked() || chb_4.isChecked()) {
            //一门有
            if (chb_1.isChecked()) {
                moreParams = chb_1Text;
            } else if (chb_2.isChecked()) {
                moreParams = chb_2Text;
            } else if (chb_3.isChecked()) {
                moreParams = chb_3Text;
            } else {
                moreParams = chb_4Text;
            }

        }
        return moreParams;
    }

    /**
     * Re-reads the labels so the list matches whatever setText last applied, for example after
     * initYaoShiSubject or initWeiShengZhiChenSubject relabelled the boxes.
     */
    private void getYaoShiSubject() {
        chb_1Text = chb_1.getText().toString().trim();
        chb_2Text = chb_2.getText().toString().trim();
        chb_3Text = chb_3.getText().toString().trim();
        chb_4Text = chb_4.getText().toString().trim();
    }

    private void mYiKePrice() {
        tv_commonity_price.setText(courseDetailBean.info.yike);
    }

    private void mSanKePrice() {
        tv_commonity_price.setText(courseDetailBean.info.sanke);
    }

    private void mLianKePrice() {
        tv_commonity_price.setText(courseDetailBean.info.liangke);
    }

    /**
     * Either radio choice highlights the chosen button and re-selects all four subjects. That
     * fires each checkbox listener, and mChecked_1_True sets the price; the explicit sike below
     * then shows the four-subject price.
     */
    private void mIsChecked() {
        lin_four.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radb_1:
                        radb_1.setBackgroundResource(R.drawable.shape_queue_course_professional);
                        radb_2.setBackgroundResource(R.drawable.shape_question_you_yong);
                        //设置四门都选中
                        mDefaultMutliSelected();
                        tv_commonity_price.setText(courseDetailBean.info.sike);
                        mDefaultFocusable();
                        break;
                    case R.id.radb_2:
                        radb_2.setBackgroundResource(R.drawable.shape_queue_course_professional);
                        radb_1.setBackgroundResource(R.drawable.shape_question_you_yong);

                        //设置四门都选中
                        mDefaultMutliSelected();
                        tv_commonity_price.setText(courseDetailBean.info.sike);
                        mDefaultFocusable();
                        break;
                }

            }
        });
    }

    /**
     * Each setChecked call that changes a box's state fires that box's listener, so the tags,
     * backgrounds and price are all updated as a side effect.
     */
    private void mDefaultMutliSelected() {
        chb_1.setChecked(true);
        chb_2.setChecked(true);
        chb_3.setChecked(true);
        chb_4.setChecked(true);
    }

    /**
     * 选择对应的科目
     */
    private void mSelectSubject() {
        // Inflates the bottom popup, fills the grid with four fixed subjects and wires the grid,
        // close and buy handlers. It also shows the popup at the bottom of main_root_view and
        // restores full window opacity when the popup is dismissed.
        view = LayoutInflater.from(this).inflate(R.layout.pop_choose_ke_mu, null);

        mGridView = (GridView) view.findViewById(R.id.popu_selcet_ke_mu_gv);

        ArrayList<SubjectBean> mData = new ArrayList<>();
        mData.add(new SubjectBean("临床"));
        mData.add(new SubjectBean("中医"));
        mData.add(new SubjectBean("中西医"));
        mData.add(new SubjectBean("口腔"));

        courseDetail_subjectAdapter = new CourseDetail_SubjectAdapter(this, mData);
        mGridView.setAdapter(courseDetail_subjectAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Grid positions map to price fields in the order added above: 0 clinical, 1
                // Chinese medicine, 2 integrated, and any other position to the last field.
                SubjectBean itemAtPosition = (SubjectBean) parent.getItemAtPosition(position);
                selected_subject = itemAtPosition.getSubject();
                courseDetail_subjectAdapter.setPosition(position);

                // Both branches make the same calls. Because the second radb_2 test runs last, the
                // final price is the assistant price when radb_2 is checked and the practicing
                // price otherwise.
                if (tv_buy_now.isFocusable()) {
                    if (radb_1.isChecked()) {
                        mZhiYeYiShi_Price(position);
                    } else {
                        mZhuLiYiShi_Price(position);
                    }

                    if (radb_2.isChecked()) {
                        mZhuLiYiShi_Price(position);
                    } else {
                        mZhiYeYiShi_Price(position);
                    }

                } else {
                    if (radb_1.isChecked()) {
                        mZhiYeYiShi_Price(position);
                    } else {
                        mZhuLiYiShi_Price(position);
                    }

                    if (radb_2.isChecked()) {
                        mZhuLiYiShi_Price(position);
                    } else {
                        mZhiYeYiShi_Price(position);
                    }
                }
                // Any grid tap enables buying, since a subject is now chosen.
                mDefaultFocusable();
            }
        });

        // Full screen width with height fitted to the content; the popup only appears once
        // showAtLocation is called below.
        popWindowLoader = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //点击空白处时，隐藏掉pop窗口
        popWindowLoader.setFocusable(true);
        // Called before the popup is shown, so the price and listeners are in place when it
        // appears.
        initPopuWindow(view);

        popWindowLoader.setAnimationStyle(R.style.PopupAnimation_Up_Down);
        //设置位置
        popWindowLoader.showAtLocation(main_root_view, Gravity.BOTTOM, 0, 0);
        popWindowLoader.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The Float 1 boxed into msg.obj tells the handler to restore the window to fully
                // opaque after the dimming set while the popup was open.
                sharedResultHandler.obtainMessage(DISMISS_POPUWINDOW_FALG, (float) 1).sendToTarget();
            }
        });

        view.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindowLoader.dismiss();
            }
        });

        // Validates the selection, then either sends the user home to pick a profession (zero
        // price) or starts payment with the displayed price and closes the popup. When not logged
        // in, mIsLogin already shows a prompt and opens the login page.
        view.findViewById(R.id.tv_buy_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseDetailBean != null && courseDetailBean.info != null) {
                    // An unfocusable button means the last recount or radio change left no subject
                    // chosen.
                    if (!tv_buy_now.isFocusable()) {
                        snakeBarToast("至少选一科目");
                        tv_buy_now.setBackgroundResource(R.color.grayBg);
                    } else {

                        // Tags are null until a box's listener has run, so this test only matches
                        // after all four boxes have been unchecked at least once.
                        if (chb_1.getTag() == "1" && chb_2.getTag() == "2" && chb_3.getTag() == "3" && chb_4.getTag() == "4") {
                            snakeBarToast("至少选一科目");

                        } else {
                            tv_buy_now.setBackgroundResource(R.color.custom_normal);
                            //获取到价格
                            String d_price = tv_commonity_price.getText().toString().trim();

                            // mIsLogin returns true when the user is not logged in, so the
                            // purchase continues only for a logged-in user.
                            if (!mIsLogin()) {
                                if (d_price != null) {
                                    // A price of "0" or "0.00" means no priced option was
                                    // selected; the page closes and MainActivity opens so the
                                    // profession can be chosen on the home page.
                                    if (d_price.equals("0") || d_price.equals("0.00")) {
                                        snakeBarToast("请在首页顶部选择对应专业，重新下单购买！");
                                        skip(MainActivity.class, false);
                                        finish();
                                    } else {

                                        mBuyNowMethodTwo(d_price);
                                        popWindowLoader.dismiss();

                                    }
                                }
                            }

                        }
                    }
                } else {
                    snakeBarToast("数据异常!");
                }
            }
        });
    }

    private void mYiShiDefaultNoSelected_Price() {
        tv_commonity_price.setText("0.00");
    }

    /**
     * Practicing-level prices from yishiprice, keyed by grid position; position 3 or higher falls
     * to the last field.
     */
    private void mZhiYeYiShi_Price(int position) {
        if (position == 0) {
            tv_commonity_price.setText(courseDetailBean.info.yishiprice.lczy);
        } else if (position == 1) {
            tv_commonity_price.setText(courseDetailBean.info.yishiprice.zyzy);
        } else if (position == 2) {
            tv_commonity_price.setText(courseDetailBean.info.yishiprice.zxyzy);
        } else {
            tv_commonity_price.setText(courseDetailBean.info.yishiprice.kqzy);
        }

    }

    /**
     * Assistant-level counterpart of mZhiYeYiShi_Price, with the same position mapping.
     */
    private void mZhuLiYiShi_Price(int position) {
        if (position == 0) {
            tv_commonity_price.setText(courseDetailBean.info.yishiprice.lczl);
        } else if (position == 1) {
            tv_commonity_price.setText(courseDetailBean.info.yishiprice.zyzl);
        } else if (position == 2) {
            tv_commonity_price.setText(courseDetailBean.info.yishiprice.zxyzl);
        } else {
            tv_commonity_price.setText(courseDetailBean.info.yishiprice.kqzl);
        }
    }

    /**
     * Starts payment with the price shown in the popup. It adds profession and subject extras
     * according to d_typeid; types other than "2", "3" and "10" get neither extra.
     */
    private void mBuyNowMethodTwo(final String final_d_price) {
        if (courseDetailBean != null && courseDetailBean.info != null) {
            intent = new Intent();
            Log.i("TAG", "pay info: " + courseDetailBean.info.toString());
            intent.putExtra("activity_title", "支付");
            intent.putExtra("pay_url", HttpConfig.CHARGE);

            intent.putExtra("d_id", courseDetailBean.info.d_id);
            intent.putExtra("d_title", courseDetailBean.info.d_title);
            intent.putExtra("d_price", final_d_price);
            intent.putExtra("d_thumb", courseDetailBean.info.thumb);
            intent.putExtra("tag", 1);
            //医师
            if (courseDetailBean.info.d_typeid.equals("10")) {
                // selected_subject may still be null here if the grid was never tapped.
                intent.putExtra("more_params", selected_subject);

                if (radb_1.isChecked()) {
                    if (radb_1.getText().toString().trim().equals("执业医师")) {
                        intent.putExtra("professional", "执业医师");
                    } else {
                        intent.putExtra("professional", "助理医师");
                    }
                } else {
                    intent.putExtra("professional", "助理医师");
                }

                // This block runs after the radb_1 block and always overwrites "professional". The
                // net result is "助理医师" only when radb_2 is checked and labelled so; otherwise it
                // is "执业医师".
                if (radb_2.isChecked()) {
                    if (radb_2.getText().toString().trim().equals("助理医师")) {
                        intent.putExtra("professional", "助理医师");
                    } else {
                        intent.putExtra("professional", "执业医师");
                    }
                } else {
                    intent.putExtra("professional", "执业医师");
                }

            } else if (courseDetailBean.info.d_typeid.equals("2")) {//药师

                if (radb_1.isChecked()) {
                    if (radb_1.getText().toString().trim().equals("中药")) {
                        intent.putExtra("professional", "中药");
                    } else {
                        intent.putExtra("professional", "西药");

                    }
                } else {
                    intent.putExtra("professional", "西药");
                }

                // As with type "10", this later block decides the value: "西药" when radb_2 is
                // checked and labelled "西药", otherwise "中药".
                if (radb_2.isChecked()) {
                    if (radb_2.getText().toString().trim().equals("西药")) {
                        intent.putExtra("professional", "西药");
                    } else {
                        intent.putExtra("professional", "中药");

                    }
                } else {
                    intent.putExtra("professional", "中药");
                }

                // The subject list comes from the four checkboxes, for example "专业知识一,药事管理与法规"
                // when only chb_1 and chb_3 are checked.
                String moreParams = mSendSubjectParams();

                intent.putExtra("more_params", moreParams);

            } else if (courseDetailBean.info.d_typeid.equals("3")) {//卫生职称

                // Title-exam courses use a single fixed profession label; the subjects still come
                // from the checkboxes.
                intent.putExtra("professional", "卫生职称");
                String moreParams = mSendSubjectParams();
                intent.putExtra("more_params", moreParams);

            }

            // Both payment paths open the same activity with tag 1; only the price and the two
            // extra fields differ.
            intent.setClass(context, Best_SellerCustom_DetailsActivity.class);

            startActivity(intent);
        } else {
            snakeBarToast("数据异常!");
        }
    }

    /**
     * 分享
     */
    private void mShareMethod() {
        String shareUrl = "http://www.share-site.example";
        // Sharing is skipped entirely when the data is missing or the title is empty.
        if (courseDetailBean != null && courseDetailBean.info != null && !courseDetailBean.info.d_title.equals("")) {

            // The title argument is emptied when the thumbnail is empty, and the content argument
            // carries the course price.
            HzSDK_ShareInfo hzSdkShareInfo = new HzSDK_ShareInfo(HttpConfig.HEADIMAGE.concat(courseDetailBean.info.thumb),//分享图标URL
                    shareUrl,//点击后直达页面URL
                    courseDetailBean.info.thumb.equals("") ? "" : courseDetailBean.info.d_title,//分享标题
                    courseDetailBean.info.d_price.equals("") ? "" : courseDetailBean.info.d_price); //分享内容

            // Results come back through oneKeyShareCallBack, which posts a message so the toast is
            // shown by sharedResultHandler.
            ShareHelper.getInstance().showShare(CourseDetailActivity.this, hzSdkShareInfo.getDefaultInstance(), oneKeyShareCallBack, "1");

        }
    }

    private void mStage() {
        tv_click_detail = (TextView) findViewById(R.id.tv_click_detail);
        lin_stage_title = (LinearLayout) findViewById(R.id.lin_stage_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        lin_stage_1 = (LinearLayout) findViewById(R.id.lin_stage_1);
        lin_stage_2 = (LinearLayout) findViewById(R.id.lin_stage_2);
    }

    private void mCourseInfoView() {
        lin_view = (LinearLayout) findViewById(R.id.lin_view);
        lin_course_info = (LinearLayout) findViewById(R.id.lin_course_info);
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_teaching_methods = (TextView) findViewById(R.id.tv_Teaching_Methods);
        tv_teacherName = (TextView) findViewById(R.id.tv_teacherName);
        lin_view2 = (LinearLayout) findViewById(R.id.lin_view2);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {
        super.initData();

        tv_top_title.setText("课程详情");

        // Builds the enrolment line from the intent extras; for example, bk_count 3 and
        // total_count 50 give "已报3/50".
        tv_yi_bao.setText("已报".concat(String.valueOf(bk_count)).concat("/").concat(String.valueOf(total_count)));

        getDataFromData();
    }

    private void getDataFromData() {
        // Without a network, only a toast is shown and the page keeps its default, unfilled views.
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
        } else {
            LoadingDialog.showProgress(this);
            String url = HttpConfig.COURSE_DETAIL_MODIFY;

            Intent intent = getIntent();
            KLog.json("d_id==========:" + d_id);

            RequestParams params = new RequestParams();
            // Each request carries the MD5-based token together with the course id.
            params.addQueryStringParameter("token", MD5Encoder.getMD5());
            params.addQueryStringParameter("did", d_id);

            requestData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LoadingDialog.dismissProgressDialog();
                    String jsonString = responseInfo.result;
                    KLog.json("课程详情", jsonString);
                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            // The result field is parsed as an int; only 0 leads to parsing, and
                            // any other code is ignored after the progress dialog closes.
                            int resultCode = Integer.parseInt(jsonObject.getString("result"));
                            switch (resultCode) {
                                case 0:
                                    // parserData receives the whole response and pulls out its
                                    // "data" node itself.
                                    parserData(jsonString);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }

                @Override
                public void onFailure(HttpException exception, String meg) {
                    LoadingDialog.dismissProgressDialog();
                    ToastUtil.showLong(context, "请求课程详情出错");
                    KLog.e("请求课程详情出错");
                }
            });

        }
    }

    private void parserData(String jsonString) {
        String data = JSONUtils.getNoteJson(jsonString, "data");
        // json2Bean1 may yield null, and that case is handled below by showing the default icons.
        courseDetailBean = JSONUtils.json2Bean1(data, CourseDetailBean.class);

        // The normal icon block is shown only when a bean was produced; otherwise the default
        // placeholder block stays visible.
        if (null != courseDetailBean) {
            lin_default_icon.setVisibility(View.GONE);
            lin_normal_icon.setVisibility(View.VISIBLE);
            initTopData(courseDetailBean);

            mCourseInfoData(courseDetailBean);
            LoadingDialog.dismissProgressDialog();
        } else {
            lin_default_icon.setVisibility(View.VISIBLE);
            lin_normal_icon.setVisibility(View.GONE);
        }
    }

    private void mCourseInfoData(CourseDetailBean courseDetailBean) {

        if (courseDetailBean.info != null) {
            // The teacher section is hidden only when the teacher name, teacher description and
            // teaching style are all empty; the start time below is set either way.
            if (courseDetailBean.info.tname.isEmpty() && courseDetailBean.info.t_desc.isEmpty() && courseDetailBean.info.d_style.isEmpty()) {
                lin_view.setVisibility(View.GONE);
                lin_course_info.setVisibility(View.GONE);
            } else {
                lin_course_info.setVisibility(View.VISIBLE);
                lin_view.setVisibility(View.VISIBLE);
                tv_teacherName.setText(courseDetailBean.info.tname);

                // Style "0" means online teaching; any other value, including an empty one, shows
                // face-to-face.
                if (courseDetailBean.info.d_style.equals("0")) {
                    tv_teaching_methods.setText("网络授课");
                } else {
                    tv_teaching_methods.setText("面授");
                }

            }
            tv_startTime.setText(courseDetailBean.info.d_date);
            if (courseDetailBean.info.d_desc.isEmpty()) {
                lin_view2.setVisibility(View.GONE);
            } else {
                lin_view2.setVisibility(View.VISIBLE);
                tv_content.setText(courseDetailBean.info.d_desc);
            }
        }
    }

    /**
     * 初始化头部
     *
     * @param courseDetailBean
     */
    private void initTopData(CourseDetailBean courseDetailBean) {
        if (courseDetailBean.info != null) {

            // The header image URL is HttpConfig.HEADIMAGE followed by the thumb path, with a
            // teacher placeholder shown while it loads.
            BitmapUtilsGenerator.getInstance(context, R.drawable.place_icon_teacher_custom)
                    .display(img_head, HttpConfig.HEADIMAGE.concat(courseDetailBean.info.thumb));

            if (courseDetailBean.info.d_title.equals("")) {
                tv_title_head.setText("暂无课程名称");
            }
            tv_title_head.setText(courseDetailBean.info.d_title);

            // A missing, empty or "0" date hides the start-time line.
            if (courseDetailBean.info.d_date == null || courseDetailBean.info.d_date.isEmpty() || courseDetailBean.info.d_date.equals("0")) {
                tv_time_head.setVisibility(View.GONE);
            } else {
                tv_time_head.setVisibility(View.VISIBLE);
                tv_time_head.setText("开课时间:" + courseDetailBean.info.d_date);
            }

            // The same d_price is used for the header price and the points text below.
            tv_price_head.setText("￥" + courseDetailBean.info.d_price);
            tv_low_price.setText("");
            // The stage title row shows only when stage has text; the two stage rows depend on
            // stageinfo separately.
            if (TextUtils.isEmpty(courseDetailBean.info.stage)) {
                lin_stage_title.setVisibility(View.GONE);
            } else {
                lin_stage_title.setVisibility(View.VISIBLE);
                tv_name.setText(courseDetailBean.info.stage);
            }
            if (TextUtils.isEmpty(courseDetailBean.info.stageinfo)) {
                lin_stage_1.setVisibility(View.GONE);
                lin_stage_2.setVisibility(View.GONE);
            } else {
                lin_stage_1.setVisibility(View.VISIBLE);
                lin_stage_2.setVisibility(View.VISIBLE);
            }
            tv_integral_content.setText("购买可获得" + courseDetailBean.info.d_price + "积分");
            /******
             * 添加图片描述
             */
            if (courseDetailBean.info.pic_desc != null && courseDetailBean.info.pic_desc.size() > 0) {
                tv_pic_desc_empty.setVisibility(View.GONE);
                noscro_ListView.setVisibility(View.VISIBLE);
                // Adds one image per description entry to ll_pic_wrapper, each starting with a
                // placeholder at wrap-content size.
                for (int i = 0; i < courseDetailBean.info.pic_desc.size(); i++) {

                    final ImageView imageView = new ImageView(this);
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    imageView.setLayoutParams(layoutParams);
                    //设置默认占位图片
                    imageView.setImageResource(R.drawable.news_pic_default);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The view is added before loading starts, so the order of images follows
                    // pic_desc even when downloads finish out of order.
                    ll_pic_wrapper.addView(imageView);

                    BitmapUtilsGenerator.getInstance(this, R.drawable.news_pic_default).display(imageView, HttpConfig.COURSE_PIC_DESC_URL + courseDetailBean.info.pic_desc.get(i).url, new BitmapLoadCallBack<ImageView>() {
                        @Override
                        public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                            int screenSizeWidth = systemUtil.screenSize()[0];
                            imageView.setImageBitmap(bitmap);
                            layoutParams.width = screenSizeWidth;//设置为全场景宽
                            // Scales the height to keep the bitmap's aspect ratio at full screen
                            // width. For example, a 1080-pixel screen and a 750×1500 bitmap give
                            // 1080 × 1500 / 750 = 2160.
                            layoutParams.height = (int) (layoutParams.width * bitmap.getHeight() * 1.0 / bitmap.getWidth());//高度自适应
                            imageView.setLayoutParams(layoutParams);
                        }

                        @Override
                        public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {

                        }
                    });
                }
                // Requesting focus on the header image after the views are added keeps the page
                // positioned at its top.
                img_head.requestFocus();
            } else {

                tv_pic_desc_empty.setVisibility(View.VISIBLE);
                noscro_ListView.setVisibility(View.GONE);
            }

        }
    }


    @Override
    protected void setListener() {
        super.setListener();
        // Only these four views are registered here; the other ids handled in onClick need
        // listeners set elsewhere.
        llBack.setOnClickListener(this);
        tv_consultation.setOnClickListener(this);
        tv_customized.setOnClickListener(this);
        tv_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first, then the page's own ids are handled.
        switch (v.getId()) {
            case R.id.tv_share:
                mShareMethod();
                break;
            case R.id.tv_click_detail:
                skip("stageinfo", courseDetailBean.info.stageinfo, AtageDetailsActivity.class, false);
                break;
            case R.id.tv_consultation:
                unread_msg_num.setVisibility(View.GONE);

                mStartSobotChat();

                break;
            case R.id.tv_try_to_learn://试听

                skip(TryToLearnActivity.class, false);

                break;
            case R.id.tv_customized://下单

                // Reads the profession saved on the home page, and the result picks the order
                // path. tid 11, 12 and 14, and tid 10 with cid 125 or 79, pay directly at the
                // listed price. Any other tid opens the subject popup. A null result does nothing.
                new ProfessionChooseHandlerOnHomePage(this).get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
                    @Override
                    public void result(HomePageChoosedClassBean data) {
                        if (data != null) {
                            // tid and cid are trimmed and parsed as ints, so they must hold
                            // numeric text.
                            if (Integer.parseInt(data.getClassBean().tid.trim()) == 11) {
                                mNoEjectPopuw();

                            } else if (Integer.parseInt(data.getClassBean().tid.trim()) == 12) {
                                mNoEjectPopuw();

                            } else if (Integer.parseInt(data.getClassBean().tid.trim()) == 14) {

                                mNoEjectPopuw();

                            } else if (Integer.parseInt(data.getClassBean().tid.trim()) == 10) {

                                if (Integer.parseInt(data.getClassBean().cid.trim()) == 125 || Integer.parseInt(data.getClassBean().cid.trim()) == 79) {
                                    mNoEjectPopuw();
                                } else {
                                    mSelectSubject();
                                    mSettingProfessional();
                                }

                            } else {
                                // mSelectSubject must run first: it creates the popup and binds
                                // the radio buttons, checkboxes and grid that mSettingProfessional
                                // configures.
                                mSelectSubject();
                                mSettingProfessional();
                            }
                        }
                    }
                });
                break;
            case R.id.llBack:
                finish();
                break;
            default:
        }
    }

    /**
     * Pays the listed price without the popup, and only for a logged-in user.
     */
    private void mNoEjectPopuw() {
        if (!mIsLogin()) {
            mBuyNowMethod();
        }
    }

    /**
     * Pays directly for tid 11; otherwise opens the popup, configures it for the profession and
     * dims the window to half opacity.
     */
    private void mIsOrVisible() {

        new ProfessionChooseHandlerOnHomePage(this).get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
            @Override
            public void result(HomePageChoosedClassBean data) {
                if (data != null) {
                    if (Integer.parseInt(data.getClassBean().tid.trim()) == 11) {
                        mBuyNowMethod();
                    } else {
                        mSelectSubject();
                        mSettingProfessional();
                        sharedResultHandler.obtainMessage(DISMISS_POPUWINDOW_FALG, (float) .5).sendToTarget();
                    }
                }
            }
        });

    }

    /**
     * Adapts the popup to the saved profession and dims the window to 0.5 while it is open. tid 2
     * gives the pharmacist checkboxes, 10 the physician grid and 3 the title-exam checkboxes; 12
     * and other values leave the popup as initPopuWindow set it, without dimming.
     */
    private void mSettingProfessional() {
        new ProfessionChooseHandlerOnHomePage(this).get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
            @Override
            public void result(HomePageChoosedClassBean data) {
                if (data != null) {
                    if (Integer.parseInt(data.getClassBean().tid.trim()) == 2) {//中西药

                        mYaoShi_SubjectVisible();
                        sharedResultHandler.obtainMessage(DISMISS_POPUWINDOW_FALG, (float) .5).sendToTarget();
                    } else if (Integer.parseInt(data.getClassBean().tid.trim()) == 10) {

                        mYiShi_SubjectVisible();
                        sharedResultHandler.obtainMessage(DISMISS_POPUWINDOW_FALG, (float) .5).sendToTarget();
                    } else if (Integer.parseInt(data.getClassBean().tid.trim()) == 3) {//卫生职称

                        mWeiShengZhiChen_SubjectVisible();
                        sharedResultHandler.obtainMessage(DISMISS_POPUWINDOW_FALG, (float) .5).sendToTarget();
                    } else if (Integer.parseInt(data.getClassBean().tid.trim()) == 12) {

                    }

                }
            }
        });
    }

    private void mZhuYuYiShi_SubjectVisible() {
        radb_1.setVisibility(View.GONE);
        radb_2.setVisibility(View.GONE);
    }

    /**
     * Shows one radio for the title exam, swaps the grid for the checkboxes, relabels them and
     * reinstalls the all-subjects radio listener.
     */
    private void mWeiShengZhiChen_SubjectVisible() {
        radb_1.setText("卫生职称");
        radb_1.setVisibility(View.VISIBLE);
        radb_2.setVisibility(View.GONE);

        lin_checkbox_yaoshi.setVisibility(View.VISIBLE);
        mGridView.setVisibility(View.GONE);

        initWeiShengZhiChenSubject();
        // The radio listener is installed again after relabelling; setOnCheckedChangeListener
        // replaces the earlier one.
        mIsChecked();
        mDefaultFocusable();
    }

    /**
     * Shows both physician levels and the subject grid instead of the checkboxes; the radio
     * listener set here clears any grid choice when the level changes.
     */
    private void mYiShi_SubjectVisible() {
        radb_1.setText("执业医师");
        radb_2.setText("助理医师");
        radb_1.setVisibility(View.VISIBLE);
        radb_2.setVisibility(View.VISIBLE);

        lin_checkbox_yaoshi.setVisibility(View.GONE);
        mGridView.setVisibility(View.VISIBLE);

        initYiShiSubject();
        // The radio listener is replaced so that switching level resets the grid selection and
        // price instead of checking all four boxes.
        mDefaultNoSelected();
    }

    /**
     * Shows Chinese and Western medicine radios with the four pharmacist checkboxes, then enables
     * buying.
     */
    private void mYaoShi_SubjectVisible() {
        radb_1.setText("中药");
        radb_2.setText("西药");
        radb_1.setVisibility(View.VISIBLE);
        radb_2.setVisibility(View.VISIBLE);

        lin_checkbox_yaoshi.setVisibility(View.VISIBLE);
        mGridView.setVisibility(View.GONE);

        initYaoShiSubject();
        mIsChecked();
        mDefaultFocusable();

    }

    /**
     * Marks purchase as allowed by making the buy button focusable and giving it the normal
     * background.
     */
    private void mDefaultFocusable() {
        tv_buy_now.setFocusable(true);
        tv_buy_now.setBackgroundResource(R.color.custom_normal);
    }

    /**
     * The level radio listener for physicians: a level change clears the grid highlight (-1),
     * disables buying and resets the price to 0.00 until a subject is tapped again.
     */
    private void mDefaultNoSelected() {
        lin_four.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radb_1:
                        radb_1.setBackgroundResource(R.drawable.shape_queue_course_professional);
                        radb_2.setBackgroundResource(R.drawable.shape_question_you_yong);
                        //设置科目没有选择
                        courseDetail_subjectAdapter.setDefaultSelectted(-1);

                        // Buying stays blocked until onItemClick in mSelectSubject re-enables it.
                        mNoFocusable();
                        tv_commonity_price.setText("0.00");
                        break;
                    case R.id.radb_2:
                        radb_2.setBackgroundResource(R.drawable.shape_queue_course_professional);
                        radb_1.setBackgroundResource(R.drawable.shape_question_you_yong);

                        //设置科目没有选择
                        courseDetail_subjectAdapter.setDefaultSelectted(-1);
                        mNoFocusable();
                        tv_commonity_price.setText("0.00");
                        break;
                }

            }
        });
    }

    private void initWeiShengZhiChenSubject() {
        chb_1.setText("基础知识");
        chb_2.setText("专业知识");
        chb_3.setText("相关专业知识");
        chb_4.setText("专业实践能力");
    }

    private void initYiShiSubject() {
        // The physician checkboxes all take the selected grid subject's name, which is null if
        // nothing has been tapped yet.
        chb_1.setText(selected_subject);
        chb_2.setText(selected_subject);
        chb_3.setText(selected_subject);
        chb_4.setText(selected_subject);
    }

    private void initYaoShiSubject() {
        chb_1.setText("专业知识一");
        chb_2.setText("专业知识二");
        chb_3.setText("药事管理与法规");
        chb_4.setText("综合知识与技能");
    }

    /**
     * Direct-payment path with the course's listed price; more_params and professional are sent
     * empty because no options were chosen.
     */
    private void mBuyNowMethod() {

        if (courseDetailBean != null && courseDetailBean.info != null) {

            intent = new Intent();
            Log.i("TAG", "pay info: " + courseDetailBean.info.toString());
            intent.putExtra("activity_title", "支付");
            intent.putExtra("pay_url", HttpConfig.CHARGE);

            intent.putExtra("d_id", courseDetailBean.info.d_id);
            intent.putExtra("d_title", courseDetailBean.info.d_title);
            intent.putExtra("d_price", courseDetailBean.info.d_price);
            intent.putExtra("d_thumb", courseDetailBean.info.thumb);
            intent.putExtra("more_params", "");
            intent.putExtra("professional", "");
            intent.putExtra("tag", 1);
            intent.setClass(context, Best_SellerCustom_DetailsActivity.class);

            startActivity(intent);
        } else {
            snakeBarToast("数据异常!");
        }
    }

    /**
     * Opens customer chat for a logged-in user, passing the course title, image and price when a
     * title is present. It then listens for unread-count broadcasts.
     */
    private void mStartSobotChat() {

        //判断用户是否登录
        if (!mIsLogin()) {
            user = User.getInstance();

            // With no loaded course or an empty title, the chat opens with empty product fields.
            if (courseDetailBean != null && courseDetailBean.info != null && !courseDetailBean.info.d_title.equals("")) {

                sobotModule.startConfigureMethod(user, courseDetailBean.info.d_title,//商品标题
                        courseDetailBean.info.thumb.equals("") ? "" : HttpConfig.HEADIMAGE.concat(courseDetailBean.info.thumb),//商品展示图片
                        courseDetailBean.info.thumb.equals("") ? "" : HttpConfig.HEADIMAGE.concat(courseDetailBean.info.thumb),
                        courseDetailBean.info.d_price.equals("") ? "" : courseDetailBean.info.d_price//商品价格
                );

            } else {
                sobotModule.startConfigureMethod(user, "", "", "", "");

            }

            // The receiver is created once and reused; onDestroy unregisters it when it exists.
            if (receiver == null) {
                receiver = new MyReceiver();
            }
            IntentFilter filter = new IntentFilter();

            filter.addAction("sobot_unreadCountBrocast");

            // Each consultation tap reaches this registration, and the receiver updates the badge
            // in onReceive.
            registerReceiver(receiver, filter);
        }
    }

    /**
     * 判断用户是否登录,如果没有登录，则跳转到登录页
     *
     * @return 未登录时返回true
     */
    private boolean mIsLogin() {
        // True means "not logged in": a snackbar prompt is shown and the login page opened.
        // Callers continue only when it returns false.
        boolean result = false;
        if (!User.hasLogin(context)) {
            ToastUtil.snakeBarToast(context, "请您先登录");

            // 未登录  跳转到登录
            skip(LoginActivity.class, false);

            result = true;
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        //更新小红点（未读消息数）
        String unreadTotalText = "";
        // A zero count leaves the badge text empty; a positive count is shown as its decimal text.
        if (SobotApi.getUnreadMsg(getApplicationContext()) > 0) {
            unreadTotalText = unreadTotalText + SobotApi.getUnreadMsg(getApplicationContext());
        }

        unread_msg_num.setText(unreadTotalText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering and clearing the handler's queued messages happen only when a receiver was
        // created, that is, after a consultation tap.
        if (receiver != null) {
            unregisterReceiver(receiver);

            sharedResultHandler.removeCallbacksAndMessages(null);

        }


    }

    @Override
    public void finish() {
        // After the activity is marked to finish, a service intent with action "0" reports the
        // exit for this course. With no d_id extra, shop_id becomes the text "null" through string
        // concatenation.
        super.finish();
        Intent intent = new Intent(this, UploadInfoService.class);
        intent.setAction("0");//退出当前Activity动作
        intent.putExtra("shop_type", "1");
        intent.putExtra("shop_id", "" + d_id);
        startService(intent);
    }

    /**
     * Updates the unread badge from each "sobot_unreadCountBrocast" broadcast.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String currentMsgNum = "";

            // A missing noReadCount extra shows 0 on the badge.
            int noReadNum = intent.getIntExtra("noReadCount", 0);

            String content = intent.getStringExtra("content");

            unread_msg_num.setVisibility(View.VISIBLE);
            unread_msg_num.setText(currentMsgNum + noReadNum);

            LogUtils.i("新消息内容:" + content);
        }
    }

    /**
     * Message codes for sharedResultHandler: the three share results, plus the popup code whose
     * obj carries the window alpha as a Float.
     */
    private final int SHARED_SUCCESS = 0, SHARED_ERROR = 1, SHARED_CANCEL = 2, DISMISS_POPUWINDOW_FALG = 222;

    /**
     * Built at field initialisation with the no-argument Handler constructor, so it runs on the
     * thread that created the activity. Share callbacks and popup events post here so the toasts
     * and window changes happen on that thread.
     */
    private Handler sharedResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARED_SUCCESS:
                    Toast.makeText(context, "恭喜您，分享成功！", Toast.LENGTH_SHORT).show();
                    break;
                case SHARED_ERROR:
                    Toast.makeText(context, "分享异常，请重新分享！", Toast.LENGTH_SHORT).show();
                    break;
                case SHARED_CANCEL:
                    Toast.makeText(context, "您已经取消了分享，请重新分享！", Toast.LENGTH_SHORT).show();
                    break;
                case DISMISS_POPUWINDOW_FALG:
                    // The Float set in obtainMessage is unboxed here; a message with this code and
                    // no Float obj would fail the cast.
                    float bgAlpha = (float) msg.obj;
                    backgroundAlpha(bgAlpha);
                    break;
            }
        }
    };

    /**
     * Turns each share outcome into a message for sharedResultHandler, which shows the matching
     * toast.
     */
    private PlatformActionListener oneKeyShareCallBack = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Log.i(TAG, "onComplete: platform:" + platform.getName());
            sharedResultHandler.obtainMessage(SHARED_SUCCESS).sendToTarget();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.e(TAG, "onError: ");
            sharedResultHandler.obtainMessage(SHARED_ERROR).sendToTarget();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Log.i(TAG, "onCancel: ");
            sharedResultHandler.obtainMessage(SHARED_CANCEL).sendToTarget();
        }
    };

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changing alpha on the window's own attributes fades the whole activity behind the popup,
        // for example 0.5 while it is open and 1 after it closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

}
