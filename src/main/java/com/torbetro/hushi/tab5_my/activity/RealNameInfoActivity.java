/*
 * Shows whether four profile sections are complete: real name, education, work experience and
 * certificates. initData starts one request per section, and each callback posts a numeric message
 * to mHandler. The handler sets the matching status label to "已完善" or "未完善" and colours it.
 * Tapping a section row opens its editing screen, and a RESULT_OK return reruns initData so every
 * label refreshes. The next-step button reads those labels, so its checks depend on the handler
 * having run, and onDestroy clears any messages still queued.
 */
package com.torbetro.hushi.tab5_my.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.common.request.ObtainCertificateDetailsNetMaster;
import com.torbetro.hushi.common.request.ObtainEducationBackgroundNetMaster;
import com.torbetro.hushi.common.request.ObtainRealNameAuthenticationNetMaster;
import com.torbetro.hushi.common.request.ObtainWorkBackgroundNetMaster;
import com.torbetro.hushi.tab5_my.bean.CertificateDetailsBean;
import com.torbetro.hushi.tab5_my.bean.EducationBackgroundBean;
import com.torbetro.hushi.tab5_my.bean.ObtainRealNameAuthenticationBean;
import com.torbetro.hushi.tab5_my.bean.ObtainWorkBackgroundBean;
import com.torbetro.hushi.util.CacheManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.List;

