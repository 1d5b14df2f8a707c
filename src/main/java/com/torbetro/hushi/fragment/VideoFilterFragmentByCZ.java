/*
 * Shows a paged list of teacher videos, lets the user narrow it by a category picked from a
 * drop-down popup, and opens a player when a video is tapped. The base class drives loading and
 * paging, and this class supplies the request parameters, layout, adapter, cache hooks and title
 * controller. Tapping a video that needs sharing runs a chain: permission check, in-memory
 * marked-id set, login check, server query for a prior share, share dialog, share callbacks,
 * server mark, then playback. sharedResultHandler brings share results and list refreshes back to
 * the thread that created the fragment, and onDestroy removes the receiver, pending messages and
 * the marked-id set.
 */
package com.torbetro.hushi.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.baidu.mobstat.StatService;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.cc_ad.AdMediaPlayActivity;
import com.torbetro.hushi.adapter.VideoFilterAdapter;
import com.torbetro.hushi.adapter.VideoFilterFragListAdapter_New;
import com.torbetro.hushi.base.BaseEasyRecyclerViewAdapter;
import com.torbetro.hushi.bean.TeacherVeidoBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.bean.VideoFilterItemBean;
import com.torbetro.hushi.common.request.ChapterNetOprateMaster;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.BaseClassChooseFragment2;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.professional_classification.UIController;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnStudyPage;
import com.torbetro.hushi.share.ParseListener;
import com.torbetro.hushi.share.ShareHelper;
import com.torbetro.hushi.share.ShareInfo;
import com.torbetro.hushi.tab5_my.activity.DownloadListActivityNewByCZ;
import com.torbetro.hushi.util.ActivityCollector;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.IDoNextListener;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.PermissionUtils;
import com.torbetro.hushi.util.PopWindowLoader;
import com.torbetro.hushi.util.SystemUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.video_baijiayun.BJYPlayActivity;
import com.camnter.easyrecyclerview.widget.decorator.EasyDividerItemDecoration;
import com.pelnovik.hezisdk.bean.HzSDKAppLinksBuilder;
import com.pelnovik.hezisdk.listener.HzSDKListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nineoldandroids.animation.ValueAnimator;
import com.socks.library.KLog;

import solnovan.CustomPlatformActionListener;
import solnovan.HD_hzModule;
import solnovan.HzSDK_ShareInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class is typed to TeacherVeidoBean, so every list row and every cached item handled
 * here is cast to that bean.
 */
public class VideoFilterFragmentByCZ extends BaseClassChooseFragment2<TeacherVeidoBean> {

