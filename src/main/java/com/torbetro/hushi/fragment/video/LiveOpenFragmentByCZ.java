/*
 * Shows a list of live open classes for the profession type and class the user has chosen. After
 * the views are injected, the chosen-class bean is loaded through
 * ProfessionChooseHandlerOnHomePage. Only a non-null result is stored, and it starts the first
 * getData request. getData sends a GET with token, uid, tid, cid and a saved booking phone, then
 * replaces the adapter items when the result code is zero. Later reloads come from the adapter's
 * refresh callback and from returning activities, and both reuse the stored bean, so they depend
 * on the first load having set it.
 */
package com.torbetro.hushi.fragment.video;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.R;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseFragmentByCZ;
import com.torbetro.hushi.bean.HomePageChoosedClassBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.fragment.video.bean.LiveOpenBean;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.professional_classification.cz_refactor.BaseProfessionChooseHandler;
import com.torbetro.hushi.professional_classification.cz_refactor.ProfessionChooseHandlerOnHomePage;
import com.torbetro.hushi.tab1_home.IRefreshCallBack;
import com.torbetro.hushi.tab5_my.edit_operate.IEditReceiver;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.socks.library.KLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveOpenFragmentByCZ extends BaseFragmentByCZ implements
    IEditReceiver, IRefreshCallBack<String> {

  private LiveOpenAdapterByCZ liveOpenAdapterByCZ;
  private static final String TAG = "LiveOpenFragmentByCZ";
  @ViewInject(R.id.listView) ListView listView;
  @ViewInject(R.id.tv_empty)
  View empty_view;
  private BaseProfessionChooseHandler professionChooseHandlerOnStudyPage;
  private HomePageChoosedClassBean homePageChoosedClassBean;

  @Override protected int getContentViewLayoutID() {
    return R.layout.frag_openclass;
  }

  /**
   * Nothing is deferred here; the first request starts from initViewsAndEvents once the chosen
   * class arrives.
   */
  @Override protected void onLazyLoad() {
  }

  @Override protected void initViewsAndEvents(View rootView) {

    ViewUtils.inject(this, rootView);

    liveOpenAdapterByCZ = new LiveOpenAdapterByCZ(mContext);
    listView.setAdapter(liveOpenAdapterByCZ);
    // The adapter gets this fragment as its parent and as its refresh callback, so actions inside
    // the adapter can call refresh and reload the list.
    liveOpenAdapterByCZ.bindParent(this);
    liveOpenAdapterByCZ.bindRefreshCallBack(this);

    professionChooseHandlerOnStudyPage = new ProfessionChooseHandlerOnHomePage(mContext);
    professionChooseHandlerOnStudyPage.get(
        new CacheManager.SingleBeanResultObserver<HomePageChoosedClassBean>() {
          @Override public void result(HomePageChoosedClassBean data) {
            if (data != null) {
              homePageChoosedClassBean = data;
              getData(liveOpenAdapterByCZ);
            }
          }
        });
  }

  private void refreshStateView() {
    // The empty view follows the adapter contents, so a failed response keeps showing whatever
    // list was there before.
    empty_view.setVisibility(liveOpenAdapterByCZ.isEmpty() ? View.VISIBLE : View.GONE);
  }

  @Override public void selectAll(boolean isCheck) {

  }

  @Override public void delete() {

  }

  @Override public void showCheckBox(boolean check) {

  }

  /**
   * Returns false whatever the list holds; the empty view is driven by the adapter's own isEmpty
   * instead.
   */
  @Override public boolean isEmpty() {
    return false;
  }

  /**
   * When offline, a toast is shown and nothing else changes, and no dialog opens; otherwise a
   * progress dialog opens, and both response paths dismiss it. The parameter shadows the field:
   * the success path updates the passed adapter, while refreshStateView reads the field.
   */
  public void getData(final LiveOpenAdapterByCZ liveOpenAdapterByCZ) {
    if (!NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
      ToastUtil.showShort(getActivity(), "请先链接网络");
      return;
    } else {
      LoadingDialog.showProgress(getActivity(), "加载中...", true);
    }
    // A missing user id is sent as "0", so the request always carries a uid value.
    String uid = User.getInstance().getId();
    if (uid == null) {
      uid = "0";
    }
    Log.i(TAG, "公开课UID = : " + uid);
    // Reads the phone saved under this key, or an empty string when nothing was saved.
    String userOrderLiveCoursePhone = SPUtil.getString(mContext, "user_order_live_course_phone", "");
    Log.i(TAG, "getData: 之前预约的手机号：" + userOrderLiveCoursePhone);
    new DataRequester.Builder().method(HttpRequest.HttpMethod.GET).url(HttpConfig.LIVE_OPEN_URL_NEW)
        .addParams("token", MD5Encoder.getMD5()).addParams("uid", uid)
        .addParams("tid", homePageChoosedClassBean.getTypeBean().getTid())
        .addParams("cid", homePageChoosedClassBean.getClassBean().getCid())
        .addParams("phone", userOrderLiveCoursePhone)
        .create()
        .requestData(new RequestCallBack<String>() {
          @Override public void onSuccess(ResponseInfo<String> stringResponseInfo) {
            String result = stringResponseInfo.result;
            KLog.json("公开课", result);

            try {
              JSONObject jsonObject = new JSONObject(result);
              // A non-zero code leaves the current list untouched, and a missing result or data
              // key makes the JSON call throw JSONException, which lands in the catch.
              int res = jsonObject.getInt("result");
              if (res == 0) {
                List<LiveOpenBean> liveOpenBeanList =
                    JSON.parseArray(jsonObject.getString("data"), LiveOpenBean.class);
                // Any parsed list replaces the adapter data, so an empty list clears the old
                // items.
                if (liveOpenBeanList != null) {
                  liveOpenAdapterByCZ.replaceAll(liveOpenBeanList);
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
            } finally {
              // The finally block runs after a zero code, a non-zero code or a JSON error, so the
              // dialog closes and the empty view is updated in each case.
              refreshStateView();
              LoadingDialog.dismissProgressDialog();
            }
          }

          @Override public void onFailure(HttpException e, String s) {
            e.printStackTrace();
            LoadingDialog.dismissProgressDialog();
            refreshStateView();
          }
        });
  }

  /**
   * Reloads whenever any started activity returns, whatever the request or result code.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    getData(liveOpenAdapterByCZ);
  }

  @Override public void refresh(String data) {
    //尝试刷新一次
    getData(liveOpenAdapterByCZ);
  }
}
