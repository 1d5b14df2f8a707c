/*
 * Shows the signed-in user's answer ranking list and opens a paper's detail screen when a row is
 * tapped. initData sets the title, starts the ranking request and binds the shared
 * questionTopItems list to an adapter. getListData checks the network and the login first, shows a
 * loading dialog and sends a GET with token and uid. On result code 0, parserData rebuilds the
 * list from the "data" array and hands it to the adapter; any other outcome dismisses the dialog
 * and shows a failure toast.
 */
package com.torbetro.hushi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.QuestionTopAdapter;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.QuestionTopBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 答题榜页面
 */
public class QuestionTopActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_top_title;
	LinearLayout llBack;
	private ListView lv_paper;
	/**
	 * The adapter and the row-click listener share this one instance, and parserData clears and
	 * refills it in place, so a ListView position always indexes the matching bean here.
	 */
	private List<QuestionTopBean> questionTopItems = new ArrayList<QuestionTopBean>();// 答题榜集合
	private QuestionTopAdapter questionTopAdapter;// 答题榜适配器

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llBack:
			finish();
			break;
		default:
			break;
		}
	}

	// 初始化布局
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// The views looked up below are used by initData and setListener, so those depend on this
		// layout having been set first.
		setContentView(R.layout.aty_question_top);
		// 控件初始化
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		llBack = (LinearLayout) findViewById(R.id.llBack);
		lv_paper = (ListView) findViewById(R.id.listView);
	}

	// 加载数据
	@Override
	@SuppressLint("ResourceAsColor")
	protected void initData() {
		super.initData();
		tv_top_title.setText("答题榜");
		// The request starts before the adapter is created, but the response path calls
		// questionTopAdapter.setObjects, so the adapter must exist by the time a result arrives.
		this.getListData();
		questionTopAdapter = new QuestionTopAdapter(context, questionTopItems);
		lv_paper.setAdapter(questionTopAdapter);
		// 添加事件
		lv_paper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row's paperid is passed to the detail screen under the key "pid".
				skip("pid", questionTopItems.get(position).paperid,
						questionTopDetailActivity.class, false);
			}
		});
	}

	@Override
	protected void setListener() {
		super.setListener();
		llBack.setOnClickListener(this);
	}

	// 网络请求列表信息
	private void getListData() {
		User user = User.getInstance();
		// The network is checked before the login; if either check fails, only a toast is shown,
		// no request is sent and the list stays empty.
		if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
			ToastUtil.showShort(context, "请先链接网络");
		} else if (TextUtils.isEmpty(user.id)) {
			ToastUtil.showShort(context, "请先登录");
		} else {
            // 显示加载正在刷新布局
            LoadingDialog.showProgress(this);
			String url = HttpConfig.TOP_PAPER;
			RequestParams params = new RequestParams();
			KLog.e("考点页面uid:" + User.getInstance().id);
			params.addQueryStringParameter("token", MD5Encoder.getMD5());
			params.addQueryStringParameter("uid", User.getInstance().id);//用户ID
			KLog.e("**token" + MD5Encoder.getMD5() + "**uid" + User.getInstance().id);
			requestData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String jsonString = responseInfo.result;
					KLog.e(jsonString);
					// 解析
					if (!TextUtils.isEmpty(jsonString)) {
						try {
							// The "result" field is read as a string and parsed; 0 means success,
							// and any other code, for example 2, ends at the failure toast.
							int resultCode = Integer.parseInt(new JSONObject(jsonString).getString("result"));
							KLog.e("结果码:" + resultCode);
							switch (resultCode) {
								case 0:
									// parserData dismisses the loading dialog itself once parsing
									// ends.
									parserData(jsonString);
									break;
								default:
									LoadingDialog.dismissProgressDialog();
									ToastUtil.showLong(context, "请求数据失败.请稍后再试.");
									break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
                    LoadingDialog.dismissProgressDialog();
					ToastUtil.showLong(context, "请求数据失败.请稍后再试.");
					KLog.e("请求答题榜数据失败");
				}
			});
		}
	}

	// 解析
	private void parserData(String jsonString) {
		// Clearing first makes a repeated load replace the rows instead of appending to them. If
		// an element lacks one of the keys, getString throws and the loop stops, keeping only
		// earlier rows; for example, a third element without "score" leaves two items.
		questionTopItems.clear();
		try {
			JSONArray dataArray = new JSONObject(jsonString).getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject jsonObject = dataArray.getJSONObject(i);
				QuestionTopBean questionTopBean = new QuestionTopBean();
				questionTopBean.p_title = jsonObject.getString("p_title");// 题目名称
				questionTopBean.paiming = jsonObject.getString("paiming");// 排名
				questionTopBean.score = jsonObject.getString("score");// 分数
				questionTopBean.use_time = jsonObject.getString("use_time");// 时长
				questionTopBean.paperid = jsonObject.getString("paperid");// 试卷id
				questionTopItems.add(questionTopBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        LoadingDialog.dismissProgressDialog();
		KLog.e("集合大小" + questionTopItems.size());
        LoadingDialog.dismissProgressDialog();
		// Hands the refilled list to the adapter so the ListView shows the new rows.
		questionTopAdapter.setObjects(questionTopItems);
	}
}