public class RealNameInfoActivity extends BaseActivity implements View.OnClickListener{

	
	@ViewInject(R.id.llBack)
	public LinearLayout llBack;
	@ViewInject(R.id.tv_top_title)
	public TextView tv_top_title;
	@ViewInject(R.id.rl_real_name)
	public RelativeLayout rl_real_name;
	@ViewInject(R.id.rl_education)
	public RelativeLayout rl_education;
	@ViewInject(R.id.rl_work)
	public RelativeLayout rl_work;
	@ViewInject(R.id.rl_certificate)
	public RelativeLayout rl_certifcate;
	@ViewInject(R.id.tv_next_step)
	public Button tv_next_step;
	@ViewInject(R.id.tv_real_name_state)
	public TextView tv_real_name_state;
	@ViewInject(R.id.tv_education_state)
	public TextView tv_education_state;
	@ViewInject(R.id.tv_work_state)
	public TextView tv_work_state;
	@ViewInject(R.id.tv_cerfi_state)
	public TextView tv_cerfi_state;
	/**
	 * One request helper per section, created in initView before initData uses them.
	 */
	private ObtainRealNameAuthenticationNetMaster obtainrealnameauthenticationnetmaster;
	private ObtainEducationBackgroundNetMaster obtainEducationBackgroundNetMaster;
	private ObtainWorkBackgroundNetMaster obtainworkbackgroundnetmaster;
	private ObtainCertificateDetailsNetMaster obtaincertificatedetailsnetmaster;
	/**
	 * Last bean each request delivered. Each stays null until its callback receives non-null data,
	 * and the row clicks test these before opening an editor.
	 */
	private ObtainRealNameAuthenticationBean obtainRealNameData;
	private EducationBackgroundBean obtainEducationData;
	private ObtainWorkBackgroundBean oBtainWorkData;
	private List<CertificateDetailsBean> oBtainCertificateList;
	/**实名认证请求码*/
	private final int REAL_NAME_CODE=218;
	/**教育背景请求码*/
	private final int EDUCATION_CODE=217;
	/**工作经验请求码*/
	private final int WORK_CODE=216;
	/**证书请求码*/
	private final int CERTIFICATE_CODE=215;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_real_name_info);
		obtainrealnameauthenticationnetmaster = new ObtainRealNameAuthenticationNetMaster(this);
		obtainEducationBackgroundNetMaster = new ObtainEducationBackgroundNetMaster(this);
		obtainworkbackgroundnetmaster = new ObtainWorkBackgroundNetMaster(this);
		obtaincertificatedetailsnetmaster = new ObtainCertificateDetailsNetMaster(this);
		// Injection runs after setContentView so the @ViewInject ids can be found in the inflated
		// layout.
		ViewUtils.inject(this);
	}
	
	@Override
	protected void initData() {
		super.initData();
		tv_top_title.setText("实名信息");
		// Callbacks never touch views; they post a code to mHandler, so label updates happen in
		// handleMessage on the thread that created the handler.
		obtainrealnameauthenticationnetmaster.obtainRealNameAuthenticationData(new CacheManager.SingleBeanResultObserver<ObtainRealNameAuthenticationBean>() {
			@Override
			public void result(ObtainRealNameAuthenticationBean data) {
				if (data!=null) {
					obtainRealNameData = data;
					// Complete only when all four fields are non-empty. For example, a bean with
					// true_name set but livecity "" sends 207, which shows "未完善". A null bean
					// sends nothing, so the label keeps whatever it showed before.
					if (TextUtils.isEmpty(obtainRealNameData.getTrue_name())
							||TextUtils.isEmpty(obtainRealNameData.getPhones())
							||TextUtils.isEmpty(obtainRealNameData.getId_card())
							||TextUtils.isEmpty(obtainRealNameData.getLivecity())) {
						mHandler.obtainMessage(207).sendToTarget();
					}else{
						mHandler.obtainMessage(203).sendToTarget();
					}
				}
			}
		});
		obtainEducationBackgroundNetMaster.obtainEducationBackgroundData(new CacheManager.SingleBeanResultObserver<EducationBackgroundBean>() {
			@Override
			public void result(EducationBackgroundBean data) {
				if (data!=null) {
					obtainEducationData=data;
					// Education needs all three fields. An empty grad_time sends 204 even if
					// education and graduation are filled.
					if (TextUtils.isEmpty(obtainEducationData.getEducation())
							||TextUtils.isEmpty(obtainEducationData.getGraduation())
							||TextUtils.isEmpty(obtainEducationData.getGrad_time())) {
						mHandler.obtainMessage(204).sendToTarget();
					}else{
						mHandler.obtainMessage(200).sendToTarget();
					}
				}
			}
		});
		obtainworkbackgroundnetmaster.obtainWorkBackgroundData(new CacheManager.SingleBeanResultObserver<ObtainWorkBackgroundBean>() {
			@Override
			public void result(ObtainWorkBackgroundBean data) {
				if (data!=null) {
					oBtainWorkData = data;
					// Work needs company, category, property and position_name to be non-empty,
					// and any empty one sends 205.
					if (TextUtils.isEmpty(oBtainWorkData.getCompany())
							||TextUtils.isEmpty(oBtainWorkData.getCategory())
							||TextUtils.isEmpty(oBtainWorkData.getProperty())
							||TextUtils.isEmpty(oBtainWorkData.getPosition_name())) {
						mHandler.obtainMessage(205).sendToTarget();
					}else{
						mHandler.obtainMessage(201).sendToTarget();
					}
				}
			}
		});
		obtaincertificatedetailsnetmaster.obtainCertificateDetailsData(new CacheManager.ResultObserver<CertificateDetailsBean>() {
			@Override
			public void result(List<CertificateDetailsBean> data) {
				if (data!=null) {
					oBtainCertificateList = data;
					// A non-null empty list sends 206 and one or more certificates send 202. A
					// null result changes neither the label nor oBtainCertificateList.
					if (oBtainCertificateList==null || oBtainCertificateList.size()<=0) {
						mHandler.obtainMessage(206).sendToTarget();
					}else{
						mHandler.obtainMessage(202).sendToTarget();
					}
				}
			}
		});
	}

	@Override
	protected void setListener() {
		super.setListener();
		llBack.setOnClickListener(this);
		rl_real_name.setOnClickListener(this);
		rl_education.setOnClickListener(this);
		rl_work.setOnClickListener(this);
		rl_certifcate.setOnClickListener(this);
		tv_next_step.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_next_step:
			// Checks real name, then education, then work, by reading the shown label text. Any
			// text other than "未完善" counts as done, and the certificate label is never checked
			// here.
			if (tv_real_name_state.getText().toString().trim().equals("未完善")) {
				snakeBarToast("请填写实名信息！");
			}else if (tv_education_state.getText().toString().trim().equals("未完善")) {
				snakeBarToast("请填写教育背景！");
			}else if (tv_work_state.getText().toString().trim().equals("未完善")) {
				// Reached when education does not show "未完善"; obtainEducationData is still null if
				// the education request never delivered a bean. oBtainWorkData has no
				// guarantee either: if the work request never delivered a bean it is still null.
				if (obtainEducationData!=null&&(obtainEducationData.getGrad_time().equals("在读学生")||(obtainEducationData.getGrad_time().equals("应届毕业")))) {
					skip(InformationPreviewActivity.class, false);
				}else{
					// Other users are judged on the work bean's fields directly, not on the label,
					// with the same four-field rule as the work callback.
					if (TextUtils.isEmpty(oBtainWorkData.getCompany())
							||TextUtils.isEmpty(oBtainWorkData.getCategory())
							||TextUtils.isEmpty(oBtainWorkData.getProperty())
							||TextUtils.isEmpty(oBtainWorkData.getPosition_name())) {
						snakeBarToast("请填写工作经验！");
					}else{
						skip(InformationPreviewActivity.class, false);
					}
				}
			}else{
				skip(InformationPreviewActivity.class, false);
			}
			break;
		case R.id.rl_real_name:
			// Tapping does nothing until the real-name bean has loaded; REAL_NAME_CODE is passed
			// along with the key and as the request code.
			if (obtainRealNameData!=null) {
				skipForResult("obtainrealnamedata", REAL_NAME_CODE, RealNameAuthenticationActivity.class, REAL_NAME_CODE);
			}
			break;
		case R.id.rl_education:
			if (obtainEducationData!=null) {
				// Education behaves the same way, guarded by its own bean and using
				// EDUCATION_CODE.
				skipForResult("obtaineducationdata", EDUCATION_CODE, EducationBackgroundActivity.class, EDUCATION_CODE);
			}
			break;
		case R.id.rl_work:
			if (oBtainWorkData!=null) {
				// Work opens its editor for result with WORK_CODE once its bean exists, but
				// without passing a key.
				skipForResult(WorkBackgroundActivity.class, WORK_CODE);
			}
			break;
		case R.id.rl_certificate:
			// With at least one certificate, the list screen opens with the list passed as a
			// Serializable extra. Otherwise, including before the request answers, the details
			// screen opens for result.
			if (oBtainCertificateList!=null&&oBtainCertificateList.size()>0) {
				skip("oBtainCertificateDetailData", (Serializable)oBtainCertificateList, CertificateListActivity.class, false);
			}else{
				skipForResult(CertificateDetailsActivity.class, CERTIFICATE_CODE);
			}
			break;
		case R.id.llBack:
			finish();
			break;
		}
	}

	/**
	 * Codes 200–203 mark education, work, certificate and real name as complete in the
	 * main_TextSize colour. Codes 204–207 mark the same four, in the same order, as incomplete in
	 * the btn_find_corrected_answears colour. Any other code is ignored.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				tv_education_state.setText("已完善");
				tv_education_state.setTextColor(getResources().getColor(R.color.main_TextSize));
				break;
			case 201:
				tv_work_state.setText("已完善");
				tv_work_state.setTextColor(getResources().getColor(R.color.main_TextSize));
				break;
			case 202:
				tv_cerfi_state.setText("已完善");
				tv_cerfi_state.setTextColor(getResources().getColor(R.color.main_TextSize));
				break;
			case 203:
				tv_real_name_state.setText("已完善");
				tv_real_name_state.setTextColor(getResources().getColor(R.color.main_TextSize));
				break;
			case 204:
				tv_education_state.setText("未完善");
				tv_education_state.setTextColor(getResources().getColor(R.color.btn_find_corrected_answears));
				break;
			case 205:
				tv_work_state.setText("未完善");
				tv_work_state.setTextColor(getResources().getColor(R.color.btn_find_corrected_answears));
				break;
			case 206:
				tv_cerfi_state.setText("未完善");
				tv_cerfi_state.setTextColor(getResources().getColor(R.color.btn_find_corrected_answears));
				break;
			case 207:
				tv_real_name_state.setText("未完善");
				tv_real_name_state.setTextColor(getResources().getColor(R.color.btn_find_corrected_answears));
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode, so RESULT_OK from any of the editors reloads
		// all four sections. Any other result leaves the screen unchanged.
		switch (resultCode) {
		case Activity.RESULT_OK:
			initData();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued status messages so no label update is handled after the activity is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}
}
