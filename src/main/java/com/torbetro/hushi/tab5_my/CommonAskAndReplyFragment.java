/*
 * Shows a paged list of the signed-in user's study circle entries, switching between the asked,
 * replied and followed lists by changing the request URL. requestStateList fetches one page for
 * myCurrentFilterUrl. parseJson then either replaces the adapter data (refresh) or appends to it
 * (load more), while currentPage tracks the last page loaded. Pull-to-refresh and load-more from
 * RefreshHandler, tab changes and a local PUBLISH_SUCCESS broadcast all lead back to
 * requestStateList. Long-pressing a row offers copy, plus delete for the user's own posts; the row
 * is removed locally once the server agrees.
 */
package com.torbetro.hushi.tab5_my;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.StudyCircleDetailActivity2;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.alertDialog.ShowDialog;
import com.torbetro.hushi.base.BaseFragment;
import com.torbetro.hushi.bean.StudyCircleListItemBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.common.request.StudyCircleNetMaster;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.tab5_my.adapter.CommonAskAndReplyAdapter;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.util.ViewUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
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

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class CommonAskAndReplyFragment extends BaseFragment implements RefreshHandler.OnActionListener {

    /**
     * Action of the local broadcast that reloads the list; senders must use exactly this string.
     */
    public static final String PUBLISH_SUCCESS = "PUBLISH_SUCCESS";
    private static final String TAG = "CommonAskAndReplyFragme";
    private EasyRecyclerView easy_recyclerview;
    private StudyCircleNetMaster studyCircleNetMaster;
    private CommonAskAndReplyAdapter studyCircleListAdapterNew;
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Endpoint for the current tab; it starts on the asked list and is changed only by
     * onTabChanged.
     */
    private String myCurrentFilterUrl = HttpConfig.STUDY_CIRCLE_MY_ASK_URL;
    private View tv_empty;
    private BroadcastReceiver publishSuccessReceiver;
    private LocalBroadcastManager localBroadcastManager;

    @Override
    public void initData() {
        // requestStateList uses refreshHandler and the adapter, which are created only in
        // initView, so initView must have run before this call.
        requestStateList(myCurrentFilterUrl, true);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    private RefreshHandler refreshHandler;

    @Override
    public View initView() {
        studyCircleNetMaster = new StudyCircleNetMaster(context);
        View rootView = ViewUtil.inflate(getActivity(), R.layout.layout_frame_easyrecyclerview_emptylayout);
        tv_empty = rootView.findViewById(R.id.tv_empty);
        swipeRefreshLayout = ((SuperSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh));
        easy_recyclerview = (EasyRecyclerView) rootView.findViewById(R.id.easy_recyclerview);

        studyCircleListAdapterNew = new CommonAskAndReplyAdapter(getActivity());
        studyCircleListAdapterNew.setOnItemClickListener(new EasyRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View convertView, int position) {
                //详情页面
                Intent intent = new Intent();
                intent.setClass(getActivity(), StudyCircleDetailActivity2.class);
                // The item is cast to Serializable for the "head_data" extra, so every adapter
                // item must be a Serializable StudyCircleListItemBean.
                intent.putExtra("head_data", (Serializable) studyCircleListAdapterNew.getmData().get(position));
                startActivity(intent);
            }
        });
        //长按删除,如果为自己发布的，并且已登录
        studyCircleListAdapterNew.setOnItemLongClickListener(new EasyRecyclerViewHolder.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View convertView, int position) {
                final StudyCircleListItemBean studyCircleListItemBean = (StudyCircleListItemBean) studyCircleListAdapterNew.getmData().get(position);
                int uid = studyCircleListItemBean.getUid();
                final String content = studyCircleListItemBean.getTitle();
                boolean hasLogin = User.hasLogin(context);
                // Ownership is decided by comparing the logged-in user's id with the post's uid as
                // text; for example, uid 42 matches id "42".
                boolean isMyPub = hasLogin && User.getInstance().id.equals(String.valueOf(uid));

                // Owners get the full operation list and everyone else gets the copy-only list;
                // the selection handler below treats index 0 as copy and index 1 as delete.
                int operationRes = hasLogin && isMyPub ? R.array.list_item_operations : R.array.list_item_operation_only_copy;
                ShowDialog.createListMaterialDialog(context, "", operationRes, "取消", new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (which == 0) {
                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(content);
                            ToastUtil.snakeBarToast(context, "复制成功!");
                        } else if (which == 1) {
                            // Delete needs confirmation in a second dialog; delMyPub runs only
                            // from its positive button.
                            new DialogFactory.TipDialogBuilder(context)
                                    .message("是否删除该帖子?")
                                    .negativeButton("取消", null)
                                    .positiveButton("删除", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            delMyPub(studyCircleListItemBean);
                                        }
                                    })
                                    .create();
                        }
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                });
                return true;
            }
        });
        easy_recyclerview.setAdapter(studyCircleListAdapterNew);

        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(16);
        dividerLine.setColor(Color.parseColor("#f0eff4"));
        easy_recyclerview.addItemDecoration(dividerLine);

        //init refresh controls
        refreshHandler = new RefreshHandler(swipeRefreshLayout);
        refreshHandler.setOnActionListener(this);
        //register broadcast, reload the list when a publish succeeds
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        publishSuccessReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //刷新列表
                requestStateList(myCurrentFilterUrl, true);
            }
        };
        // Registered here and unregistered in onDestroy; the two calls must stay paired so the
        // receiver does not outlive the fragment.
        localBroadcastManager.registerReceiver(publishSuccessReceiver, new IntentFilter(PUBLISH_SUCCESS));
        return rootView;
    }

    private void requestStateList(String url, final boolean refresh) {
        // When offline, this closes any refresh or load-more spinner and updates the empty view
        // from the existing data, without changing currentPage.
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.snakeBarToast(context, "请开启网络哦!");
            refreshHandler.finishRefresh();
            refreshHandler.finishLoadMore();
            //显示空布局
            showDataView(!studyCircleListAdapterNew.getmData().isEmpty());
            return;
        }
        LoadingDialog.showProgress(context, "刷新中...", new boolean[]{true});
        // previousPage lets every failure path restore the page counter. For example, on page 2 a
        // load-more sets currentPage to 3; if the request fails it goes back to 2, so the next
        // load-more asks for page 3 again.
        final int previousPage = currentPage;
        if (refresh) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", MD5Encoder.getMD5());
        params.addQueryStringParameter("uid", User.getInstance().getId());
        params.addQueryStringParameter("p", String.valueOf(currentPage));
        Log.i(TAG, "requestStateList: 请求学习圈列表");
        requestData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String originalJson = responseInfo.result;
                    Log.i(TAG, "onSuccess: ");
                    KLog.json(originalJson);
                    JSONObject jsonObject = new JSONObject(originalJson);
                    // Only result 0 is treated as data; any other code rolls the page counter
                    // back.
                    int result = jsonObject.getInt("result");
                    if (result == 0) {
                        parseJson(jsonObject.getString("data"), refresh);
                    } else {
                        ToastUtil.snakeBarToast(context, "未请求到数据");
                        currentPage = previousPage;
                    }
                } catch (Exception e) {
                    currentPage = previousPage;
                    e.printStackTrace();
                    ToastUtil.snakeBarToast(context, "请求失败");
                } finally {
                    refreshHandler.finishRefresh();
                    refreshHandler.finishLoadMore();
                    LoadingDialog.dismissProgressDialog();
                    //显示空布局
                    showDataView(!studyCircleListAdapterNew.getmData().isEmpty());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                currentPage = previousPage;
                Log.i(TAG, "onFailure: ");
                refreshHandler.finishRefresh();
                refreshHandler.finishLoadMore();
                LoadingDialog.dismissProgressDialog();
                ToastUtil.snakeBarToast(context, "请求失败");
                //显示空布局
                showDataView(!studyCircleListAdapterNew.getmData().isEmpty());

            }
        });
    }

    private void parseJson(String data, boolean refresh) {
        // An empty data string is treated as no data, and the adapter is left as it was.
        if (data.isEmpty()) {
            ToastUtil.snakeBarToast(context, "未请求到数据");
            LoadingDialog.dismissProgressDialog();
        } else {
            List<StudyCircleListItemBean> studyCircleListItemBeans = JSON.parseArray(data, StudyCircleListItemBean.class);
            if (refresh) {
                studyCircleListAdapterNew.set(studyCircleListItemBeans);
                refreshHandler.finishRefresh();
            } else {//加载数据进来
                //如果请求下来数据是空的，那么就提示没有更多数据哦
                if (studyCircleListItemBeans.size() > 0) {
                    studyCircleListAdapterNew.addAll(studyCircleListItemBeans);
                } else {
                    // An empty page on load-more undoes the increment made in requestStateList:
                    // after asking for page 4 and getting nothing, currentPage returns to 3.
                    currentPage--;
                    ToastUtil.snakeBarToast(context, "没有更多数据了!");
                }
                refreshHandler.finishLoadMore();
            }
            LoadingDialog.dismissProgressDialog();
        }
    }

    /**
     * del my pub 删除我的发布
     */
    private void delMyPub(final StudyCircleListItemBean studyCircleListItemBean) {
        studyCircleNetMaster.delMyPub(String.valueOf(studyCircleListItemBean.getId()), new CacheManager.SingleBeanResultObserver<Boolean>() {
            @Override
            public void result(Boolean data) {
                //allow dele
                if (data) {
                    // The row is removed locally only when the server reports true; otherwise the
                    // list stays unchanged.
                    studyCircleListAdapterNew.remove(studyCircleListItemBean);
                }
            }
        });
    }

    /**
     * 1-based number of the last page loaded; refresh resets it to 1 and load-more adds one.
     */
    protected int currentPage = 1;

    @Override
    public void onRefresh() {
        //刷新
        requestStateList(myCurrentFilterUrl, true);
    }


    @Override
    public void onLoadMore() {
        //加载更多
        requestStateList(myCurrentFilterUrl, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(publishSuccessReceiver);
    }

    public void onTabChanged(int index) {
        // Hides the empty view first so the list area shows while the new tab loads; an index
        // other than 0–2 keeps the current URL but still reloads from page 1.
        showDataView(true);
        switch (index) {
            case 0://我的提问
                myCurrentFilterUrl = HttpConfig.STUDY_CIRCLE_MY_ASK_URL;
                break;
            case 1://我的回复
                myCurrentFilterUrl = HttpConfig.STUDY_CIRCLE_MY_JOIN_URL;
                break;
            case 2://我的关注
                myCurrentFilterUrl = HttpConfig.STUDY_CIRCLE_MY_FOCUS_URL;
                break;
        }
        requestStateList(myCurrentFilterUrl, true);
    }

    /**
     * true shows the refresh layout and hides the empty view, and false does the reverse; callers
     * pass whether the adapter holds any items.
     */
    private void showDataView(boolean show) {
        tv_empty.setVisibility(show ? View.GONE : View.VISIBLE);
        swipeRefreshLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
