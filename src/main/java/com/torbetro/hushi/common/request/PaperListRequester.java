/*
 * Downloads the question list of one exam paper, identified by the p_id given at construction, and
 * turns each element of the reply's "data" array into a QuestionBean. getData checks the network,
 * shows a loading message, and switches off and clears the shared HTTP cache. It then sends a GET
 * with a token and p_id. When "result" is 0 it hands the body to parserData, which rebuilds
 * qustionItems and passes that list to the ParseListener's onSuccess. Non-zero codes and
 * unparseable bodies reach onError; a transport failure only logs and shows a toast.
 */
package com.torbetro.hushi.common.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.bean.QuestionBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.share.ParseListener;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.lidroid.xutils.HttpUtils_2;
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
 * 功能: 试卷的题目列表
 */
public class PaperListRequester {
    private static final String TAG = "PaperListRequester";
    /**
     * Reused across calls: parserData clears it at the start of each parse and passes this same
     * instance to onSuccess, so a listener that keeps the list will see it emptied and refilled by
     * the next request.
     */
    List<QuestionBean> qustionItems = new ArrayList<>();
    /**
     * Sent unchanged as the p_id query parameter on every getData call.
     */
    private String paperId;//试卷的id
    private Context context;

    public PaperListRequester(Context context, String paperId) {
        this.paperId = paperId;
        this.context = context;
    }

    /**
     * 获取试卷页面数据
     */
    public void getData(final ParseListener parseListener) {
        // Without a network only a short toast appears; no dialog is shown and neither
        // parseListener callback runs.
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
        } else {
            // 显示进度条
            LoadingDialog.showProgress(context, "题目正在加载中,请稍等...", true);
            // 请求参数
            String url = HttpConfig.QUESTION;
            // For this GET both values go in the query string: the token from MD5Encoder and p_id
            // from the constructor.
            RequestParams params = new RequestParams();
            KLog.e("试卷页面p_id:" + paperId);
            params.addQueryStringParameter("token", MD5Encoder.getMD5());
            params.addQueryStringParameter("p_id", paperId);
            HttpUtils_2 httpUtils_2 = new HttpUtils_2();
            // 去缓存
            HttpUtils_2.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);
            HttpUtils_2.sHttpCache.setEnabled(HttpRequest.HttpMethod.POST, false);
            // sHttpCache is static, so switching it off for GET and POST and clearing it affects
            // every HttpUtils_2 user, not just this request, and keeps this request from being
            // answered with a stored reply.
            HttpUtils_2.sHttpCache.clear();
            // 发送请求
            httpUtils_2.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String jsonStr = responseInfo.result;
                    Log.i(TAG, "考题答案: ");
                    KLog.json(jsonStr);

                    if (!TextUtils.isEmpty(jsonStr)) {
                        try {
                            // getString also turns a numeric value into text, so both "result":0
                            // and "result":"0" parse to 0 here.
                            int result = Integer.parseInt(new JSONObject(jsonStr).getString("result"));
                            KLog.e("结果码:" + result);
                            switch (result) {
                                case 0: //请求成功,解析数据
                                    if (!jsonStr.isEmpty()) {
                                        // parserData closes the dialog itself; the finally below
                                        // closes it again once parsing returns.
                                        parserData(parseListener, jsonStr);
                                    } else {
                                        if (parseListener != null) {
                                            parseListener.onError();
                                        }
                                    }
                                    break;
                                // Any non-zero code reports onError without a toast.
                                default:
                                    if (parseListener != null) {
                                        parseListener.onError();
                                    }
                                    break;
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON object, or one without "result", ends here
                            // as onError.
                            if (parseListener != null) {
                                parseListener.onError();
                            }
                            e.printStackTrace();
                        } finally {
                            LoadingDialog.dismissProgressDialog();
                        }
                    }
                }

