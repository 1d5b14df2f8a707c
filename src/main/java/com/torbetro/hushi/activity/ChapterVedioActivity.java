/*
 * Lists the videos of one chapter and sends a tap to a player, marking the video as viewed on the
 * server when the user is logged in. initData fetches the list using the intent's sid extra and a
 * token, and parserData swaps the parsed beans into chapterItems and the adapter. A tapped item
 * whose path contains http: opens DetailVedioActivity. Any other path opens AdMediaPlayActivity:
 * directly, with a view-record request, for logged-in users, or for guests after a dialog that
 * offers logging in or watching on. The top-bar action hands the whole current list to
 * DownloadActivity.
 */
package com.torbetro.hushi.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.cc_ad.AdMediaPlayActivity;
import com.torbetro.hushi.activity.download_play.DownloadActivity;
import com.torbetro.hushi.adapter.ChapterVedioAdapter;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.ChapterVedioBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.JSONUtils;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description：章节视频列表页面
 */
@Deprecated
public class ChapterVedioActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private RelativeLayout tv_save_wrapper;
    private TextView tv_top_title, tv_top_save;
    /**
     * tid keeps its default 0 and cid starts at 0. getListData receives both, but builds its query
     * from the sid extra only.
     */
    int tid;
    int cid = 0;
    private ChapterVedioAdapter chapterVedioAdapter;
    private ListView lv_item_news;
    /**
     * Starts empty so the adapter can be built before any response arrives. parserData later
     * replaces this reference with the parsed list.
     */
    private List<ChapterVedioBean> chapterItems = new ArrayList<>();
    private static final String TAG = "ChapterVedioActivity";
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.aty_chapters_vedio);

        RelativeLayout rl_topt_title = (RelativeLayout) findViewById(R.id.rl_topt_title);
        // The title bar and its save text are made visible here. The wrapper around the save text
        // acts as the download action in onClick.
        rl_topt_title.setVisibility(View.VISIBLE);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_save_wrapper = (RelativeLayout) findViewById(R.id.tv_save_wrapper);
        tv_top_save = (TextView) findViewById(R.id.tv_top_save);
        tv_top_save.setVisibility(View.VISIBLE);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        lv_item_news = (ListView) findViewById(R.id.listView);

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("\u89C6\u9891\u5217\u8868");
        tv_top_save.setText("\u4E0B\u8F7D");
        // parserData calls chapterVedioAdapter, so a response must not be handled before the
        // adapter below is created.
        getListData(tid, cid);
        chapterVedioAdapter = new ChapterVedioAdapter(context, chapterItems);
        lv_item_news.setAdapter(chapterVedioAdapter);
        lv_item_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KLog.e("\u64AD\u653E\u5730\u5740:" + chapterItems.get(position).paths);
                // A path containing http: goes to DetailVedioActivity together with the whole
                // bean. Every other path goes to AdMediaPlayActivity, on one of the two branches
                // below.
                if (chapterItems.get(position).paths.contains("http:")) {
                    skip("vedio", (Serializable) chapterItems.get(position), DetailVedioActivity.class, false);
                } else {
//           判断是否登录
                    if (User.hasLogin(context)) {
//            已登录：跳转到CC视屏播放界面 + 告知服务器这个视频已读
                        skipAndMarkThisVedioBrowsed(chapterItems.get(position));
                    } else {
//            未登录：提示登录或继续观看
                        new DialogFactory.TipDialogBuilder(context).message("\u68c0\u6d4b\u5230\u60a8\u672A\u767B\u5F55\uFF0C\u5982\u679C\u4E0D\u767B\u5F55\u5219\u65E0\u6CD5\u4FDD\u5B58\u60A8\u7684\u89C2\u770B\u8BB0\u5F55\u54E6!").negativeButton("\u767B\u5F55", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Login is opened with is_from_personal_page set to the string
                                // false, and the tapped video is not played.
                                skip("is_from_personal_page", "false", LoginActivity.class, false);
                            }
                        }).positiveButton("\u7EE7\u7EED\u89C2\u770B", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Guests get three entries in this order: title, path and sid. No
                                // view record is sent for them.
                                ArrayList<String> infoList = new ArrayList<String>();
                                infoList.add(chapterItems.get(position).ctitle);
                                infoList.add(chapterItems.get(position).paths);
                                infoList.add(chapterItems.get(position).sid);
                                skip("infoList", (Serializable) infoList, AdMediaPlayActivity.class, false);
                            }
                        }).create();
                    }
                }
            }
        });
    }

    /**
     * 跳转播放并告知服务器这个视频已读
     */
    private void skipAndMarkThisVedioBrowsed(ChapterVedioBean chapterVedioBean) {
        // Logged-in users get only title and path; the sid goes to the server as vid instead.
        ArrayList<String> infoList = new ArrayList<String>();
        infoList.add(chapterVedioBean.ctitle);
        infoList.add(chapterVedioBean.paths);
        // Playback starts before the record request is sent, so a failed request never holds up
        // the video; its outcome is only logged.
        skip("infoList", (Serializable) infoList, AdMediaPlayActivity.class, false);
//        告知服务器这个视频已读
        RequestParams params = new RequestParams();
        // The request carries a token, the user's id, the video's sid as vid and its chapter id as
        // chid.
        params.addQueryStringParameter("token", MD5Encoder.getMD5());
        params.addQueryStringParameter("uid", User.getInstance().getId());
        params.addQueryStringParameter("vid", chapterVedioBean.sid);
        params.addQueryStringParameter("chid", chapterVedioBean.chid);
        Log.i(TAG, "skipAndMarkThisVedioBrowsed: 视频id = " + chapterVedioBean.sid);
        Log.i(TAG, "skipAndMarkThisVedioBrowsed: 章节id = " + chapterVedioBean.chid);
        requestData(HttpRequest.HttpMethod.GET, HttpConfig.RECORD_BROWSED_VIDEO_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                KLog.json(responseInfo.result);
                try {
                    // Only result 0 is logged as success. Any other code is passed over without a
                    // log, and a body that is not valid JSON logs a failure.
                    if (new JSONObject(responseInfo.result).getInt("result") == 0) {
                        Log.i(TAG, "onFailure: 标记视频已读成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "onFailure: 标记视频已读失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e(TAG, "onFailure: 标记视频已读失败");
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        tv_save_wrapper.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.tv_save_wrapper:
                // The whole current list is handed over, whatever the paths of its items.
                skip("infoList", (Serializable) chapterItems, DownloadActivity.class, false);
                break;
        }
    }

    /**
     * 获取视频列表信息
     */
    private void getListData(int tid, int cid) {
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "\u8BF7\u5148\u94FE\u63A5\u7F51\u7EDC");
        } else {
            // The dialog is closed only in onFailure, in parserData, on a non-zero result code, or
            // in onDestroy. An empty body or a JSON error leaves it open until the activity is
            // destroyed.
            LoadingDialog.showProgress(this);
            String url = HttpConfig.CHAPTER_VEDIO_ITEMS;
            // The video list is chosen by the sid extra of the launching intent.
            String sid = getIntent().getStringExtra("sid");
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token", MD5Encoder.getMD5());
            params.addQueryStringParameter("sid", sid);
            requestData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String jsonString = responseInfo.result;
                    KLog.json(jsonString);
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(jsonString);
                            // result is read as a string and then parsed, so a JSON number 0 and a
                            // string "0" both reach the success case.
                            int resultCode = Integer.parseInt(jsonObject.getString("result"));
                            switch (resultCode) {
                                case 0://成功获取数据
                                    parserData(jsonString);
                                    break;
                                default:
                                    LoadingDialog.dismissProgressDialog();
                                    ToastUtil.showLong(context, "\u8BF7\u6C42\u5065\u5EB7\u5217\u8868\u6570\u636E\u5931\u8D25");
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    LoadingDialog.dismissProgressDialog();
                    ToastUtil.showLong(context, "\u8BF7\u6C42\u5065\u5EB7\u5217\u8868\u6570\u636E\u5931\u8D25");
                    KLog.e("\u8BF7\u6C42\u5065\u5EB7\u5217\u8868\u6570\u636E\u5931\u8D25");
                }
            });
        }
    }


    //    解析视频列表json数据
    private void parserData(String jsonString) {
        // Clearing empties the list the adapter was built with. The reference is then replaced by
        // the parsed list, which setObjects hands to the adapter.
        chapterItems.clear();
        chapterItems = JSONUtils.json2Beans(jsonString, "data", ChapterVedioBean.class);
        // Here the success path closes the dialog that getListData opened.
        LoadingDialog.dismissProgressDialog();
        KLog.e("集合大小" + chapterItems.size());
        chapterVedioAdapter.setObjects(chapterItems);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so a loading dialog that is still showing does not outlive
        // its activity.
        LoadingDialog.dismissProgressDialog();
        super.onDestroy();
    }
}
