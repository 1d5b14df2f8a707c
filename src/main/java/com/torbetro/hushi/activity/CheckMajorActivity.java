/*
 * Lets the user choose a major and then a subject from two linked spinners filled from
 * ProfessionalAndSubjectData, and posts the pair to the server for the current user. initView
 * binds the views, and initData runs setSpinner. setSpinner rebuilds the second spinner's list
 * from city[position] whenever the first spinner changes, and the selection listeners keep the
 * chosen strings in professional and subject. onClick checks both strings before calling
 * getDataFromServer, and result code 0 replaces this screen with MainActivity. Leaving through the
 * back header or the back key clears the stored user data.
 */
package com.torbetro.hushi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.ProfessionalAndSubjectData;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.ClassBean;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级页面，选择专业
 */
public class CheckMajorActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout llBack;
	private TextView tv_top_title;
	private Spinner provinceSpinner,citySpinner;

	private String professional;
	ArrayAdapter<String> provinceAdapter=null;
	ArrayAdapter<String> cityAdapter=null;
	private Button btn_changePwd_submit;

	private String subject;
	/**
	 * Static, so the last first-spinner position outlives this activity instance; it starts at 3
	 * until a selection overwrites it.
	 */
	static int provincePosition = 3;
	int tid;
	List<ClassBean> classBeens = new ArrayList<ClassBean>();
	int cid = 0;
	

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_check_major);

		llBack = (LinearLayout) findViewById(R.id.llBack);

		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("选择专业科目");

		provinceSpinner = (Spinner) findViewById(R.id.spin_province);
		citySpinner= (Spinner) findViewById(R.id.spin_city);
		btn_changePwd_submit = (Button) findViewById(R.id.btn_changePwd_submit);
	}
	
	@Override
	protected void initData() {
		super.initData();
		
		setSpinner();
		
	}

	private void setSpinner() {
		provinceSpinner = (Spinner) findViewById(R.id.spin_province);
		citySpinner= (Spinner) findViewById(R.id.spin_city);

		//第一级菜单适配器
		provinceAdapter = new ArrayAdapter<String>(this, R.layout.drop_down_item, ProfessionalAndSubjectData.province);
		provinceAdapter.setDropDownViewResource(R.layout.drop_down_item_style);
		provinceSpinner.setAdapter(provinceAdapter);

		// The selection is set before any listener is attached, which is why the second spinner's
		// first list is built by hand from city[0] just below.
		provinceSpinner.setSelection(0, true);
		// city is indexed by the first spinner's position, so it needs an entry for every item in
		// province.
		cityAdapter = new ArrayAdapter<String>(this,
				R.layout.drop_down_item, ProfessionalAndSubjectData.city[0]);

		cityAdapter.setDropDownViewResource(R.layout.drop_down_item_style);
		citySpinner.setAdapter(cityAdapter);
		citySpinner.setSelection(0, true);
		citySpinner.getSelectedItem();

		provinceSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0,
					View arg1, int position, long arg3) {
				// A new adapter replaces the whole second list, so choosing major 2 shows exactly
				// city[2]. The field is reassigned so the subject listener reads from the list now
				// on screen.
				cityAdapter = new ArrayAdapter<String>(CheckMajorActivity.this,
						R.layout.drop_down_item, ProfessionalAndSubjectData.city[position]);
				citySpinner.setAdapter(cityAdapter);
				provincePosition = position;
				professional = provinceAdapter.getItem(position);
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		citySpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> parent,
			                           View view, int position, long id) {
				// This reads from the cityAdapter field, so after a major change it indexes the
				// new list rather than the old one.
				subject = cityAdapter.getItem(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		drop_item = View
				.inflate(context, R.layout.drop_down_item_style, null);
		animation = AnimationUtils.loadAnimation(context,
				R.anim.popup_exit_up_to_down);
		// Each touch plays the exit animation, and returning false leaves the event unconsumed for
		// the view's normal handling.
		drop_item.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				v.startAnimation(animation);
				return false;
			}
		});

		drop_item.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				v.startAnimation(animation);
				return false;
			}
		});

	}
	private View drop_item;
	private Animation animation;
	
	@Override
	protected void setListener() {
		super.setListener();
		btn_changePwd_submit.setOnClickListener(this);
		llBack.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_changePwd_submit:
			// null means the spinner never reported a selection, and "未选填" is the placeholder
			// entry; either one blocks the request.
			if(professional == null ){
				snakeBarToast("专业还未选中");
			}else if(professional.equals("未选填")){
				snakeBarToast("专业还未选中");
			}else if(subject == null){
				snakeBarToast("科目还未选中");
			}else if(subject.equals("未选填")){
				snakeBarToast("科目还未选中");
			}
			else{
				getDataFromServer(professional,subject);
			}
			break;
		case R.id.llBack:
			// Backing out from the header wipes the stored user data, the same as the hardware
			// back key below.
			User.getInstance(this).clearUserData();
			finish();
			break;

		}

	}

	/**
	 * Returns at once when offline. Otherwise it shows the loading dialog, requires a non-empty
	 * user id, and posts uid, utype (the major), usubject and a token.
	 */
	private void getDataFromServer(final String professional, final String subject) {
		if (!NetWorkStatusUtil.isNetworkAvailable(CheckMajorActivity.this)) {
			ToastUtil.showShort(context, "请先链接网络");
			return;
		} else {
			// The loading dialog is shown before the id check, so an empty id closes it again
			// before returning.
			LoadingDialog.showProgress(context);
			String url = HttpConfig.EDITOR_USER_MAJOR_URL;
			String id = User.getInstance().getId();
			if(TextUtils.isEmpty(id)){
				KLog.e("用户id为空");
				LoadingDialog.dismissProgressDialog();
				return;
			}

			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", id);
			params.addBodyParameter("utype", professional);
			params.addBodyParameter("usubject", subject);
			// The token comes from MD5Encoder.getMD5() with no argument, so it does not depend on
			// this request's fields.
			params.addBodyParameter("token", MD5Encoder.getMD5());
			requestData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					String json = responseInfo.result;
					KLog.json("提交专业和科目json:",json);
					// An empty body also returns without closing the loading dialog.
					if(!TextUtils.isEmpty(json)){
						try {
							int result = Integer.parseInt(new JSONObject(json).getString("result"));
							KLog.e("结果码:"+result);
							switch (result) {
								// Only 0 counts as success; other codes close the dialog and keep
								// the screen in place, JSON errors leave the dialog open.
								case 0:
									snakeBarToast("已成功填写专业和科目");
									LoadingDialog.dismissProgressDialog();
									// The activity finishes before MainActivity is started, so
									// back from MainActivity does not return to this selection
									// screen.
									finish();
									skip(MainActivity.class,false);
									break;

								default:
									LoadingDialog.dismissProgressDialog();
									ToastUtil.showLong(context, "提交失败,请稍后在试");
									break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A transport failure always closes the dialog and keeps this screen open so
					// the user can submit again.
					LoadingDialog.dismissProgressDialog();
					ToastUtil.showLong(context, "网络错误,请稍后在试");
					KLog.e(msg);
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling has finished the activity.
		User.getInstance(this).clearUserData();
	}
}
