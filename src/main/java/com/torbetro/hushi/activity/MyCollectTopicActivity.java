/*
 * Shows the user's saved papers. initData binds an empty list to the ListView through
 * WrongTopicPaperAdapter and calls getListData. getListData checks the network, shows a loading
 * dialog and sends a GET with a token and the user id. A result code of 0 passes the body to
 * parserData, which refills the shared datas list and switches between the list and the
 * empty-state view; any other outcome only shows a toast. Tapping a row opens QuestionActivityNew
 * with that paper's id, title and time.
 */
package com.torbetro.hushi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.WrongTopicPaperAdapter;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.MyFavoriteBean;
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

/**
 * 我的收藏
 * 
 * 
 */
public class MyCollectTopicActivity extends BaseActivity implements View.OnClickListener {

	LinearLayout llBack;
	private TextView tv_top_title;
	private ListView lv_paper;
	private WrongTopicPaperAdapter MyFavoriteAdapter;
	private List<MyFavoriteBean> datas;
	private RelativeLayout rel_empty;
	private ImageView img_empty;
	private TextView tv_empty;
	private LinearLayout main_activity;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.aty_wrong_topic_shou_cang);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		llBack = (LinearLayout) findViewById(R.id.llBack);
		lv_paper = (ListView) findViewById(R.id.listView);
		rel_empty = (RelativeLayout) findViewById(R.id.rel_empty);
		// The empty view starts visible and is hidden only after a response that yields at least
		// one entry.
		rel_empty.setVisibility(View.VISIBLE);
		img_empty = (ImageView) findViewById(R.id.img_empty);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		main_activity = (LinearLayout) findViewById(R.id.main_activity);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initData() {
		super.initData();
		tv_top_title.setText("我的收藏");
		datas = new ArrayList<>();
		// parserData calls setObjects on MyFavoriteAdapter, which is created below, so the
		// response must arrive after the adapter is set.
		getListData();
		// 创建适配器
		MyFavoriteAdapter = new WrongTopicPaperAdapter(context, datas);
		lv_paper.setAdapter(MyFavoriteAdapter);
		lv_paper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				/**
				 * 1.把数据传递到下级界面,
				 * */
				MyFavoriteBean myFavoriteBean = datas.get(position);
				Intent intent = new Intent();
				intent.putExtra("paperid", myFavoriteBean.paperid);
				intent.putExtra("p_title", myFavoriteBean.p_title);
				// p_time is held as an int but sent as a String extra, so 90 becomes "90".
				intent.putExtra("p_time", String.valueOf(myFavoriteBean.p_time));
				intent.setClass(MyCollectTopicActivity.this, QuestionActivityNew.class);
				startActivity(intent);


			}
		});

	}

	@Override
	protected void setListener() {
		super.setListener();
		llBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.llBack:
			finish();
			break;
		default:
		}
	}
	/**
	 * 访问我的收藏的接口 全部
	 */
	private void getListData() {

		// Without a network only a toast is shown: no request is sent and the empty view stays
		// visible.
		if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
			ToastUtil.showShort(context, "请先链接网络");
		} else {
			LoadingDialog.showProgress(this);
			String url = HttpConfig.COLLECTION_TOPIC;
			RequestParams params = new RequestParams();
			KLog.e("错题页面uid:" + User.getInstance().id);
			String token = MD5Encoder.getMD5();
			// Both token and uid travel as query-string parameters on the GET.
			params.addQueryStringParameter("token", token);
			params.addQueryStringParameter("uid", User.getInstance().id);
			KLog.e("**uid" + User.getInstance().id);
			requestData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String jsonString = responseInfo.result;
					// The dialog is dismissed before the body is checked, so it also closes when
					// the body is empty or fails to parse.
					LoadingDialog.dismissProgressDialog();
					KLog.json("我的收藏:" + jsonString);
					if (!TextUtils.isEmpty(jsonString)) {
						try {
							JSONObject json_string = new JSONObject(jsonString);
							// result is read with getString and then parsed, so both "0" and 0 in
							// the JSON lead to case 0.
							final int resultCode = Integer.parseInt(json_string.getString("result"));
							KLog.e("结果码:" + resultCode);
							switch (resultCode) {

							// Only result code 0 reaches parserData; other codes show a
							// message.
							case 0:
								parserData(jsonString);
								break;
							default:
								ToastUtil.showLong(context, "请求我的收藏数据失败,请稍后再试");
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						ToastUtil.showLong(context, "请求我的收藏数据失败,请稍后再试");
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					LoadingDialog.dismissProgressDialog();
					ToastUtil.showLong(context, "请求我的收藏数据失败,请稍后再试");

				}

			});
		}
	}

	private void parserData(String jsonString) {

		// The list is cleared first so that a repeated load replaces the old entries instead of
		// appending to them.
		datas.clear();
		try {

			JSONObject jsonObject3 = new JSONObject(jsonString);
			// Every element of data must carry all six keys; a missing key throws, ends the loop
			// and keeps the entries already added.
			JSONArray jsonObject2 = jsonObject3.getJSONArray("data");
			for (int j = 0; j < jsonObject2.length(); j++) {
				JSONObject jsonObject = jsonObject2.getJSONObject(j);
				MyFavoriteBean myFavoriteBean = new MyFavoriteBean();
				myFavoriteBean.p_title = jsonObject.getString("p_title");
				myFavoriteBean.e_count = jsonObject.getString("e_count");
				myFavoriteBean.examid = jsonObject.getString("examid");
				myFavoriteBean.paperid = jsonObject.getString("paperid");
				myFavoriteBean.p_time = jsonObject.getInt("p_time");
				myFavoriteBean.uid = jsonObject.getString("uid");
				datas.add(myFavoriteBean);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		LoadingDialog.dismissProgressDialog();
		KLog.e("集合大小" + datas.size());

		LoadingDialog.dismissProgressDialog();

		// datas is assigned in initData, so the size decides the view: one or more entries show
		// the list, and zero shows the empty image and text.
		if (datas == null || datas.size() != 0) {
			main_activity.setVisibility(View.VISIBLE);
			rel_empty.setVisibility(View.GONE);
			// 设置适配器
			MyFavoriteAdapter.setObjects(datas);
		} else {
			// 数据为空
			main_activity.setVisibility(View.GONE);
			rel_empty.setVisibility(View.VISIBLE);
			// 图片设置空
			img_empty.setBackgroundResource(R.drawable.img_collection);
			tv_empty.setText("亲，暂无收藏记录！");
		}
	}

}
