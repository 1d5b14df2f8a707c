/*
 * Wraps the question, paper and answer-record server calls behind one object. Each public method
 * builds a DataRequester request with its URL and parameters, sends it, and reports through an
 * optional CacheManager observer's result() or error() callback. The only shared state is the
 * Context given to the constructor; it is used for network checks, toasts, device lookups and the
 * LoadingDialog that most methods show before sending and close in their callbacks. Apart from
 * submit, responses are read as JSON objects with an integer "result" (0 means success) and a
 * "data" payload, which fastjson turns into beans. getErrList chains a second, PaperListRequester
 * fetch and filters that paper's questions down to the wrong ones.
 */
package com.torbetro.hushi.common.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.activity.person.AnswerRecordDetailErrListBean;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.bean.ChapterPracticeChildBean;
import com.torbetro.hushi.bean.ChapterPracticeGroupBean;
import com.torbetro.hushi.bean.PaperAnsweredResultBean;
import com.torbetro.hushi.bean.QuestionBean;
import com.torbetro.hushi.bean.QuestionSubmitParamsBean;
import com.torbetro.hushi.bean.QuestionSubmitResultBean;
import com.torbetro.hushi.bean.StagePaperAnsweredResultBean;
import com.torbetro.hushi.bean.TestPaperBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.bean.study_circle.PaperHistoryBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.share.ParseListener;
import com.torbetro.hushi.user_info_collect.analyzer.DeviceAnalyzer;
import com.torbetro.hushi.user_info_collect.analyzer.NetWorkAnalyzer;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.view.PaperRecordItemBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于请求题目的处理
 *
 */
public class QuestionNetMaster {

	/**
	 * Read again inside every response callback (toasts, dialog dismissal), so the callbacks
	 * depend on this Context after the method has returned.
	 */
	private Context mContext;
	private static final String TAG = "QuestionNetMaster";
	public QuestionNetMaster(Context context) {
		mContext = context;
	}

