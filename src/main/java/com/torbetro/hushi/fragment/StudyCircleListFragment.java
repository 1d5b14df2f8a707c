/*
 * Shows a paged list of question posts with a block of pinned posts above it, and lets the user
 * switch between five list filters from a drop-down on the title bar. Loading starts in
 * refreshData: without a network it ends both indicators and, on a refresh, shows the cached list;
 * with a network it asks for the pinned posts and then for the endpoint that matches
 * myCurrentFilterCode. Responses are parsed with fastjson into StudyCircleListItemBean lists. A
 * refresh replaces the adapter data and writes it to the cache, while a load-more appends to it,
 * and currentPage tracks paging across these calls. initView must run before initData, because
 * initData uses the views it finds; the PUBLISH_SUCCESS receiver registered in initView is
 * released in onDestroy. Long-pressing an item offers copy or delete, and the publish button
 * checks the user's nickname on the server before it offers the post types.
 */
package com.torbetro.hushi.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.LoginActivity;
import com.torbetro.hushi.activity.learn_circle.PublishStateActivity;
import com.torbetro.hushi.adapter.StudyCircleListAdapter_New3;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.alertDialog.ShowDialog;
import com.torbetro.hushi.base.BaseFragment;
import com.torbetro.hushi.bean.StudyCircleListItemBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.common.request.StudyCircleNetMaster;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.NoticeUtil;
import com.torbetro.hushi.util.PopWindowLoader;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.ViewUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.torbetro.hushi.view.BadgeView;
import com.torbetro.hushi.view.RefreshHandler;
import com.torbetro.hushi.view.SuperSwipeRefreshLayout;
import com.torbetro.hushi.view.study_circle.DividerLine;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.List;

import org.json.JSONObject;

public class StudyCircleListFragment extends BaseFragment implements View.OnClickListener, RefreshHandler.OnActionListener {
    /**
     * Log tag passed to the Log.i calls below.
     */
    private static final String TAG = "StudyCircleListActivity";
    /**
     * Action of the local broadcast that makes this list reload the current filter from page 1,
     * without a progress dialog.
     */
    public static final String PUBLISH_SUCCESS = "PUBLISH_SUCCESS";

    private TextView tv_top_title;
    private View tv_top_save;
    private RelativeLayout tv_save_wrapper;
    private View rl_topt_title;
    private ImageView iv_right_title;
    private BadgeView badgeOnTopTitle;

    private RefreshHandler refreshHandler;
    private View fl_list_wrapper;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private EasyRecyclerView easy_recyclerview;
    private StudyCircleListAdapter_New3 studyCircleListAdapterNew;
    private String setUserNicename_url;
    private String niceName_url;
    private CacheManager cacheManager;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver publishSuccessReceiver;
    private StudyCircleNetMaster studyCircleNetMaster;
    // 列表分类过滤码
    private final int FILTER_CODE_CIRCLE = 0;
    /**
     * refreshData maps each code to its list endpoint; the filter menu stores the chosen code in
     * myCurrentFilterCode.
     */
    private final int FILTER_CODE_MY_JOIN_RED_BAG = 1;
    private final int FILTER_CODE_MY_PUBLISH_RED_BAG = 2;
    private final int FILTER_CODE_MY_PUBLISH_NONAME = 3;
    private final int FILTER_CODE_MY_JOIN_NONAME = 4;
    private NoticeUtil noticeUtil;
    /**
     * Changed only by the filter menu options; pull-to-refresh, load-more and the publish
     * broadcast all read it, so they keep reloading whichever list was last chosen.
     */
    private int myCurrentFilterCode = FILTER_CODE_CIRCLE;

    /**
     * Page number sent as "p" on the last list request; a refresh sets it to 1 and a load-more
     * raises it by one.
     */
    protected int currentPage = 1;

    /**
     * Shared between rotateArrow and the end listener it installs: the flag blocks a second
     * animation while one runs, and the direction and the two angles move forward by 180 after
     * each finished turn.
     */
    boolean isRightTitleAnimationRunning = false;
    int rightTitleAnimationDirection = 1;
    float startRotation = 0;
    float endRotation = 180;

