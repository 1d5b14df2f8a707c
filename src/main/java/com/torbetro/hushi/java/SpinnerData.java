/*
 * Loads filter options from the server into shared static lists. getType checks the network,
 * resets each list, then sends an asynchronous GET. On a response with result code 0, parserData
 * appends paper types, types and classes, then notifies the single registered listener. Callers
 * should read the lists only after that callback, since getType returns before any data arrives.
 */
package com.torbetro.hushi.java;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.ClassBean;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpinnerData {
	/**
	 * Only one listener is kept; setting another replaces it.
	 */
	private static OnDataChangedListener myOnDataChangedListener;
	public static ArrayList<String> paperTypes = new ArrayList<String>();
	public static ArrayList<String> typeIds = new ArrayList<String>();
	public static ArrayList<String> typeNames = new ArrayList<String>();
	public static ArrayList<String> GlassIds = new ArrayList<String>();
	public static ArrayList<String> GlassNames = new ArrayList<String>();
	public static ArrayList<ClassBean> classObjects = new ArrayList<ClassBean>();

	private static final String TAG = "SpinnerData";

	public static void getType() {
		// With no network the lists keep their previous contents, because clearing happens only
		// after this check.
		if (!NetWorkStatusUtil.isNetworkAvailable(MApplication.getContext())) {
			Log.e(TAG, "没有网络");
			return;
		}
		paperTypes.clear();
		typeIds.clear();
		typeNames.clear();
		GlassIds.clear();
		GlassNames.clear();
		classObjects.clear();
		// Index 0 of the name and id lists is a "全部" entry with id "0", so a server item at JSON
		// index i lands at list index i+1. classObjects gets no such entry, so its indexes are one
		// lower than those of GlassIds and GlassNames.
		GlassNames.add("全部");
		GlassIds.add("0");
		typeNames.add("全部");
		typeIds.add("0");
		paperTypes.add("全部");
		// 2,请求地址
		String url = HttpConfig.Type;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", MD5Encoder.getMD5());

		// 3,发送请求
		HttpUtils_2 httpUtils = new HttpUtils_2();
		// 4,设置请求对象并监听请求状态
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {


			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 获取服务器返回的json字符串,然后解析此json
				String jsonData = responseInfo.result;
				KLog.json("spinner数据-->", jsonData);
				if (TextUtils.isEmpty(jsonData)) {
					return;
				}
				try {
					// The body is parsed here only to read result; parserData parses it again for
					// the data object.
					JSONObject jSONObject = new JSONObject(jsonData);
					// 试图取出服务器返回的指定key的字符串值
					String resultStr = jSONObject.getString("result");
					// 将字符串转换成int值
					int resultCode = Integer.parseInt(resultStr);
					KLog.e("结果码:" + resultCode);
					// 根据这个结果值决定是否解析数据
					switch (resultCode) {
					//0 = 成功
					case 0:
						// Any other code leaves the lists with only their leading entries, and the
						// listener is not called.
						parserData(jsonData);
						break;
					default:
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				KLog.e("请求类型失败");
			}
		});
	}

	/**
	 * Appends rather than replaces, so calling this without getType's reset duplicates entries. It
	 * expects data to hold paper_type (strings), type (objects with tid, tname) and class (objects
	 * with cid, tid, cname, parentid, is_hidden).
	 */
	@SuppressLint("NewApi")
	public static void parserData(String jsonData) {
		try {

			// 讲json字符串转换成json对象
			JSONObject jsonObject = new JSONObject(jsonData);
			JSONObject dataObject = jsonObject.getJSONObject("data");


			JSONArray paperTypeArray = dataObject.getJSONArray("paper_type");
			for (int i = 0; i < paperTypeArray.length(); i++) {
				paperTypes.add(paperTypeArray.getString(i));
			}

			JSONArray typeArray = dataObject.getJSONArray("type");
			for (int i = 0; i < typeArray.length(); i++) {
				JSONObject type = typeArray.getJSONObject(i);
				typeIds.add(type.getString("tid"));
				typeNames.add(type.getString("tname"));
			}

			JSONArray classArray = dataObject.getJSONArray("class");
			for (int i = 0; i < classArray.length(); i++) {
				JSONObject clss = classArray.getJSONObject(i);
				GlassIds.add(clss.getString("cid"));
				GlassNames.add(clss.getString("cname"));
				
				ClassBean class1 = new ClassBean();
				class1.setCid(clss.getString("cid"));
				class1.setTid(clss.getString("tid"));
				class1.setCname(clss.getString("cname"));
				class1.setParentid(clss.getString("parentid"));
				class1.setIs_hidden(clss.getString("is_hidden"));
				classObjects.add(class1);
			}
			KLog.e("spinner中的classObjects的大小", classObjects.size());
			if (null != myOnDataChangedListener) {
				myOnDataChangedListener.onDataChanged();
			}

		} catch (JSONException e) {
			// Entries parsed before the exception stay in the lists, and the listener is not
			// notified.
			e.printStackTrace();
			KLog.e(e.toString());
		}
	}

	public static void setOnDataChangedListener(
			OnDataChangedListener onDataChangedListener) {
		myOnDataChangedListener = onDataChangedListener;
	}

	public interface OnDataChangedListener {
		/**
		 * 数据请求并解析完毕后回调
		 */
		public void onDataChanged();
	}

	/**
	 * Only GlassNames is reset; GlassIds and classObjects keep their entries, so names and ids no
	 * longer line up by index after this call.
	 */
	public static void setGlassNamesOnlyAll() {
		GlassNames.clear();
		GlassNames.add("全部");
	}
}