	/**
	 * 提交试卷
	 *
	 * @param questionSubmitBean
	 */
	public void submit(QuestionSubmitParamsBean questionSubmitBean, final CacheManager.SingleBeanResultObserver<QuestionSubmitResultBean> resultObserver) {
		// Shown without any network check. Every path through both callbacks dismisses it,
		// including the early return after a parse error.
		LoadingDialog.showProgress(mContext, "正在提交试卷...", new boolean[]{true});
		Log.i(TAG, "submit: 交卷pid = "+  questionSubmitBean.pid);
		// Every field of the submit bean goes out as a POST parameter, along with the device id
		// from DeviceAnalyzer and the network type from NetWorkAnalyzer. Unlike the other
		// requests, the token comes from the bean and not from MD5Encoder.getMD5().
		new DataRequester.Builder().method(HttpRequest.HttpMethod.POST)
				.url(HttpConfig.SUBMIT_PAPER_NEW)
				.addParams("uid", questionSubmitBean.uid)
				.addParams("pid", questionSubmitBean.pid)
				.addParams("score", questionSubmitBean.score)
				.addParams("true_count", questionSubmitBean.true_count)
				.addParams("token", questionSubmitBean.token)
				.addParams("error_exam", questionSubmitBean.error_exam)
				.addParams("use_time", questionSubmitBean.use_time)
				.addParams("not_do_count", questionSubmitBean.not_do_count)
				.addParams("error_count", questionSubmitBean.error_count)
				.addParams("device_id", DeviceAnalyzer.getServerReturnDeviceId(mContext))
				.addParams("network", NetWorkAnalyzer.getNetType(mContext))
				.addParams("exam_id_more", questionSubmitBean.exam_id_more)
				.addParams("order_id", questionSubmitBean.order_id)
				.addParams("condition", questionSubmitBean.condition)
				.create().requestData(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				KLog.e("上传答题返回的json" + jsonString);
				// An empty body only closes the dialog. The observer gets neither result() nor
				// error() in that case.
				if (!TextUtils.isEmpty(jsonString)) {
					QuestionSubmitResultBean questionSubmitResultBean;
					try {
						// The whole body maps straight onto QuestionSubmitResultBean, with no
						// result/data envelope. A fastjson parse error closes the dialog, calls
						// error() and returns before result() can run.
						questionSubmitResultBean = JSON.parseObject(jsonString, QuestionSubmitResultBean.class);
					} catch (com.alibaba.fastjson.JSONException e) {
						e.printStackTrace();
						LoadingDialog.dismissProgressDialog();
						if (resultObserver != null) {
							resultObserver.error();
						}
						return;
					}
					if (resultObserver != null) {
						// result() runs before the dialog is dismissed, so the observer's code
						// executes while the progress dialog is still showing.
						resultObserver.result(questionSubmitResultBean);
					}
					LoadingDialog.dismissProgressDialog();
				}else {
					LoadingDialog.dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				LoadingDialog.dismissProgressDialog();
				e.printStackTrace();
				// The toast is shown only on HTTP failure. A parse failure above reaches error()
				// without any toast.
				ToastUtil.showLong(mContext, "上传分数失败");
				if (resultObserver != null) {
					resultObserver.error();
				}
			}
		});
	}

	/**
	 * 获取最后一次成绩
	 * @param resultObserver
	 */
	public void getLastAnswerPaper(final CacheManager.SingleBeanResultObserver<PaperAnsweredResultBean> resultObserver) {
		// Offline, the method returns after a toast and no callback fires, so callers cannot rely
		// on hearing back.
		if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
			ToastUtil.showShort(mContext, "请先链接网络");
			return;
		}
		// With no logged-in user nothing is sent and the observer is never called.
		if (User.hasLogin(mContext)) {
			new DataRequester.Builder().method(HttpRequest.HttpMethod.GET)
					.url(HttpConfig.GET_LAST_ANSWER_PAPER_URL)
					.addParams("uid", User.getInstance().getId())
					.addParams("token", MD5Encoder.getMD5())
					.create().requestData(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String jsonStr = responseInfo.result;
					KLog.json(jsonStr);
					try {
						JSONObject jsonObject = new JSONObject(jsonStr);
						int result = jsonObject.getInt("result");
						// A non-zero result, or data that parses to null, produces no callback at
						// all. error() is reached only through a JSONException, for example a
						// missing "result" key, or through an HTTP failure.
						if (result == 0) {
							String dataStr = jsonObject.getString("data");
							PaperAnsweredResultBean paperAnsweredResultBean = JSON.parseObject(dataStr, PaperAnsweredResultBean.class);
							if (resultObserver != null && paperAnsweredResultBean != null) {
								resultObserver.result(paperAnsweredResultBean);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (resultObserver != null) {
							resultObserver.error();
						}
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					e.printStackTrace();
					if (resultObserver != null) {
						resultObserver.error();
					}
				}
			});
		}
	}


	/**
	 * 请求错题列表
	 *
	 * @param pid
	 * @param resultObserver
	 */
	public void getErrList(final String pid, final CacheManager.ResultObserver<QuestionBean> resultObserver) {
		// No network check comes before this, so the request is sent even when offline and the
		// failure path closes the dialog.
		LoadingDialog.showProgress(mContext, "正在加载错题列表...", new boolean[]{true});
		new DataRequester.Builder().method(HttpRequest.HttpMethod.GET)
				.url(HttpConfig.ANSWER_RECORD_OF_ERROR_URL)
				.addParams("uid", User.getInstance().getId())
				.addParams("pid", pid)
				.addParams("token", MD5Encoder.getMD5()).create().requestData(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result;
				KLog.e(jsonString);
				if (!TextUtils.isEmpty(jsonString)) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(jsonString);
						// "result" is read as a string and then parsed, so both 0 and "0" in the
						// JSON lead to the success branch.
						int resultCode = Integer.parseInt(jsonObject.getString("result"));
						switch (resultCode) {
							case 0:
								AnswerRecordDetailErrListBean answerRecordDetailErrListBean = JSON.parseObject(jsonObject.getString("data"), AnswerRecordDetailErrListBean.class);
								Log.i(TAG, "parserErrListData: " + answerRecordDetailErrListBean.toString());
								// These ids are Integers, while QuestionBean.getExamid() returns a
								// String, which is why the comparison below wraps them with
								// String.valueOf.
								final List<Integer> examids = answerRecordDetailErrListBean.getExamid();
								// The full question list for pid is fetched by a second request.
								// The observer is called only from this listener's callbacks, not
								// from the surrounding switch.
								PaperListRequester paperListRequester = new PaperListRequester(mContext, pid);
								paperListRequester.getData(new ParseListener<List<QuestionBean>>() {
									@Override
									public void onError() {
										ToastUtil.snakeBarToast(mContext, "请求错题失败!");

										if (resultObserver != null) {
											resultObserver.error();
										}
									}

									@Override
									public void onSuccess(List<QuestionBean> questionBeans) {

										List<QuestionBean> targetList = new ArrayList<>();
										// examids:错题id,questionBeans:试卷全部题目,targetList:结果集合
										for (int i = 0; i < questionBeans.size(); i++) {
											for (int j = 0; j < examids.size(); j++) {
												if (questionBeans.get(i).getExamid().equals(String.valueOf(examids.get(j)))) {
													targetList.add(questionBeans.get(i));
													break;
												}
											}
										}
										if (resultObserver != null) {
											resultObserver.result(targetList);
										}
									}
								});
								break;
							// Any non-zero result code is reported as error() without a toast.
							default:
								if (resultObserver != null) {
									resultObserver.error();
								}
								break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (resultObserver != null) {
							resultObserver.error();
						}
					}finally {
						// This finally runs for both the success and the JSONException path. The
						// dismiss after the if/else runs as well, so a non-empty body dismisses
						// twice and an empty body once.
						LoadingDialog.dismissProgressDialog();
					}
				}else {
					if (resultObserver != null) {
						resultObserver.error();
					}
				}
				LoadingDialog.dismissProgressDialog();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				e.printStackTrace();
				if (resultObserver != null) {
					resultObserver.error();
				}
				LoadingDialog.dismissProgressDialog();
			}
		});
	}

	/**
	 * 获取答题记录
	 *
	 * @param currentPage
	 * @param resultObserver
	 */
	public void getPaperRecord(int currentPage, final CacheManager.ResultObserver<PaperRecordItemBean> resultObserver) {
		// Offline gives only a toast: no request, no dialog and no callback.
		if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
			ToastUtil.showShort(mContext, "请先链接网络");
		} else {
			LoadingDialog.showProgress(mContext);
			new DataRequester.Builder().method(HttpRequest.HttpMethod.GET)
					.url(HttpConfig.WRONG_TOPIC_RECORD)
					.addParams("uid", User.getInstance().id)
					.addParams("token", MD5Encoder.getMD5())
					.addParams("p", String.valueOf(currentPage))
					.create().requestData(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String jsonString = responseInfo.result;
					KLog.json("答题记录数据:", jsonString);

					if (!TextUtils.isEmpty(jsonString)) {
						try {
							JSONObject jsonObject = new JSONObject(jsonString);
							int resultCode = Integer.parseInt(jsonObject.getString("result"));

							switch (resultCode) {
								case 0:
									String dataJson = jsonObject.getString("data");
									if (resultObserver != null) {
										// A "data" value of [] yields an empty list, which the
										// observer receives through result(), not error().
										resultObserver.result(JSON.parseArray(dataJson, PaperRecordItemBean.class));
									}
									break;
								default:
									if (resultObserver != null) {
										resultObserver.error();
									}
									break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (resultObserver != null) {
								resultObserver.error();
							}
						}finally {
							// Covers the success, non-zero and JSONException paths. The empty-body
							// branch below dismisses on its own, so each path closes the dialog
							// once.
							LoadingDialog.dismissProgressDialog();
						}
					}else {
						if (resultObserver != null) {
							resultObserver.error();
						}
						LoadingDialog.dismissProgressDialog();
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					e.printStackTrace();
					if (resultObserver != null) {
						resultObserver.error();
					}
					LoadingDialog.dismissProgressDialog();
				}
			});
		}
	}

	/**
	 * 删除答题记录
	 *
	 * @param rid            答题记录
	 * @param resultObserver
	 */
	public void deletePaperRecord(String rid, final CacheManager.SingleBeanResultObserver<Integer> resultObserver) {
		if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
			ToastUtil.showShort(mContext, "请先链接网络");
		} else {
			LoadingDialog.showProgress(mContext);
			new DataRequester.Builder().method(HttpRequest.HttpMethod.GET)
					.url(HttpConfig.DELETE_ANSWER_RECORD)
					.addParams("token", MD5Encoder.getMD5())
					.addParams("rid", rid)
					.addParams("act", rid.contains(",") ? "all" : "one")
					.create().requestData(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String jsonString = responseInfo.result;
					KLog.json("答题删除数据=======", jsonString);
					if (!TextUtils.isEmpty(jsonString)) {
						try {
							JSONObject jsonObject = new JSONObject(jsonString);
							// Every parsed result code, zero or not, is handed to result(), so the
							// observer must decide what each code means.
							int resultCode = Integer.parseInt(jsonObject.getString("result"));
							if (resultObserver != null) {
								resultObserver.result(resultCode);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (resultObserver != null) {
								resultObserver.error();
							}
						}finally {
							LoadingDialog.dismissProgressDialog();
						}
					}
					// Runs after the finally above as well. For an empty body this is the only
					// dismissal, and the observer gets no callback.
					LoadingDialog.dismissProgressDialog();
				}

				@Override
				public void onFailure(HttpException e, String s) {
					// The failure toast appears only on HTTP failure; a body that fails to parse
					// reaches error() silently.
					ToastUtil.showShort(mContext, "删除失败");
					e.printStackTrace();
					LoadingDialog.dismissProgressDialog();
					if (resultObserver != null) {
						resultObserver.error();
					}
				}
			});
		}
	}

	/**
	 * 记录最新一次答题记录
	 *
	 * @param pid
	 */
	public void setPaperHistory(String pid) {
		// Fire-and-forget: no dialog and no observer. Offline, the call is skipped silently, and
		// the outcome of a sent request is only logged.
		if (NetWorkStatusUtil.isNetworkAvailable(mContext)) {
			new DataRequester.Builder().method(HttpRequest.HttpMethod.GET)
					.url(HttpConfig.SET_PAPER_HISTORY_URL)
					.addParams("token", MD5Encoder.getMD5())
					.addParams("uid", User.getInstance().getId())
					.addParams("pid", pid)
					.create().requestData(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String json = responseInfo.result;
					KLog.json("标记答题记录", json);
					try {
						JSONObject jsonObject = new JSONObject(json);
						// getInt throws JSONException when "result" is absent or not numeric. That
						// case is only printed, so it has no effect beyond the log.
						int resultCode = jsonObject.getInt("result");
						if (resultCode == 0) {
							Log.i(TAG, "onSuccess: 标记答题记录成功");
						} else {
							Log.i(TAG, "onSuccess: 标记答题记录失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					e.printStackTrace();
					Log.i(TAG, "onSuccess: 标记答题记录失败");
				}
			});
		}
	}

	/**
	 * 获取答题历史记录
	 *
	 * @param resultObserver
	 */
	public void getMyPaperHistory(int currentPage, final CacheManager.ResultObserver<PaperHistoryBean> resultObserver) {
		if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
			ToastUtil.showShort(mContext, "请先链接网络");
		} else {
			// Closed on every path: in the finally of onSuccess and explicitly in onFailure.
			LoadingDialog.showProgress(mContext);
			new DataRequester.Builder().method(HttpRequest.HttpMethod.GET)
					.url(HttpConfig.GET_PAPER_HISTORY_URL)
					.addParams("token", MD5Encoder.getMD5())
					.addParams("uid", User.getInstance().getId())
					.addParams("p", String.valueOf(currentPage))
					.create().requestData(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String json = responseInfo.result;
					KLog.json("学习记录中的答题历史记录", json);
					try {
						JSONObject jsonObject = new JSONObject(json);
						int resultCode = jsonObject.getInt("result");
						// Only result 0 parses "data" into a PaperHistoryBean list; any other code
						// reports error().
						if (resultCode == 0) {

							if (resultObserver != null) {
								resultObserver.result(JSON.parseArray(jsonObject.getString("data"), PaperHistoryBean.class));
							}
						} else {
							if (resultObserver != null) {
								resultObserver.error();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						resultObserver.error();
					}finally {
						// Runs after both result() and error(), so the observer's callback
						// executes while the dialog is still up.
						LoadingDialog.dismissProgressDialog();
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					e.printStackTrace();
					if (resultObserver != null) {
						resultObserver.error();
					}
					LoadingDialog.dismissProgressDialog();
				}
			});
		}
	}

	/**
	 * 删除自己的答题记录
	 *
	 * @param hid
	 */
	public void deleteMyPaperHistory(String hid, final CacheManager.SingleBeanResultObserver<Integer> resultObserver) {
		if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
			ToastUtil.showShort(mContext, "请先链接网络");
		} else {
			// Same shape as deletePaperRecord, but without the one/all switch: hid is sent as
			// given.
			LoadingDialog.showProgress(mContext);
			new DataRequester.Builder().method(HttpRequest.HttpMethod.GET)
					.url(HttpConfig.DELETE_PAPER_HISTORY_URL)
					.addParams("token", MD5Encoder.getMD5())
					.addParams("hid", hid)
					.create().requestData(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String json = responseInfo.result;
					KLog.json("删除学习记录-试卷", json);
					try {
						JSONObject jsonObject = new JSONObject(json);
						int resultCode = jsonObject.getInt("result");
						// The raw result code is forwarded for the caller to interpret; no code is
						// treated as an error here.
						resultObserver.result(resultCode);
					} catch (JSONException e) {
						e.printStackTrace();
						if (resultObserver != null) {
							resultObserver.error();
						}
					}finally {
						LoadingDialog.dismissProgressDialog();
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					e.printStackTrace();
					if (resultObserver != null) {
						resultObserver.error();
					}
					LoadingDialog.dismissProgressDialog();
				}
			});
		}
	}

	/**
	 * 试卷列表中的试题反馈
	 *
	 * @param eid      试题id
	 * @param feedText 反馈的内容
	 * @param resultObserver
	 */
	public void paperItemQuestionFeedBack(String eid, String feedText, final CacheManager.SingleBeanResultObserver<Integer> resultObserver) {
		if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
			ToastUtil.showShort(mContext, "请先链接网络");
		} else {
			// Offline, only a toast appears and nothing is submitted.
			LoadingDialog.showProgress(mContext, "提交中...", new boolean[]{true});
			new DataRequester.Builder().method(HttpRequest.HttpMethod.GET)
					.url(HttpConfig.PAPER_ITEM_QUESTION_FEEDBACK)
					.addParams("token", MD5Encoder.getMD5())
					.addParams("uid", User.getInstance().id)
					.addParams("eid", eid)
					.addParams("content", feedText)
					.create().requestData(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String json = responseInfo.result;
					KLog.json("答题记录，试题反馈", json);
					try {
						JSONObject jsonObject = new JSONObject(json);
						int resultCode = jsonObject.getInt("result");
						// The code goes to result() whatever its value, the same as in the two
						// delete methods.
						resultObserver.result(resultCode);
					} catch (JSONException e) {
						e.printStackTrace();
						if (resultObserver != null) {
							resultObserver.error();
						}
					}finally {
						LoadingDialog.dismissProgressDialog();
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					e.printStackTrace();
					if (resultObserver != null) {
						resultObserver.error();
					}
					LoadingDialog.dismissProgressDialog();
				}
			});
		}
	}

	/**
	 * 章节练习组数据
	 *
	 * @param tid
	 * @param cid
	 * @param resultObserver
	 */
	public void getChapterPracticeGroupData(String tid, String cid, final CacheManager.ResultObserver<ChapterPracticeGroupBean> resultObserver) {
		if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
			ToastUtil.showShort(mContext, "请先链接网络");
		} else {
			Log.d(TAG, "tid = " + tid + "  cid = " + cid);
			// This method shows no progress dialog, yet the success path dismisses one in its
			// finally block.
			new DataRequester.Builder().method(HttpRequest.HttpMethod.GET)
					.url(HttpConfig.URL_CHAPTER_GROUP)
					.addParams("token", MD5Encoder.getMD5())
					.addParams("tid", tid)
					.addParams("cid", cid)
					.create().requestData(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String json = responseInfo.result;
					KLog.json("章节练习组数据", json);
					try {
						JSONObject jsonObject = new JSONObject(json);
						int resultCode = jsonObject.getInt("result");
						if (resultCode == 0) {

							if (resultObserver != null) {
								// Only result 0 delivers the parsed ChapterPracticeGroupBean list;
								// other codes go to error().
								resultObserver.result(JSON.parseArray(jsonObject.getString("data"), ChapterPracticeGroupBean.class));
							}
						} else {
							if (resultObserver != null) {
								resultObserver.error();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						resultObserver.error();
					}finally {
						LoadingDialog.dismissProgressDialog();
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					e.printStackTrace();
					if (resultObserver != null) {
						// Unlike onSuccess, this failure path does not touch the dialog.
						resultObserver.error();
					}
				}
			});
		}

	}

	/**
	 * 章节练习子级
	 *
	 * @param gid
	 * @param resultObserver
	 */
	public void getChapterPracticeChildData(String gid, final CacheManager.ResultObserver<ChapterPracticeChildBean> resultObserver) {
		if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
			ToastUtil.showShort(mContext, "请先链接网络");
		} else {
			Log.d(TAG, "gid = " + gid);
			// Here the dialog is shown before the request and closed on both the success and
			// failure paths.
			LoadingDialog.showProgress(mContext,false,"正在加载中，请稍候...",new boolean[]{true});
			new DataRequester.Builder().method(HttpRequest.HttpMethod.GET)
					.url(HttpConfig.URL_CHAPTER_CHILD_LIST)
					.addParams("token", MD5Encoder.getMD5())
					.addParams("gid", gid)
					.create().requestData(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String json = responseInfo.result;
					KLog.json("章节练习子数据", json);
					try {
						JSONObject jsonObject = new JSONObject(json);
						int resultCode = jsonObject.getInt("result");
						if (resultCode == 0) {

							if (resultObserver != null) {
								// The "data" array becomes a list of ChapterPracticeChildBean;
								// result codes other than 0 report error().
								resultObserver.result(JSON.parseArray(jsonObject.getString("data"), ChapterPracticeChildBean.class));
							}
						} else {
							if (resultObserver != null) {
								resultObserver.error();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						resultObserver.error();
					}finally {
						LoadingDialog.dismissProgressDialog();
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					e.printStackTrace();
					if (resultObserver != null) {
						resultObserver.error();
					}
					LoadingDialog.dismissProgressDialog();
				}
			});
		}
	}

	/**
	 * 获取阶段试卷列表
	 *
	 * @param currentPage
	 * @param tid
	 * @param cid
	 */
	public void getPaperStage(int currentPage, String tid, String cid, final CacheManager.ResultObserver<TestPaperBean> resultObserver) {
		if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
			ToastUtil.showShort(mContext, "请先链接网络");
		} else {
			// The dialog is closed exactly once on every path: in the finally, in the empty-body
			// branch, or in onFailure.
			LoadingDialog.showProgress(mContext);
			new DataRequester.Builder().method(HttpRequest.HttpMethod.GET)
					.url(HttpConfig.URL_GETPAPERSTAGE)
					.addParams("tid", tid)
					.addParams("cid", cid)
					.addParams("token", MD5Encoder.getMD5())
					.addParams("p", String.valueOf(currentPage))
					.create().requestData(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String jsonString = responseInfo.result;
					KLog.json("阶段测试:", jsonString);

					if (!TextUtils.isEmpty(jsonString)) {
						try {
							JSONObject jsonObject = new JSONObject(jsonString);
							// As in getPaperRecord, "result" may arrive as a number or a numeric
							// string.
							int resultCode = Integer.parseInt(jsonObject.getString("result"));

							switch (resultCode) {
								case 0:
									String dataJson = jsonObject.getString("data");
									if (resultObserver != null) {
										// "data" is parsed into TestPaperBean items, one page per
										// call, selected by p.
										resultObserver.result(JSON.parseArray(dataJson, TestPaperBean.class));
									}
									break;
								default:
									if (resultObserver != null) {
										resultObserver.error();
									}
									break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (resultObserver != null) {
								resultObserver.error();
							}
						}finally {
							LoadingDialog.dismissProgressDialog();
						}
					}else {
						if (resultObserver != null) {
							resultObserver.error();
						}
						LoadingDialog.dismissProgressDialog();
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					e.printStackTrace();
					if (resultObserver != null) {
						resultObserver.error();
					}
					LoadingDialog.dismissProgressDialog();
				}
			});
		}
	}

	/**
	 * 获取阶段测试试卷的答题结果
	 *
	 * @param pid
	 * @param resultObserver
	 */
	public void getPaperStageInfo(String pid,final CacheManager.SingleBeanResultObserver<StagePaperAnsweredResultBean> resultObserver) {
		// Offline, a toast appears and the method returns with no callback.
		if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
			ToastUtil.showShort(mContext, "请先链接网络");
			return;
		}
		// Without a logged-in user nothing is sent and no callback fires.
		if (User.hasLogin(mContext)) {
			new DataRequester.Builder().method(HttpRequest.HttpMethod.GET)
					.url(HttpConfig.URL_GETPAPERSTAGEINFO)
					.addParams("uid", User.getInstance().getId())
					.addParams("pid", pid)
					.addParams("token", MD5Encoder.getMD5())
					.create().requestData(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String jsonStr = responseInfo.result;
					KLog.json(jsonStr);
					try {
						JSONObject jsonObject = new JSONObject(jsonStr);
						int result = jsonObject.getInt("result");
						// Only result 0 with non-null parsed data reaches result(). Other codes
						// produce no callback, the same as in getLastAnswerPaper.
						if (result == 0) {
							String dataStr = jsonObject.getString("data");
							StagePaperAnsweredResultBean paperAnsweredResultBean = JSON.parseObject(dataStr, StagePaperAnsweredResultBean.class);
							if (resultObserver != null && paperAnsweredResultBean != null) {
								resultObserver.result(paperAnsweredResultBean);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (resultObserver != null) {
							resultObserver.error();
						}
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {
					// HTTP failure reports error() with no toast and no dialog to close, since
					// none was shown for this request.
					e.printStackTrace();
					if (resultObserver != null) {
						resultObserver.error();
					}
				}
			});
		}
	}

}