    @Override
    public void initData() {
        // The first load reloads page 1 of the default list and is the only call that shows the
        // progress dialog.
        tv_save_wrapper.setOnClickListener(this);
        refreshData(myCurrentFilterCode, true, true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * The badge is created once on the first call and reused afterwards; if NoticeUtil reports
     * nothing sent, nothing is created or shown.
     */
    private void refreshTitleBadgeCount() {
        boolean hasSend = NoticeUtil.getHasSend(context);
        if (hasSend) {
            if (badgeOnTopTitle == null) {
                badgeOnTopTitle = new BadgeView(getActivity(), tv_top_title);
                badgeOnTopTitle.setBadgePosition(2);
                badgeOnTopTitle.setBadgeMargin(1, 1);
            }

            badgeOnTopTitle.show();
        }
    }

    @Override
    public View initView() {
        // The network helper and the cache manager are created here, so every request and cache
        // method below depends on initView having run first.
        noticeUtil = NoticeUtil.getInstance();

        studyCircleNetMaster = new StudyCircleNetMaster(context);
        cacheManager = new CacheManager(context);

        View rootView = ViewUtil.inflate(getActivity(), R.layout.activity_study_circle_list_new);
        ((ImageView) rootView.findViewById(R.id.ivArrow)).setImageResource(R.drawable.nearby_stu_chat_icon);
        rootView.findViewById(R.id.llBack).setVisibility(View.GONE);
        rl_topt_title = rootView.findViewById(R.id.rl_topt_title);
        tv_top_title = (TextView) rootView.findViewById(R.id.tv_top_title);
        tv_top_title.setText("问答");
        rootView.findViewById(R.id.rl_title_wrapper).setOnClickListener(this);
        iv_right_title = (ImageView) rootView.findViewById(R.id.iv_right_title);
        iv_right_title.setImageResource(R.drawable.white_down_arrows);
        tv_save_wrapper = (RelativeLayout) rootView.findViewById(R.id.tv_save_wrapper);
        tv_top_save = rootView.findViewById(R.id.tv_top_save_img);
        tv_top_save.setVisibility(View.VISIBLE);
        tv_top_save.setBackgroundResource(R.drawable.img_publish);

        swipeRefreshLayout = (SuperSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        easy_recyclerview = (EasyRecyclerView) rootView.findViewById(R.id.easy_recyclerview);
        studyCircleListAdapterNew = new StudyCircleListAdapter_New3(getActivity());
        // Adapter position 0 is skipped and the others are shifted down by one to index getmData;
        // for example a long press at position 3 reads data item 2.
        studyCircleListAdapterNew.setOnItemLongClickListener(new EasyRecyclerViewHolder.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View convertView, int position) {
                if (position != 0) {
                    final int realPosition = position - 1;
                    final StudyCircleListItemBean studyCircleListItemBean = (StudyCircleListItemBean) studyCircleListAdapterNew.getmData().get(realPosition);
                    int uid = studyCircleListItemBean.getUid();
                    boolean hasLogin = User.hasLogin(context);
                    // The logged-in user's id string is compared with the post's numeric uid
                    // turned into text, so uid 42 matches only the id "42".
                    boolean isMyPub = (hasLogin && User.getInstance().id.equals(String.valueOf(uid))) ? true : false;

                    final String content = studyCircleListItemBean.getTitle();
                    // The user's own posts get the longer operations array, whose second entry
                    // leads to delete; any other post gets the copy-only array.
                    ShowDialog.createListMaterialDialog(context, "", (hasLogin && isMyPub) ? R.array.list_item_operations : R.array.list_item_operation_only_copy, "取消", new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            // Index 0 copies the post title to the clipboard; index 1 asks for
                            // confirmation and only then calls delMyPub. The cancel callbacks do
                            // nothing.
                            if (which == 0) {
                                // 复制到剪贴板
                                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(content);
                                ToastUtil.snakeBarToast(context, "复制成功!");
                            } else if (which == 1) {
                                // delete from server

                                ShowDialog.createMaterialDialog(context, "", "是否删除该帖子?", "确定",
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                delMyPub(studyCircleListItemBean);
                                            }
                                        }, new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                            }
                                        }
                                );
                            }
                        }
                    }, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                        }
                    });
                }
                // The long press is reported as handled even for position 0, where no menu opens.
                return true;
            }
        });
        easy_recyclerview.setAdapter(studyCircleListAdapterNew);
        // Puts a 16-unit divider in the colour #f0eff4 between the rows.
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(16);
        dividerLine.setColor(Color.parseColor("#f0eff4"));
        easy_recyclerview.addItemDecoration(dividerLine);
        // RefreshHandler drives the swipe layout and calls back onRefresh and onLoadMore on this
        // fragment.
        refreshHandler = new RefreshHandler(swipeRefreshLayout);
        refreshHandler.setOnActionListener(this);
        fl_list_wrapper = rootView.findViewById(R.id.fl_list_wrapper);

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Uses the two-argument refreshData, so a successful publish reloads page 1 of the current
        // filter without the progress dialog.
        publishSuccessReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                refreshData(myCurrentFilterCode, true);
            }
        };
        /** 注册 */
        localBroadcastManager.registerReceiver(publishSuccessReceiver, new IntentFilter(PUBLISH_SUCCESS));

        return rootView;
    }

    /**
     * Loads the pinned posts. A result of 0 replaces the header data through parseTopListJson, and
     * any other result shows a toast. Network failures and parse errors are only logged, so this
     * request never touches currentPage, the dialog or the refresh indicators.
     */
    private void requestDingList(String url) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", MD5Encoder.getMD5());
        Log.i(TAG, "requestStateList: 请求学习圈置顶列表");
        requestData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String originalJson = responseInfo.result;
                    Log.i(TAG, "onSuccess: ");
                    KLog.json(originalJson);
                    JSONObject jsonObject = new JSONObject(originalJson);
                    // A "result" of 0 marks success; its "data" field holds the JSON array of
                    // posts.
                    if (jsonObject.getInt("result") == 0) {
                        parseTopListJson(jsonObject.getString("data"));
                    } else {
                        ToastUtil.snakeBarToast(context, "未请求到数据");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i(TAG, "onFailure: ");
            }
        });
    }

    /**
     * Every list request goes through here; a refresh resets paging to page 1 and a load-more
     * moves to the next page before the request is sent, so "p" always carries the page being
     * asked for. Each failure path below puts currentPage back to its value before the request so
     * that the next load-more asks for the same page again instead of skipping it.
     */
    private void requestStateList(String url, final boolean refresh) {
        // Example: with currentPage at 3, a load-more sends p=4, and any failure below sets
        // currentPage back to 3.
        final int previousPage = currentPage;
        if (refresh) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", MD5Encoder.getMD5());
        // The user id goes with every list request, including the all-posts list.
        params.addQueryStringParameter("uid", User.getInstance().getId());
        params.addQueryStringParameter("p", currentPage + "");
        Log.i(TAG, "requestStateList: 请求学习圈列表");
        requestData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String originalJson = responseInfo.result;
                    Log.i(TAG, "onSuccess: ");
                    KLog.json(originalJson);
                    JSONObject jsonObject = new JSONObject(originalJson);
                    if (jsonObject.getInt("result") == 0) {
                        // On this path parseJson ends the indicator and the page is not rolled
                        // back here; parseJson may still step it back when a load-more returns no
                        // items.
                        parseJson(jsonObject.getString("data"), refresh);
                    } else {
                        ToastUtil.snakeBarToast(context, "未请求到数据");
                        currentPage = previousPage;
                        finishRefreshOrLoadMore(refresh);
                    }
                } catch (Exception e) {
                    currentPage = previousPage;
                    finishRefreshOrLoadMore(refresh);
                    e.printStackTrace();
                } finally {
                    // The finally block closes the loading dialog on every success path, including
                    // a result that is not 0 and a parse exception.
                    LoadingDialog.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure rolls the page back, closes the dialog and ends the
                // pull-to-refresh or load-more state.
                currentPage = previousPage;
                finishRefreshOrLoadMore(refresh);
                Log.i(TAG, "onFailure: ");
                LoadingDialog.dismissProgressDialog();
            }
        });
    }

    /**
     * Ends only the indicator that matches the kind of request that was made.
     */
    private void finishRefreshOrLoadMore(boolean refresh) {
        if (refresh) {
            refreshHandler.finishRefresh();
        } else {
            refreshHandler.finishLoadMore();
        }
    }

    /**
     * An empty data string leaves the current header data as it is; otherwise the parsed list
     * replaces it.
     */
    private void parseTopListJson(String data) {
        if (!data.isEmpty()) {
            List<StudyCircleListItemBean> studyCircleListItemBeans = JSON.parseArray(data, StudyCircleListItemBean.class);
            studyCircleListAdapterNew.setHeadData(studyCircleListItemBeans);
        }
    }

    /**
     * An empty data string shows a toast, leaves the list as it is and ends the refresh or
     * load-more indicator.
     */
    private void parseJson(String data, boolean refresh) {
        if (data.isEmpty()) {
            ToastUtil.snakeBarToast(context, "未请求到数据");
            finishRefreshOrLoadMore(refresh);
        } else {
            List<StudyCircleListItemBean> studyCircleListItemBeans = JSON.parseArray(data, StudyCircleListItemBean.class);
            if (refresh) {
                // Only refresh results are cached, so the cache holds page 1 of whichever filter
                // was refreshed last, and that is what getDataFromCache shows when offline.
                studyCircleListAdapterNew.set(studyCircleListItemBeans);
                saveDataToCache(studyCircleListItemBeans);
                refreshHandler.finishRefresh();
            } else {
                if (studyCircleListItemBeans.size() > 0) {
                    studyCircleListAdapterNew.addAll(studyCircleListItemBeans);
                } else {
                    // An empty load-more page undoes the page increase. For example, after page 2
                    // a load-more asks for p=3, gets an empty array, and currentPage goes back to
                    // 2, so the next load-more asks for page 3 again.
                    currentPage--;
                    ToastUtil.snakeBarToast(context, "没有更多数据了!");
                }
                refreshHandler.finishLoadMore();
            }
        }
    }

    /**
     * Sends the post id to the server and removes the item from the adapter only when the observer
     * reports true; on false the list is left unchanged.
     */
    private void delMyPub(final StudyCircleListItemBean studyCircleListItemBean) {
        studyCircleNetMaster.delMyPub(String.valueOf(studyCircleListItemBean.getId()), new CacheManager.SingleBeanResultObserver<Boolean>() {
            @Override
            public void result(Boolean data) {
                if (data)
                    studyCircleListAdapterNew.remove(studyCircleListItemBean);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the title bar, which opens the filter menu, and the publish button. Both show a
        // login prompt instead when no user is logged in.
        switch (v.getId()) {
            case R.id.rl_title_wrapper:
                if (!User.hasLogin(context)) {
                    showTipLoginDialog("请您登录哦");
                } else {
                    // The arrow turns when the menu opens; the dismiss listener below turns the
                    // view a further 180 degrees when it closes.
                    rotateArrow();
                    final PopWindowLoader filterPopWindowLoader = new PopWindowLoader(context, R.layout.pop_study_circle_filter);
                    filterPopWindowLoader.init(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    filterPopWindowLoader.setAnimationStyle(R.style.anim_pop_study_circle);

                    View tv_my_join_red_bag_tip = filterPopWindowLoader.findViewById(R.id.tv_my_join_red_bag_tip);
                    View tv_my_pub_red_bag_tip = filterPopWindowLoader.findViewById(R.id.tv_my_pub_red_bag_tip);
                    View tv_my_join_noname_tip = filterPopWindowLoader.findViewById(R.id.tv_my_join_noname_tip);
                    View tv_my_pub_noname_tip = filterPopWindowLoader.findViewById(R.id.tv_my_pub_noname_tip);

                    // attachBadgeForView adds a badge only for a count above zero, so entries
                    // without pending notices stay plain.
                    attachBadgeForView(tv_my_join_red_bag_tip, noticeUtil.getRed_bag_my_join_count());
                    attachBadgeForView(tv_my_pub_red_bag_tip, noticeUtil.getRed_bag_my_pub_count());
                    attachBadgeForView(tv_my_join_noname_tip, noticeUtil.getNoname_my_join_count());
                    attachBadgeForView(tv_my_pub_noname_tip, noticeUtil.getNoname_my_pub_count());

                    // Each option sets the title, reloads page 1 from its endpoint and stores its
                    // filter code, so later pull-to-refresh and load-more calls use the same
                    // endpoint. Unlike refreshData, these clicks do not reload the pinned posts.
                    filterPopWindowLoader.bindClickListenerForView(R.id.rl_btn_all, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_top_title.setText("问答");

                            // For the all-posts option, the title badge shows the total count
                            // again only if the count is positive and the badge was already
                            // created by refreshTitleBadgeCount.
                            int all = noticeUtil.getAll();
                            if (all > 0 && badgeOnTopTitle != null){
                                badgeOnTopTitle.setText(String.valueOf(all));
                                badgeOnTopTitle.show(true);
                            }
                            requestStateList(HttpConfig.STUDY_CIRCLE_STATE_LIST_WITH_PAGE, true);
                            myCurrentFilterCode = FILTER_CODE_CIRCLE;
                            filterPopWindowLoader.dismiss();
                        }
                    });

                    filterPopWindowLoader.bindClickListenerForView(R.id.rl_btn_1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_top_title.setText("我参与的红包提问");
                            // Each per-user option hides the title badge and marks its own notice
                            // counter as read before loading.
                            hideBadgeOnTopTitle();
                            noticeUtil.markRead("RED_BAG_MY_JOIN_COUNT");
                            requestStateList(HttpConfig.STUDY_CIRCLE_STATE_LIST_OF_MY_JOIN_RED_BAG_WITH_PAGE, true);
                            myCurrentFilterCode = FILTER_CODE_MY_JOIN_RED_BAG;
                            filterPopWindowLoader.dismiss();
                        }
                    });

                    filterPopWindowLoader.bindClickListenerForView(R.id.rl_btn_2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_top_title.setText("我发布的红包提问");
                            hideBadgeOnTopTitle();
                            noticeUtil.markRead("RED_BAG_MY_PUB_COUNT");
                            requestStateList(HttpConfig.STUDY_CIRCLE_STATE_LIST_OF_MY_PUBLISH_RED_BAG_WITH_PAGE, true);
                            myCurrentFilterCode = FILTER_CODE_MY_PUBLISH_RED_BAG;
                            filterPopWindowLoader.dismiss();
                        }
                    });

                    filterPopWindowLoader.bindClickListenerForView(R.id.rl_btn_3, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_top_title.setText("我发布的普通提问");
                            hideBadgeOnTopTitle();
                            noticeUtil.markRead("NONAME_MY_PUB_COUNT");
                            requestStateList(HttpConfig.STUDY_CIRCLE_STATE_LIST_OF_MY_PUBLISH_NONAME_WITH_PAGE, true);
                            myCurrentFilterCode = FILTER_CODE_MY_PUBLISH_NONAME;
                            filterPopWindowLoader.dismiss();
                        }
                    });

                    filterPopWindowLoader.bindClickListenerForView(R.id.rl_btn_4, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_top_title.setText("我参与的普通提问");
                            hideBadgeOnTopTitle();
                            noticeUtil.markRead("NONAME_MY_JOIN_COUNT");
                            requestStateList(HttpConfig.STUDY_CIRCLE_STATE_LIST_OF_MY_JOIN_NONAME_WITH_PAGE, true);
                            myCurrentFilterCode = FILTER_CODE_MY_JOIN_NONAME;
                            filterPopWindowLoader.dismiss();
                        }
                    });

                    // Any dismissal, whether by an option or by touching outside, rotates the
                    // arrow by another 180 degrees.
                    filterPopWindowLoader.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            iv_right_title.animate().rotationBy(180);
                        }
                    });
                    // The full-size menu drops down from the title bar.
                    filterPopWindowLoader.showAsDropDown(rl_topt_title);

                }
                break;
            case R.id.tv_save_wrapper:
                // 发表学霸圈内容
                if (!User.hasLogin(context)) {
                    showTipLoginDialog("登录之后才能发表动态哦");
                } else {
                    // Publishing depends on the server nickname check; the post-type chooser opens
                    // only when that check returns 1.
                    CheckNicknameServer();
                }
                break;

        }
    }

    /**
     * Shows a full-screen chooser for the post type. The left entry starts PublishStateActivity
     * with type 1 and the right entry with type 0, and each entry closes the popup after starting
     * it; the close button only dismisses it.
     */
    private void mPublishView() {
        final PopWindowLoader popWindowLoader = new PopWindowLoader(context, R.layout.pop_publish_state_type_choose);
        popWindowLoader.init(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindowLoader.bindClickListenerForView(R.id.image_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindowLoader.dismiss();
            }
        });
        popWindowLoader.bindClickListenerForView(R.id.type_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PublishStateActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                popWindowLoader.dismiss();
            }
        });
        popWindowLoader.bindClickListenerForView(R.id.type_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PublishStateActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                popWindowLoader.dismiss();
            }
        });

        // Anchored to the top centre of the list container, with no offset.
        popWindowLoader.showAtLocation(fl_list_wrapper, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Asks the server about the user's nickname. Code 1 opens the publish chooser, while code 0
     * leads to a warning, then an input dialog, then submitNicknameServer. Any other code does
     * nothing.
     */
    private void CheckNicknameServer() {

        studyCircleNetMaster.checkNickName(new CacheManager.SingleBeanResultObserver<Integer>() {
            @Override
            public void result(Integer resultCode) {
                switch (resultCode) {
                    case 1:
                        mPublishView();
                        break;
                    case 0:
                        ShowDialog.createMaterialDialog(context, "提示", "昵称不能为空，请填写昵称", "确认"
                                , new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        ShowDialog.createEdittMaterialDialog(context, "输入昵称", "", new MaterialDialog.InputCallback() {
                                                    @Override
                                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                                        // After the nickname is submitted the chooser does
                                                        // not open; the user must tap publish again, which
                                                        // repeats the check.
                                                        submitNicknameServer(input);
                                                    }
                                                }
                                        );
                                    }
                                }, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                    }
                                }
                                , R.drawable.warning_tip_icon
                        );
                        break;
                }
            }
        });
    }


    /**
     * The codes here run the other way from checkNickName: 0 means the nickname was saved and 1
     * means it failed. Other codes show nothing.
     */
    private void submitNicknameServer(CharSequence input) {
        studyCircleNetMaster.submitNickName(input, new CacheManager.SingleBeanResultObserver<Integer>() {
            @Override
            public void result(Integer resultCode) {
                switch (resultCode) {
                    case 0:
                        //提交昵称成功
                        snakeBarToast("填写昵称成功");
                        break;
                    case 1:
                        //提交昵称失败
                        snakeBarToast("填写昵称失败");
                        break;
                }
            }
        });
    }

    /**
     * Builds a 500 ms animator on every call but starts it only when no turn is running. With
     * direction 1 it goes from startRotation to endRotation; with direction -1 both ends get an
     * extra 180. Trace: the first call turns 0→180; its end sets direction to -1 and the angles to
     * 180 and 360; the next call then runs 360→540.
     */
    private void rotateArrow() {
        ValueAnimator animator;
        if (rightTitleAnimationDirection == 1)
            animator = ValueAnimator.ofFloat(startRotation, endRotation);
        else
            animator = ValueAnimator.ofFloat(startRotation + 180, endRotation + 180);
        animator.setDuration(500);
        if (!isRightTitleAnimationRunning) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    iv_right_title.setRotation(animatedValue);
                }
            });
            animator.start();
            isRightTitleAnimationRunning = true;
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the flag lets the next call start a turn; flipping the direction
                    // and advancing both angles sets the range for that turn.
                    isRightTitleAnimationRunning = false;
                    rightTitleAnimationDirection = -rightTitleAnimationDirection;
                    startRotation += 180;
                    endRotation += 180;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

    }

    /**
     * The badge is hidden only if it exists and is currently shown.
     */
    private void hideBadgeOnTopTitle() {
        if (badgeOnTopTitle != null && badgeOnTopTitle.isShown()) {
            badgeOnTopTitle.hide(true);
        }
    }

    /**
     * Used for all four menu entries, whatever the parameter names say. A new badge is created
     * each time the menu opens, because the popup and its views are rebuilt on every open.
     */
    private void attachBadgeForView(View tv_my_join_red_bag_tip, int red_bag_my_join_count) {
        if (red_bag_my_join_count > 0) {
            BadgeView badgeView = new BadgeView(getActivity(), tv_my_join_red_bag_tip);
            badgeView.setBadgePosition(2);
            badgeView.setBadgeMargin(1, 1);
            badgeView.setText("" + red_bag_my_join_count);
            badgeView.setTextSize(8);
            badgeView.show();
        }
    }

    /**
     * The cancel button has no listener; the login button closes the dialog and opens
     * LoginActivity with is_from_personal_page set to "false".
     */
    private void showTipLoginDialog(String msg) {
        new DialogFactory.TipDialogBuilder(context)
                .message(msg)
                .negativeButton("取消", null)
                .positiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        skip("is_from_personal_page", "false", LoginActivity.class, false);
                    }
                })
                .create();
    }

    /**
     * Used by pull-to-refresh, load-more and the publish broadcast, so only the first load in
     * initData shows the progress dialog.
     */
    private void refreshData(int filterCode, boolean refresh) {
        refreshData(filterCode, refresh, false);
    }

    /**
     * Without a network, both indicators end and only a refresh falls back to the cache; a
     * load-more then changes nothing and leaves currentPage as it is. With a network, the pinned
     * list is requested on every call, load-more included, before the filtered list. A filter code
     * outside the five cases sends only the pinned request.
     */
    private void refreshData(int filterCode, boolean refresh, boolean showDialogProgress) {
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.snakeBarToast(context, "请开启网络哦!");
            refreshHandler.finishRefresh();
            refreshHandler.finishLoadMore();
            if (refresh)
                getDataFromCache();
        } else {
            if (showDialogProgress)
                LoadingDialog.showProgress(context, "数据正在加载中...", new boolean[]{true});

            requestDingList(HttpConfig.STUDY_CIRCLE_DING_LIST);
            switch (filterCode) {
                case FILTER_CODE_CIRCLE:
                    requestStateList(HttpConfig.STUDY_CIRCLE_STATE_LIST_WITH_PAGE, refresh);
                    break;
                case FILTER_CODE_MY_JOIN_RED_BAG:
                    requestStateList(HttpConfig.STUDY_CIRCLE_STATE_LIST_OF_MY_JOIN_RED_BAG_WITH_PAGE, refresh);
                    break;
                case FILTER_CODE_MY_PUBLISH_RED_BAG:
                    requestStateList(HttpConfig.STUDY_CIRCLE_STATE_LIST_OF_MY_PUBLISH_RED_BAG_WITH_PAGE, refresh);
                    break;
                case FILTER_CODE_MY_PUBLISH_NONAME:
                    requestStateList(HttpConfig.STUDY_CIRCLE_STATE_LIST_OF_MY_PUBLISH_NONAME_WITH_PAGE, refresh);
                    break;
                case FILTER_CODE_MY_JOIN_NONAME:
                    requestStateList(HttpConfig.STUDY_CIRCLE_STATE_LIST_OF_MY_JOIN_NONAME_WITH_PAGE, refresh);
                    break;
            }
        }
    }

    private void getDataFromCache() {
        cacheManager.getStudyCircle(new CacheManager.ResultObserver() {
            @Override
            public void result(List data) {
                // Cached items replace the adapter data without an immediate notify; the redraw is
                // queued through myHandler as a LIST_ADAPTER_NOTIFY message.
                studyCircleListAdapterNew.set(data, false);
                myHandler.sendEmptyMessage(LIST_ADAPTER_NOTIFY);
            }
        });

    }

    /**
     * 数据更新后保存至缓存
     */
    protected void saveDataToCache(List<StudyCircleListItemBean> data) {
        cacheManager.putStudyCircle(data);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 of the current filter along with the pinned posts.
        refreshData(myCurrentFilterCode, true);
    }

    @Override
    public void onLoadMore() {
        // Load-more also goes through refreshData, so it requests the pinned posts again along
        // with the next page.
        refreshData(myCurrentFilterCode, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, and drops any queued notify message so none is
        // handled after destroy.
        localBroadcastManager.unregisterReceiver(publishSuccessReceiver);
        myHandler.removeCallbacksAndMessages(null);
    }


    /**
     * The message code handled by myHandler.
     */
    private final int LIST_ADAPTER_NOTIFY = 0;
    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that built the fragment.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LIST_ADAPTER_NOTIFY:
                    // Guards against a notify arriving before initView has created the adapter.
                    if (studyCircleListAdapterNew != null)
                        studyCircleListAdapterNew.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reads isHidden() rather than the parameter. Each time the fragment becomes visible it
        // clears the sent flag, so a later refreshTitleBadgeCount does not show the title badge
        // until the flag is set again.
        if (!isHidden()) {
            NoticeUtil.setHasSend(context, false);
        }
    }
}
