/*
 * Wraps the chapter-video HTTP requests: chapter lists, marking a video watched, liking, fetching
 * and posting comments, paging and deleting watch history, filter categories and study-time
 * reporting. Each method builds a DataRequester with a token from MD5Encoder plus its own
 * parameters, sends it, and in the callback parses the JSON body. A `result` of 0 counts as
 * success, and data or a status goes to an observer, either the nested ResultObserver or
 * SingleBeanResultObserver or the CacheManager ones. The constructor matters: the sid form serves
 * the two chapter-list methods, while the Context form supplies the context for toasts, dialogs
 * and network checks and the profession handler that getVideoFilterInfo calls first.
 */
package com.torbetro.hushi.common.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.activity.person.BrowsedVideosRecordBean;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.bean.ChapterVedioBean;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.bean.VideoCommentItemBean;
import com.torbetro.hushi.bean.VideoFilterItemBean;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnStudyPage;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.JSONUtils;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.video_baijiayun.BJYPlayItem;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChapterNetOprateMaster {
    /**
     * Callback pair for one-value results: result() carries the value, and error() marks a failed
     * request, bad JSON or, in some methods, a rejected call.
     */
    public interface SingleBeanResultObserver<T> {
        void result(T bean);

        void error();
    }

    /**
     * Callback pair for list results; error() also stands for some empty or non-zero responses, as
     * each method decides.
     */
    public interface ResultObserver<T> {
        void result(List<T> beans);

        void error();
    }

    private static final String TAG = "ChapterNetOprateMaster";

    private Context mContext;
    private String sid;
    /**
     * Built lazily and then reused by both getChapterData and getBJYChapterData, so the token
     * taken from MD5Encoder at first build is sent again on each later chapter request from this
     * instance.
     */
    private DataRequester builderForMethodGetChapterData;
    /**
     * Replaced with a fresh requester on each markVedioBrowsed call; only the latest is held.
     */
    private DataRequester builderForMethodMarkVedioBrowsed;
    /**
     * Created only by the Context constructor; getVideoFilterInfo asks it for the chosen type and
     * class before it sends its request.
     */
    private ProfessionChooseHandlerOnStudyPage professionChooseHandlerOnStudyPage;

    /**
     * Leaves mContext and the profession handler null; suited to getChapterData and
     * getBJYChapterData, which use only sid.
     */
    public ChapterNetOprateMaster(String sid) {
        this.sid = sid;
    }

    /**
     * Leaves sid null, so a chapter-list request from an instance made this way carries a null
     * sid.
     */
    public ChapterNetOprateMaster(Context context) {
        mContext = context;
        professionChooseHandlerOnStudyPage = new ProfessionChooseHandlerOnStudyPage(context);
    }

    /**
     * 获取章节数据
     */
    public void getChapterData(final ResultObserver<ChapterVedioBean> resultObserver) {
        //请求连接
        if (builderForMethodGetChapterData == null) {
            // Only the first call builds the requester; later calls from either chapter method
            // reuse it with the same sid and token.
            builderForMethodGetChapterData = new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.CHAPTER_VEDIO_ITEMS)
                    .addParams("token", MD5Encoder.getMD5())
                    .addParams("sid", sid)
                    .build()
                    .create();
        }
        // resultObserver must be non-null: each branch below calls it without a check.
        builderForMethodGetChapterData.requestData(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i(TAG, " 请求章节数据START: ");
                KLog.json(result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString accepts a numeric or string `result` and parseInt turns it
                        // into the switch key, so both 0 and "0" select success.
                        String str_result = jsonObject.getString("result");
                        int i_result = Integer.parseInt(str_result);
                        switch (i_result) {
                            // Only code 0 delivers data. Any other code calls error().
                            case 0:
                                // Parses the `data` field of the raw body string, not of
                                // jsonObject, into ChapterVedioBean items.
                                List<ChapterVedioBean> vedioBeans = JSONUtils.json2Beans(result, "data", ChapterVedioBean.class);
                                resultObserver.result(vedioBeans);
                                break;
                            default:
                                resultObserver.error();
                                break;
                        }
                    } catch (JSONException e) {
                        // A parse failure ends in error() just as a non-zero code does, so the
                        // caller gets one failure signal for both.
                        resultObserver.error();
                        e.printStackTrace();
                        Log.i(TAG, " JSONException ：请求章节数据失败: ");
                    }
                } else {
                    // An empty body is treated as a failure rather than as an empty list.
                    resultObserver.error();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i(TAG, "onFailure ：请求章节数据失败: ");
                resultObserver.error();
            }
        });
    }

    /**
     * 获取章节数据
     */
    public void getBJYChapterData(final ResultObserver<BJYPlayItem> resultObserver) {
        //请求连接
        if (builderForMethodGetChapterData == null) {
            // Shares the cached requester with getChapterData, so the two methods send the same
            // request and differ only in the bean type they parse.
            builderForMethodGetChapterData = new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.CHAPTER_VEDIO_ITEMS)
                    .addParams("token", MD5Encoder.getMD5())
                    .addParams("sid", sid)
                    .build()
                    .create();
        }
        builderForMethodGetChapterData.requestData(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i(TAG, " 请求章节数据START: ");
                KLog.json(result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String str_result = jsonObject.getString("result");
                        int i_result = Integer.parseInt(str_result);
                        switch (i_result) {
                            case 0:
                                // Same data array as the chapter list, parsed as BJYPlayItem
                                // entries instead.
                                List<BJYPlayItem> vedioBeans = JSONUtils.json2Beans(result, "data", BJYPlayItem.class);
                                resultObserver.result(vedioBeans);
                                break;
                            default:
                                resultObserver.error();
                                break;
                        }
                    } catch (JSONException e) {
                        resultObserver.error();
                        e.printStackTrace();
                        Log.i(TAG, " JSONException ：请求章节数据失败: ");
                    }
                } else {
                    resultObserver.error();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i(TAG, "onFailure ：请求章节数据失败: ");
                resultObserver.error();
            }
        });

    }

    /**
     * 标记视频为已经浏览过的
     */
    public void markVedioBrowsed(ChapterVedioBean vedioBean) {
        // vid is taken from the bean's sid field and chid from its chid field; the user id comes
        // from the User singleton.
        builderForMethodMarkVedioBrowsed = new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.RECORD_BROWSED_VIDEO_URL)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("uid",User.getInstance().getId())
                .addParams("vid", vedioBean.sid)
                .addParams("chid", vedioBean.chid)
                .build()
                .create();
        // No observer is involved and each outcome only reaches the log, so a non-zero result is
        // dropped without notice.
        builderForMethodMarkVedioBrowsed.requestData(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                KLog.json(responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int result = jsonObject.getInt("result");
                    if (result == 0) {
                        Log.i(TAG, "onFailure: 标记视频已读成功");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Log.e(TAG, "onFailure: 标记视频已读失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e(TAG, "onFailure: 标记视频已读失败");
            }
        });
    }

    /**
     * 点赞
     */
    public void likeChapter(ChapterVedioBean vedioBean, final SingleBeanResultObserver<Boolean> booleanSingleBeanResultObserver) {
        // Only the chapter id and token are sent; no user id is included.
        DataRequester likeChapterBuilder = new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.LIKE_CHAPTER_URL)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("chid", vedioBean.chid)
                .build()
                .create();
        likeChapterBuilder.requestData(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String likeChapterResponse = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(likeChapterResponse);
                    int result = jsonObject.getInt("result");
                    // Three outcomes reach the observer: true for code 0, false for any other
                    // code, and error() for a parse or transport failure. The toasts use mContext,
                    // so this method needs the Context constructor.
                    if (result == 0) {
                        Toast.makeText(mContext, "点赞成功!", Toast.LENGTH_SHORT).show();
                        if (booleanSingleBeanResultObserver != null) {
                            booleanSingleBeanResultObserver.result(true);
                        }
                    } else {
                        Toast.makeText(mContext, "点赞失败!", Toast.LENGTH_SHORT).show();
                        if (booleanSingleBeanResultObserver != null) {
                            booleanSingleBeanResultObserver.result(false);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    if (booleanSingleBeanResultObserver != null) {
                        booleanSingleBeanResultObserver.error();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (booleanSingleBeanResultObserver != null) {
                    booleanSingleBeanResultObserver.error();
                }
            }
        });
    }

    /**
     * 获取评论
     */
    public void getComment(ChapterVedioBean vedioBean, final ResultObserver<VideoCommentItemBean> resultObserver) {
        // POSTs the video and chapter ids; the comment list is read from the response's data
        // field.
        DataRequester getCommentBuilder = new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.POST)
                .url(HttpConfig.CHAPTER_VIDEO_COMMENTS_URL)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("vid", vedioBean.sid)
                .addParams("chid", vedioBean.chid)
                .build()
                .create();
        getCommentBuilder.requestData(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String responseCommentStr = responseInfo.result;
                Log.i(TAG, "onSuccess: 视频获取评论成功");
                KLog.json(responseCommentStr);
                try {
                    JSONObject jsonObject = new JSONObject(responseCommentStr);
                    int result = jsonObject.getInt("result");
                    // Read before the result check, so a body without a data key raises
                    // JSONException and goes to error() whatever the code.
                    String str_data = jsonObject.getString("data");
                    // A non-zero result calls neither result() nor error(), so the observer hears
                    // nothing in that case.
                    if (result == 0) {
                        if (!TextUtils.isEmpty(str_data)) {
                            if (resultObserver != null) { //no data的时候，就是数组大小为0
                                List<VideoCommentItemBean> commentItemBeens =
                                        JSON.parseArray(str_data, VideoCommentItemBean.class);
                                // An empty array is reported as error(): data "[]" parses to a
                                // list of size 0, which goes to error() rather than result().
                                if (commentItemBeens.size() > 0) {
                                    resultObserver.result(commentItemBeens);
                                } else {
                                    resultObserver.error();
                                }
                            }
                        } else {
                            if (resultObserver != null) {
                                resultObserver.error();
                            }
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
                Log.i(TAG, "onFailure: 视频获取评论失败");
                if (resultObserver != null) {
                    resultObserver.error();
                }
            }
        });
    }

    /**
     * 发送评论
     */
    public void sendComment(ChapterVedioBean vedioBean, String commentInfo, String uid,
                            final SingleBeanResultObserver<Boolean> booleanResultObserver) {
        // The dialog shows a message before sending; both callbacks dismiss it, the success path
        // in its finally block.
        LoadingDialog.showProgress(mContext, "正在发送评论，请稍等...", new boolean[]{true});
        // The comment text goes as info, and the caller-supplied uid, not the User singleton,
        // identifies the author.
        DataRequester getCommentBuilder = new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.POST)
                .url(HttpConfig.CHAPTER_VIDEO_COMMENTS_SEND_URL)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("vid", vedioBean.sid)
                .addParams("chid", vedioBean.chid)
                .addParams("info", commentInfo)
                .addParams("uid", uid)
                .build()
                .create();
        // booleanResultObserver must be non-null; it is called on each path without a check.
        getCommentBuilder.requestData(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String responseCommentStr = responseInfo.result;
                Log.i(TAG, "onSuccess: 视频评论成功");
                KLog.json(responseCommentStr);
                try {
                    JSONObject jsonObject = new JSONObject(responseCommentStr);
                    int result = jsonObject.getInt("result");
                    // Success is reported as result(true); any non-zero code becomes error(),
                    // never result(false), unlike likeChapter.
                    if (result == 0) {
                        booleanResultObserver.result(true);
                    } else {
                        booleanResultObserver.error();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    booleanResultObserver.error();
                } finally {
                    LoadingDialog.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i(TAG, "onFailure: 视频评论失败");
                LoadingDialog.dismissProgressDialog();
                booleanResultObserver.error();
            }
        });
    }

    /**
     * 获取浏览视频记录，不带组合的
     */
    public void getBrowsedVideoRecordsNoGroup(final int currentPage, final CacheManager.ResultObserver<BrowsedVideosRecordBean> observer) {
        // Offline, only a toast is shown and the observer is not called.
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(mContext, "请先链接网络");
        } else {
            LoadingDialog.showProgress(mContext);
            // p carries the page number as text, so currentPage 2 sends "2".
            DataRequester browsedVideoRecordsBuilder = new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.GET_BROWSED_VIDEO_RECORD_NO_GROUP_URL)
                    .addParams("token", MD5Encoder.getMD5())
                    .addParams("uid", User.getInstance().getId())
                    .addParams("p", String.valueOf(currentPage))
                    .build()
                    .create();
            browsedVideoRecordsBuilder.requestData(new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String recordsResponse = responseInfo.result;
                    KLog.json("录播学习记录", recordsResponse);
                    try {
                        JSONObject jsonObject = new JSONObject(recordsResponse);
                        int resultInt = jsonObject.getInt("result");
                        if (resultInt == 0) {
                            if (observer != null) {
                                // Passes the parsed data array straight through, so an empty page
                                // arrives through result() with an empty list rather than through
                                // error().
                                observer.result(JSON.parseArray(jsonObject.getString("data"), BrowsedVideosRecordBean.class));
                            }
                        } else {
                            if (observer != null) {
                                observer.error();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (observer != null) {
                            observer.error();
                        }
                    } finally {
                        // The finally block dismisses the dialog after a success, a non-zero code
                        // or a parse failure alike.
                        LoadingDialog.dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    LoadingDialog.dismissProgressDialog();
                    e.printStackTrace();
                    if (observer != null) {
                        observer.error();
                    }
                }
            });
        }
    }

    /**
     * 删除浏览视频记录
     */
    public void deleteBrowsedVideoRecords(String hid, final CacheManager.SingleBeanResultObserver<Integer> observer) {
        // Offline, only a toast is shown; no dialog, request or callback follows.
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(mContext, "请先链接网络");
        } else {
            LoadingDialog.showProgress(mContext, "正在删除中...", new boolean[]{true});
            DataRequester browsedVideoRecordsBuilder = new DataRequester.Builder()
                    .method(HttpRequest.HttpMethod.GET)
                    .url(HttpConfig.DELETE_BROWSED_VIDEO_RECORD_NO_GROUP_URL)
                    .addParams("token", MD5Encoder.getMD5())
                    .addParams("hid", hid)
                    .create();
            browsedVideoRecordsBuilder.requestData(new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String recordsResponse = responseInfo.result;
                    KLog.json("删除视频浏览记录(新版本)", recordsResponse);
                    try {
                        JSONObject jsonObject = new JSONObject(recordsResponse);
                        // The raw server code goes to result() whatever it is, so the caller
                        // decides what 0 or another value means; only parse and transport failures
                        // use error().
                        int resultInt = jsonObject.getInt("result");
                        if (observer != null) {
                            observer.result(resultInt);
                        }

                    } catch (JSONException e) {
                        if (observer != null) {
                            observer.error();
                        }
                    } finally {
                        LoadingDialog.dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    e.printStackTrace();
                    if (observer != null) {
                        observer.error();
                    }
                    LoadingDialog.dismissProgressDialog();
                }
            });
        }
    }

    /**
     * 获取视频详细分类数据
     */
    public void getVideoFilterInfo(final CacheManager.ResultObserver<VideoFilterItemBean> videoFilterInfoResultObserver) {
        // Offline the method does nothing: no toast and no callback.
        if (NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            // Two steps: the handler first supplies the chosen type and class, whose tid and cid
            // then go into the filter request. This needs the Context constructor, because the
            // handler is null otherwise.
            professionChooseHandlerOnStudyPage.get(new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
                @Override
                public void result(HomePageChoosedClassBean data) {
                    DataRequester videoFilterRequester = new DataRequester.Builder()
                            .method(HttpRequest.HttpMethod.GET)
                            .url(HttpConfig.VIDEO_FILTER_URL)
                            .addParams("token", MD5Encoder.getMD5())
                            .addParams("tid", data.getTypeBean().getTid())
                            .addParams("cid", data.getClassBean().getCid())
                            .create();
                    videoFilterRequester.requestData(new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String videoFilterResponseStr = responseInfo.result;
                            KLog.json("视频详细分类:" + videoFilterResponseStr);
                            try {
                                JSONObject jsonObject = new JSONObject(videoFilterResponseStr);
                                int result = jsonObject.getInt("result");
                                if (result == 0) {
                                    List<VideoFilterItemBean> list = JSON.parseArray(jsonObject.getString("data"), VideoFilterItemBean.class);
                                    // A null or empty list counts as failure and goes to error().
                                    if (list != null && list.size() > 0){
                                        if (videoFilterInfoResultObserver != null) {
                                            videoFilterInfoResultObserver.result(list);
                                        }
                                    }else {
                                        if (videoFilterInfoResultObserver != null) {
                                            videoFilterInfoResultObserver.error();
                                        }
                                    }
                                } else {
                                    if (videoFilterInfoResultObserver != null) {
                                        videoFilterInfoResultObserver.error();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (videoFilterInfoResultObserver != null) {
                                    videoFilterInfoResultObserver.error();
                                }
                            }

                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.e(TAG, "onFailure: 视频详细分类请求失败");
                            e.printStackTrace();
                            if (videoFilterInfoResultObserver != null) {
                                videoFilterInfoResultObserver.error();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 记录视频的学习时长
     */
    public void commitVideoStudyTime(ChapterVedioBean vedioBean, int vtime, final CacheManager.SingleBeanResultObserver<Integer> singleBeanResultObserver) {
        // A null bean ends the call at once, with no toast and no callback.
        if (vedioBean != null) {
            if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
                ToastUtil.showShort(mContext, "请先链接网络");
            } else {
                // The log reports vtime as seconds; it is sent unchanged as text, so 90 becomes
                // "90".
                Log.i(TAG, "commitVideoStudyTime: 持续学习时长 " + vtime + "秒");
                DataRequester recordDataRequester = new DataRequester.Builder()
                        .method(HttpRequest.HttpMethod.GET)
                        .url(HttpConfig.RECORD_VIDEO_STUDY_TIME_URL)
                        .addParams("token", MD5Encoder.getMD5())
                        .addParams("uid", User.getInstance(mContext).getId())
                        .addParams("vid", vedioBean.sid)
                        .addParams("chid", vedioBean.chid)
                        .addParams("vtime", String.valueOf(vtime))
                        .create();
                recordDataRequester.requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String recordResponseStr = responseInfo.result;
                        KLog.json("记录学习时长", recordResponseStr);
                        try {
                            JSONObject jsonObject = new JSONObject(recordResponseStr);
                            int result = jsonObject.getInt("result");
                            if (result == 0) {
                                Log.i(TAG, "onSuccess:记录学习时长 ");
                            } else {
                                Log.i(TAG, "记录学习时长 失败");
                            }
                            // The observer gets the raw code for any parsed response, 0 or not;
                            // error() is kept for parse and transport failures.
                            if (singleBeanResultObserver != null) {
                                singleBeanResultObserver.result(result);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (singleBeanResultObserver != null) {
                                singleBeanResultObserver.error();
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        if (singleBeanResultObserver != null) {
                            singleBeanResultObserver.error();
                        }
                    }
                });
            }
        }
    }
}