                /**
                 * 请求失败的回调函数
                 */
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    // A transport failure closes the dialog and shows a toast but calls neither
                    // onSuccess nor onError on parseListener.
                    KLog.e(arg1);
                    LoadingDialog.dismissProgressDialog();
                    ToastUtil.showLong(context, "请求考题失败");
                }
            });
        }
    }

    /**
     * 分析请求回来的Json
     */
    private void parserData(ParseListener parseListener, String jsonStr) {
        // Parses the whole body a second time to fill qustionItems. onSuccess runs after the
        // finally block even when a JSONException stops the loop, so the listener then gets only
        // the questions parsed before the bad element, or an empty list.
        Log.d(TAG, "parserData: 查看错题json串：");
        KLog.json(jsonStr);
        // 清空数据
        qustionItems.clear();
        try {
            // 1.构建 jsonobject对象
            JSONObject jsonObject = new JSONObject(jsonStr);

            // 2. 提取出data的信息
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // Each element must carry every key read with getString or getJSONObject; one missing
            // key ends the loop, and the elements after it are dropped.
            for (int i = 0; i < jsonArray.length(); i++) {
                QuestionBean qustionItem = new QuestionBean();
                JSONObject detailObject = jsonArray.getJSONObject(i);
                qustionItem.addtime = detailObject.getString("addtime");
                qustionItem.e_analyze = detailObject.getString("e_analyze");
                qustionItem.e_answer_count = detailObject.getString("e_answer_count");
                // 解析Eanswer
                JSONObject eObject = detailObject.getJSONObject("e_answer");
                qustionItem.eanswer = qustionItem.new Eanswer();
                qustionItem.eanswer.setA(eObject.getString("A"));
                qustionItem.eanswer.setB(eObject.getString("B"));
                // optString gives an empty string for a missing key, so C and D are set only when
                // the reply has non-empty text for them; a two-option question leaves both unset.
                String c = eObject.optString("C");
                if (c != null && !TextUtils.isEmpty(c)) {
                    qustionItem.eanswer.setC(c);
                }
                String d = eObject.optString("D");
                if (d != null && !TextUtils.isEmpty(d)) {
                    qustionItem.eanswer.setD(d);
                }
                // Options E to G depend on e_answer_count: "5" reads E, "6" reads E and F, "7"
                // reads E, F and G, and any other count, such as "4", reads none; a listed option
                // missing from e_answer makes getString throw.
                switch (Integer.parseInt(qustionItem.e_answer_count)) {
                    case 5:
                        qustionItem.eanswer.setE(eObject.getString("E"));
                        break;
                    case 6:
                        qustionItem.eanswer.setE(eObject.getString("E"));
                        qustionItem.eanswer.setF(eObject.getString("F"));
                        break;
                    case 7:
                        qustionItem.eanswer.setE(eObject.getString("E"));
                        qustionItem.eanswer.setF(eObject.getString("F"));
                        qustionItem.eanswer.setG(eObject.getString("G"));
                        break;
                }
                qustionItem.e_classid = detailObject.getString("e_classid");
                qustionItem.e_exam_type = detailObject.getString("e_exam_type");
                qustionItem.e_fenzhi = detailObject.getString("e_fenzhi");
                qustionItem.e_good = detailObject.getString("e_good");
                qustionItem.e_id = detailObject.getString("e_id");
                qustionItem.e_probability = detailObject.getString("e_probability");
                qustionItem.e_result = detailObject.getString("e_result");
                qustionItem.e_status = detailObject.getString("e_status");
                qustionItem.e_title = detailObject.getString("e_title");
                qustionItem.e_typeid = detailObject.getString("e_typeid");
                qustionItem.examid = detailObject.getString("examid");
                qustionItem.id = detailObject.getString("id");
                qustionItem.paperid = detailObject.getString("paperid");
                // Added only after every field is read, so the list holds complete items in the
                // order of the data array.
                qustionItems.add(qustionItem);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // 关闭进度条
            LoadingDialog.dismissProgressDialog();
        }
        // Called after the dialog has already been closed, with the shared qustionItems list.
        if (parseListener != null) {
            parseListener.onSuccess(qustionItems);
        }
    }
}
