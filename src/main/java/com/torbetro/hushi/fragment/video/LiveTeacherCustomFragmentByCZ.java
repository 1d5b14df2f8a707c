/*
 * Requests the featured live list for the user's chosen tid and cid and shows it with
 * LiveTeacherAdapterByCZ. initData checks the network, loads the chosen-class bean, and calls
 * getData only for a non-null bean. The data object in the response is parsed into LiveParentBean,
 * and its glist items are appended to the adapter before its clist items. The adapter is created
 * in initView, which must run before the callback reaches getData. Each response path closes the
 * loading dialog and toggles the empty view from the adapter count.
 */
package com.torbetro.hushi.fragment.video;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.R;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseFragment;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.fragment.video.bean.LiveParentBean;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.socks.library.KLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveTeacherCustomFragmentByCZ extends BaseFragment {
    private LiveTeacherAdapterByCZ liveAdapterByCZ;
    private static final String TAG = "LiveTeacherCustomFragme";
    @ViewInject(R.id.listView)
    ListView listView;
    @ViewInject(R.id.tv_empty)
    View empty_view;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.frag_live_teacher_custom_class, null);
        ViewUtils.inject(this, view);
        // The field is raw, which lets glist and clist items of different bean classes go into the
        // same adapter.
        liveAdapterByCZ = new LiveTeacherAdapterByCZ<>(context);
        listView.setAdapter(liveAdapterByCZ);
        return view;
    }

    @Override
    public void initData() {
        // When offline, only a toast is shown: nothing is requested and the empty view is not
        // updated.
        if (!NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.showShort(getActivity(), "请先链接网络");
            return;
        }
        new ProfessionChooseHandlerOnHomePage(context).get(
                new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
                    @Override
                    public void result(HomePageChoosedClassBean homePageChoosedClassBean) {
                        if (homePageChoosedClassBean != null) {
                            getData(homePageChoosedClassBean);
                        }
                    }
                }
        );
    }

    /**
     * Appends to any existing adapter items instead of replacing them, so each completed call adds
     * its groups to the list.
     */
    private void getData(HomePageChoosedClassBean homePageChoosedClassBean) {
        LoadingDialog.showProgress(getActivity(), "数据正在加载中...");
        String uid = User.getInstance().getId();
        // A missing user id is sent as "0".
        if (uid == null) {
            uid = "0";
        }
        Log.i(TAG, "精选好课: UID = " + uid);
        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.GEESEE_LIVE_NEW_URL)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("uid", uid)
                .addParams("tid", homePageChoosedClassBean.getTypeBean().getTid())
                .addParams("cid", homePageChoosedClassBean.getClassBean().getCid())
                .create()
                .requestData(new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String result = responseInfo.result;

                        KLog.json("精选直播", result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int res = jsonObject.getInt("result");
                            // Any non-zero code leaves the list as it was; a missing result or
                            // data key throws JSONException and goes to the catch.
                            if (res == 0) {
                                LiveParentBean liveParentBean = JSON.parseObject(jsonObject.getString("data"), LiveParentBean.class);
                                // Null or empty groups are skipped, so only groups with items
                                // reach addAll.
                                if (liveParentBean.glist != null && liveParentBean.glist.size() > 0) {
                                    liveAdapterByCZ.addAll(liveParentBean.glist);
                                }
                                if (liveParentBean.clist != null && liveParentBean.clist.size() > 0) {
                                    liveAdapterByCZ.addAll(liveParentBean.clist);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs however the try block ends, so a parse failure still closes the
                            // dialog and updates the empty view.
                            LoadingDialog.dismissProgressDialog();
                            refreshStateView();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        LoadingDialog.dismissProgressDialog();
                        refreshStateView();
                    }
                });
    }

    private void refreshStateView() {
        // Shows the empty view only when no items were added.
        empty_view.setVisibility(liveAdapterByCZ.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