    /**
     * Action name that the receiver registered in onActivityCreated listens for through
     * LocalBroadcastManager.
     */
    public static final String EXIT_PLAY = "EXIT_PLAY";
    private PopWindowLoader popWindowLoader;
    private VideoFilterAdapter videoFilterAdapter;
    private SystemUtil systemUtil;
    private List<VideoFilterItemBean> filterData;
    private ValueAnimator popWindowHeightChangeAnimator;
    /**
     * Permissions checked on each tap of a video whose is_share is "1", before any server query;
     * here the list holds only READ_PHONE_STATE.
     */
    private List<String> planToRequestPermissions = Arrays.asList(Manifest.permission.READ_PHONE_STATE);
    /**
     * Reassigned on every share-required tap, and the dialog callback reads this field when the
     * user agrees, so it always requests the latest missing set.
     */
    private List<String> notPassedPermissions = new ArrayList<>();
    private static final int REQUEST_PERMISSION_ALL_NEEDED = 0;
    /**
     * sid of the most recently tapped video; skipToAdMediaPlayActivity, requestShareInfo and the
     * share callbacks all read this one field, so a new tap before a share finishes changes which
     * id is played and marked.
     */
    private String needToCheckIfSharedId;
    /**
     * Player type of the most recently tapped video; skipToAdMediaPlayActivity chooses the player
     * activity from it.
     */
    private String is_cc;
    private DataRequester dataRequesteBuilder_checkIfShared;
    private DataRequester builder_markSharedId;
    /**
     * Message codes 0, 1 and 2 report share results, while LIST_ADAPTER_NOTIFY uses 100 so it
     * cannot collide with them.
     */
    private final int SHARED_SUCCESS = 0;
    private HD_hzModule hd_hzModule;
    private final int SHARED_ERROR = 1;
    private final int SHARED_CANCEL = 2;
    /**
     * Ids the server confirmed as shared while this fragment lives; checkIfShared consults it
     * first so a video shared once can be replayed without another query. It is held only in
     * memory.
     */
    private Set<String> markedIds = new HashSet<>();
    private final int LIST_ADAPTER_NOTIFY = 100;
    /**
     * Every message, the list-refresh one included, first clears isRequestShareInfo, so any share
     * result or cache refresh allows requestShareInfo to run again.
     */
    private Handler sharedResultHandler = new Handler() {
        public void handleMessage(Message msg) {
            isRequestShareInfo = false;
            switch (msg.what) {
                case SHARED_SUCCESS:
                    Toast.makeText(getActivity(), "恭喜您，分享成功！", Toast.LENGTH_SHORT).show();
                    // obj is the getCallbackurl() value posted by onComplete; the success message
                    // posted by markSharedId carries no obj, so this is null in that case.
                    String hzvid = (String) msg.obj;

                    break;
                case SHARED_ERROR:
                    Toast.makeText(getActivity(), "分享异常，请重新分享！", Toast.LENGTH_SHORT).show();
                    break;
                case SHARED_CANCEL:
                    Toast.makeText(getActivity(), "您已经取消了分享，请重新分享！", Toast.LENGTH_SHORT).show();
                    break;
                case LIST_ADAPTER_NOTIFY:
                    // Guards against a refresh message arriving before the base class has created
                    // mAdapter.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Written by mHzSDKDeepLinkS and read right after it in onWebViewShareClick, so that call must
     * come first.
     */
    private String deepLink;
    private ChapterNetOprateMaster chapterNetOprateMaster;
    private BroadcastReceiver exitPlayReceiver;
    /**
     * Index into filterData, where index 0 is the prepended all entry; the default 0 highlights
     * that entry the first time the popup opens.
     */
    private int lastSelectPosition;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Called by the base class with the root view: shows the cache button, which opens
     * DownloadListActivityNewByCZ, and creates the helpers that the title click and item taps use
     * later, so it must run before either.
     */
    @Override
    protected void doSomeThingForInit(View v) {
        View lin_right = v.findViewById(R.id.tv_save_wrapper);
        TextView tv_top_save = (TextView) v.findViewById(R.id.tv_top_save);
        View lin_save1 = v.findViewById(R.id.lin_save1);
        tv_top_save.setVisibility(View.VISIBLE);
        lin_save1.setVisibility(View.VISIBLE);
        // systemUtil supplies the screen height for the popup animation and the device id sent
        // with both share requests.
        systemUtil = new SystemUtil(context);
        hd_hzModule = new HD_hzModule(context);
        tv_top_save.setText("我的缓存");
        lin_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip(DownloadListActivityNewByCZ.class, false);
            }
        });
        // Used only to load the filter categories on the first title click.
        chapterNetOprateMaster = new ChapterNetOprateMaster(context);
    }
    /**
     * Registers the EXIT_PLAY receiver here, and onDestroy unregisters it, so both fields must be
     * set before the fragment is destroyed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        exitPlayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };
        localBroadcastManager.registerReceiver(exitPlayReceiver, new IntentFilter(EXIT_PLAY));
    }

    @Override
    protected DataRequester.Builder getParamsBuilder() {
        // The base class calls this for each request; currentPage and mid are read when the
        // builder is made, so a new filter choice or a page change affects the next request only.
        return new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.TEACHER_VEDIO_ITEMS_WITH_PAGE)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("tid", tid)
                .addParams("cid", cid)
                .addParams("mid", mid)
                .addParams("p", String.valueOf(currentPage));
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    @Override
    protected BaseEasyRecyclerViewAdapter getAdapter(Context context) {
        return new VideoFilterFragListAdapter_New(context);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration(Context context) {
        return new EasyDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, android.R.drawable.divider_horizontal_bright);
    }

    @Override
    protected UIController getUIController() {
        // The title click loads the category list only once and reuses it on every later open of
        // the popup.
        return new UIController.Builder()
                .showBackButton(true)
                .showIncludeTitle(true)
                .title("全部课程")
                .professionChooseHandler(new ProfessionChooseHandlerOnStudyPage(context))
                .showIncludeTitleIcon(true)
                .titleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // filterData stays null until the first load returns; after that the popup
                        // opens at once without a network call.
                        if (filterData == null) {
                            chapterNetOprateMaster.getVideoFilterInfo(new CacheManager.ResultObserver<VideoFilterItemBean>() {
                                @Override
                                public void result(List<VideoFilterItemBean> data) {
                                    // Puts an all entry with mid 0 at index 0, so if the server
                                    // returns 3 categories the popup shows 4 rows and position 0
                                    // always means no filter.
                                    data.add(0, new VideoFilterItemBean(0, "全部"));
                                    filterData = data;
                                    showVideoFilterPopWindow();
                                }
                            });
                        } else {
                            showVideoFilterPopWindow();
                        }
                    }
                })
                .build();
    }


    /**
     * Builds the popup, its list, the click handler, the height animator and the dismiss listener
     * only on the first call; every call then shows the popup, dims the window and refreshes the
     * list. filterData must already be set.
     */
    private void showVideoFilterPopWindow() {
        // popWindowLoader is created once and reused, so the listeners below are attached a single
        // time.
        if (popWindowLoader == null) {
            popWindowLoader = new PopWindowLoader(context, R.layout.layout_pop_video_filter);
            popWindowLoader.init(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
            ListView listView = (ListView) popWindowLoader.findViewById(R.id.listView);

            /**
             * 加载数据
             */
            videoFilterAdapter = new VideoFilterAdapter(context);
            listView.setAdapter(videoFilterAdapter);
            /**
             * 点击后，关闭popWindow，刷新相应的专业领域数据
             */
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popWindowLoader.dismiss();
                    // The list rows and the adapter data share one order, so position indexes the
                    // chosen bean directly.
                    VideoFilterItemBean videoFilterItemBean = (VideoFilterItemBean) videoFilterAdapter.getData().get(position);
                    videoFilterAdapter.select(position);
                    lastSelectPosition = position;
                    // The all entry restores the default title; any other row shows its category
                    // name.
                    tv_top_title.setText(videoFilterItemBean.mname.equals("全部") ? "全部课程" : videoFilterItemBean.mname);
                    // Picking the all entry sends mid=0 in the next request built by
                    // getParamsBuilder.
                    mid = String.valueOf(videoFilterItemBean.mid);
                    requestData(true);
                }
            });
            /**
             * popWindow
             * 高度从0动画到全屏高度
             */
            int height = systemUtil.screenSize()[1];
            // Grows the popup from 0 to the full screen height (screenSize index 1) over 200 ms,
            // so it appears to slide down from the title bar.
            popWindowHeightChangeAnimator = ValueAnimator.ofInt(0, height);
            popWindowHeightChangeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    PopupWindow popupWindow = popWindowLoader.getPopupWindow();
                    int animatedValue = (int) animation.getAnimatedValue();
                    Log.i(TAG, "onAnimationUpdate: " + animatedValue);
                    // Keeps the current width and changes only the height on each animation frame.
                    popupWindow.update(popupWindow.getWidth(), animatedValue);
                }
            });
            popWindowHeightChangeAnimator.setDuration(200);

            /**
             * 设置关闭popWindow后，背景恢复原样
             */
            popWindowLoader.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores full window brightness and the down arrow on every dismiss, whether
                    // from a row click or a tap outside.
                    normalWindowBackground();
                    // 向下的箭头
                    getTitleIcon().setImageResource(R.drawable.white_down_arrows);
                }
            });
        }
        // 在标题条目下弹出
        popWindowLoader.showAsDropDown(rl_topt_title);
        // 标题状态变为向上的箭头
        getTitleIcon().setImageResource(R.drawable.white_up_arrows);
        // 背景变暗
        lightWindowBackground();
        // Avoids restarting the animation from 0 when the popup is shown again while it is still
        // running.
        if (!popWindowHeightChangeAnimator.isRunning()) {
            popWindowHeightChangeAnimator.start();
        }
        // Resets the data on every show and restores the highlight of the last chosen row, which
        // is position 0 until a row is picked.
        videoFilterAdapter.setData(filterData);
        videoFilterAdapter.select(lastSelectPosition);
    }

    /**
     * 背景变暗
     */
    private void lightWindowBackground() {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // An alpha of 0.7 dims the whole activity window behind the popup; normalWindowBackground
        // puts it back to 1.0.
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);
    }

    /**
     * 恢复背景正常亮度
     */
    private void normalWindowBackground() {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 1.0f;
        getActivity().getWindow().setAttributes(params);

    }

    /**
     * Fills the list from the cached copy stored by saveDataToCache, then refreshes through the
     * handler so notifyDataSetChanged runs on the handler's thread; that message also clears
     * isRequestShareInfo.
     */
    @Override
    protected void getDataFromCache() {
        cacheManager.getVideoFilter(new CacheManager.ResultObserver() {
            @Override
            public void result(List data) {
                // Items are added without notifying the adapter, which is why the notify message
                // is sent next.
                mAdapter.addAll(data, false);
                sharedResultHandler.sendEmptyMessage(LIST_ADAPTER_NOTIFY);
            }
        });
    }

    /**
     * Writes the page data under the same cache entry that getDataFromCache reads back.
     */
    @Override
    protected void saveDataToCache(List<TeacherVeidoBean> data) {
        cacheManager.putVideoFilter(data);
    }

    /**
     * Saves the tapped video's sid and is_cc before branching, because the later asynchronous
     * steps read those fields rather than the bean.
     */
    @Override
    public void onItemClick(View convertView, int position) {
        TeacherVeidoBean teacherVeidoBean = (TeacherVeidoBean) mAdapter.getmData().get(position);
        needToCheckIfSharedId = teacherVeidoBean.sid;
        is_cc = teacherVeidoBean.is_cc;
        // Only "1" goes through the share gate; any other value opens the player directly.
        if (teacherVeidoBean.is_share.equals("1")) { //要分享
            notPassedPermissions = PermissionUtils.getNotPassedPermissions(context, planToRequestPermissions);
            // When a permission is missing, agreeing in the dialog only asks for it and this tap
            // ends there; checkIfShared is reached on a later tap once nothing is missing.
            if (notPassedPermissions != null && notPassedPermissions.size() > 0) {
                PermissionUtils.showAgreePermissonDialog(context, new IDoNextListener() {
                    @Override
                    public void doNext() {
                        // The request goes through the host activity with code
                        // REQUEST_PERMISSION_ALL_NEEDED.
                        ActivityCompat.requestPermissions(getActivity(), notPassedPermissions.toArray(new String[0]), REQUEST_PERMISSION_ALL_NEEDED);
                    }
                });
            } else {
                checkIfShared(needToCheckIfSharedId);
            }
        } else {
            skipToAdMediaPlayActivity();
        }
    }

    /**
     * Needs a network connection; passes the sid plus whereOpenMeTag 2 to the chosen player. "cc"
     * opens AdMediaPlayActivity, "bjy" opens BJYPlayActivity, and any other value opens nothing.
     */
    private void skipToAdMediaPlayActivity() {
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
            return;
        }
        if (is_cc.equals("cc")) {
            skip(new String[]{"sid", "whereOpenMeTag"}, new Serializable[]{needToCheckIfSharedId, 2}, AdMediaPlayActivity.class, false);
        } else if (is_cc.equals("bjy")) { //百家云设定的value是bjy
            skip(new String[]{"sid", "whereOpenMeTag"}, new Serializable[]{needToCheckIfSharedId, 2}, BJYPlayActivity.class, false);
        }
    }

    /**
     * Checks in a fixed order: the local marked set, then the login check, then a server query.
     * Only guests and logged-in users whose is_student is "0" reach the query.
     */
    private void checkIfShared(final String vid) {
        if (IsIdInMarkedList(vid)) {
            skipToAdMediaPlayActivity();
        } else {
            /**
             * 访客和普通用户，需要先判断有没有分享
             */
            User instance = User.getInstance();
            // The && keeps is_student from being read when nobody is logged in; a logged-in user
            // with is_student "1", for example, plays at once.
            if (User.hasLogin(context) && !instance.is_student.equals("0")) {
                skipToAdMediaPlayActivity();
            } else {
                if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
                    ToastUtil.showShort(context, "请先链接网络");
                    return;
                }
                //访客/普通用户，先判断有没有分享过
                dataRequesteBuilder_checkIfShared = new DataRequester.Builder()
                        .method(HttpRequest.HttpMethod.GET)
                        .url(HttpConfig.SHARE_DONE_QUERY)
                        .addParams("token", MD5Encoder.getMD5())
                        .addParams("device", systemUtil.getDeviceId())
                        .addParams("vid", vid)
                        .build().create();
                // The query sends the token, device id and video id, and its result decides
                // between the share dialog and playback.
                dataRequesteBuilder_checkIfShared.requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // An empty response body does nothing, so the user sees no dialog and no
                        // player.
                        String info = responseInfo.result;
                        KLog.json("checkifshare id = " + vid, info);
                        //接收返回参数
                        if (!TextUtils.isEmpty(info)) {
                            try {
                                JSONObject result_json = new JSONObject(info);
                                /**
                                 * "result":3006 - 未分享
                                 "result":0 - 已分享
                                 */
                                int result_code = Integer.parseInt(result_json.getString("result"));
                                KLog.e("结果码:" + result_code);
                                // The share button closes the dialog and starts requestShareInfo,
                                // and cancel just closes it.
                                if (3006 == result_code) {
                                    new DialogFactory.TipDialogBuilder(context)
                                            .message("分享之后才能观看本视频哦！")
                                            .negativeButton("取消", null)
                                            .positiveButton("分享", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    requestShareInfo();
                                                }
                                            })
                                            .create();
                                } else {
                                    //已分享
                                    skipToAdMediaPlayActivity();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Shows a toast and logs the failure; nothing retries, so the user has to tap
                    // again.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtil.showLong(context, "请求视频是否已分享失败");
                        KLog.e("请求视频是否已分享失败");
                    }
                });
            }
        }

    }

    /**
     * Returns true when the set holds vid; with an empty set the loop body never runs and the
     * result is false.
     */
    private boolean IsIdInMarkedList(String vid) {
        for (int i = 0; i < markedIds.size(); i++) {
            if (markedIds.contains(vid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Blocks a second share request while one is still pending; it is cleared by a
     * getVideoShareInfo error or by any sharedResultHandler message.
     */
    private boolean isRequestShareInfo = false;

    /**
     * Fetches share content for needToCheckIfSharedId and opens the platform chooser with
     * oneKeyShareCallBack and the tag "2". It returns early with no network or while a request is
     * already pending.
     */
    private void requestShareInfo() {
        /**
         * 网络不可用时提示
         */
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
            return;
        }
        // The flag is set before the request is sent, so repeated taps on the dialog's share
        // button make one request only.
        if (!isRequestShareInfo) {
            isRequestShareInfo = true;
        } else {
            return;
        }
        /**
         * 发送网络请求，获取分享信息
         */
        ShareHelper.getInstance().getVideoShareInfo(needToCheckIfSharedId, new ParseListener<ShareInfo>() {
            @Override
            public void onSuccess(ShareInfo shareInfo) {
                /**
                 * 弹出分享平台选择框
                 */
                ShareHelper.showShare(context,
                        shareInfo.getDefaultInstance(),
                        oneKeyShareCallBack,
                        "2");
            }

            @Override
            public void onError() {
                // Clearing the flag here lets the user retry after a failed share-info fetch.
                isRequestShareInfo = false;
            }
        });
    }

    /**
     * Share results are posted to sharedResultHandler rather than acted on here, so the toasts and
     * the flag reset run on the handler's thread. Both requestShareInfo and customsharelistener
     * use this listener.
     */
    private CustomPlatformActionListener oneKeyShareCallBack = new CustomPlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, final HashMap<String, Object> hashMap) {
            Log.i(TAG, "onComplete: platform:" + platform.getName());
            // Only a completed share goes on to tell the server; error and cancel just post their
            // message.
            sharedResultHandler.obtainMessage(SHARED_SUCCESS, getCallbackurl()).sendToTarget();
            markSharedId(needToCheckIfSharedId);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            /**
             * 分享出现异常
             */
            Log.e(TAG, "onError: ");
            sharedResultHandler.obtainMessage(SHARED_ERROR).sendToTarget();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            /**
             * 分享取消
             */
            Log.i(TAG, "onCancel: ");
            sharedResultHandler.obtainMessage(SHARED_CANCEL).sendToTarget();
        }
    };

    /**
     * Reports a finished share for vid to the server; only a result of 0 records vid in markedIds,
     * posts a success message and opens the player, and any other code or a failure leaves the
     * video locked.
     */
    private void markSharedId(final String vid) {
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
            return;
        }
        // Uses the same token, device and vid parameters as the share query, so the server can
        // match this mark to later queries from that device.
        builder_markSharedId = new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.SHARE_ALREADY_TELL_SERVER)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("device", systemUtil.getDeviceId())
                .addParams("vid", vid)
                .build().create();

        Log.i(TAG, "markSharedId: vid=" + vid + "::device=" + systemUtil.getDeviceId());
        //告诉服务器，这个id的视频已经分享过了
        builder_markSharedId.requestData(new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> info) {

                //记录结果
                String result = info.result;
                KLog.e(result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // Parsed the same way as in checkIfShared: the result string becomes an
                        // int before it is compared.
                        int result_code = Integer.parseInt(json.getString("result"));
                        //成功0
                        if (result_code == 0) {
                            KLog.e("标记视频已分享成功" + vid);
                            //标记这个视频，已经分享成功
                            if (markedIds == null) {
                                return;
                            }
                            // Recording the id lets checkIfShared skip the server for this video
                            // on later taps in the same fragment.
                            markedIds.add(vid);
                            sharedResultHandler.obtainMessage(SHARED_SUCCESS).sendToTarget();
                            /**
                             * 分享成功后跳转到放视频的界面
                             */
                            skipToAdMediaPlayActivity();
                        }
                    } catch (JSONException e) {
                        KLog.e("标记视频分享异常");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                KLog.e("标记视频分享失败");
            }
        });
    }

    /**
     * Order matters: the receiver is unregistered and queued messages are removed, so no toast or
     * list refresh runs against a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(getActivity());
        dismissProgressDialog();
        // The set is set to null here. A mark-shared callback arriving after destroy sees the null
        // set and stops without recording the id.
        markedIds.clear();
        markedIds = null;
        localBroadcastManager.unregisterReceiver(exitPlayReceiver);
        // Passing null removes every pending callback and message for this handler.
        sharedResultHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns 0 here, so the statistics page name is always "VideoFilterFragment0".
     */
    public int getShownIndex() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here pairs with page end in onPause under the same name, so the statistics
        // service can time the visit.
        StatService.onPageStart(getActivity(), "VideoFilterFragment" + getShownIndex());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "VideoFilterFragment" + getShownIndex());
    }

    /**
     * Returning true from onWebViewOpen hands the link to the SDK's own browser; a share click
     * from that page first builds the deep link, then opens the same share chooser and callbacks
     * as requestShareInfo.
     */
    private HzSDKListener customsharelistener = new HzSDKListener() {//自定义分享监听
        @Override
        public boolean onWebViewOpen(Context arg0, String arg1) {
            return true;//是否使用引信默认浏览
        }

        @Override
        public void onWebViewShareClick(final Context context, final String linkurl, String title, final String desc, final String icoimg, String callbackurl) {
            // Must run before showShare because HzSDK_ShareInfo is built from the deepLink field
            // that this call writes.
            mHzSDKDeepLinkS(linkurl, callbackurl);
            ShareHelper.getInstance();
            ShareHelper.showShare(getActivity(),
                    new HzSDK_ShareInfo(icoimg, deepLink, title, desc).getDefaultInstance(),
                    oneKeyShareCallBack);
        }

        @Override
        public void onWebViewFinish() {
        }
    };

    private void mHzSDKDeepLinkS(String linkurl, String callbackurl) {
        HzSDKAppLinksBuilder hb = new HzSDKAppLinksBuilder();

        deepLink = hb.build(getActivity()).configScheme("hzsdk://")
                .addCustomeParams("channle", "qq").addCustomeParams("page", "homePage")   //添加额外的参数

                .buildUrl(linkurl);//linkurl分享的链接
        Log.e("deepLink===>", deepLink);
    }

    /**
     * Shows a dialog with the given message; the login button closes it and opens LoginActivity
     * with is_from_personal_page set to "false", and cancel only closes it.
     */
    private void showTipLoginDialog(String msg) {
        new DialogFactory.TipDialogBuilder(context)
                .message(msg)
                .negativeButton("取消", null)
                .positiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //跳到登陆页
                        skip("is_from_personal_page", "false", LoginActivity.class, false);
                    }
                })
                .create();
    }

}
