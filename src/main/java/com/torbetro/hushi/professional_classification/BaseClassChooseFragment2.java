/*
 * Implements requestData as paged network loading. It checks connectivity, moves currentPage, and
 * sends a request built from the subclass's DataRequester.Builder. It then checks the JSON
 * "result" code and parses the "data" array into beans of the subclass's type argument. A
 * first-page result replaces the list and goes to saveDataToCache, while later pages are appended.
 * When offline, both indicators are finished and a reset request falls back to getDataFromCache.
 */
package com.torbetro.hushi.professional_classification;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.fragment.TestPagerFragmentByCZ;
import com.torbetro.hushi.util.JSONUtils;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.socks.library.KLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 在BaseClassChooseFragment的界面之上实现分页的网络请求和解析,
 * 请求参数和缓存的读写交给子类.
 */

public abstract class BaseClassChooseFragment2<T> extends BaseClassChooseFragment<T> {


    @Override
    protected void requestData(final boolean resetPage) {
        // When offline, load-more leaves currentPage as it is, so the next try asks for the same
        // page.
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
            refreshHandler.finishRefresh();
            refreshHandler.finishLoadMore();
            if (resetPage) getDataFromCache();

        } else {

            // Remembered so that a failure can roll the page back. Example: at page 3, load-more
            // moves to 4, and a failed response restores 3.
            final int previousPage = currentPage;
            if (resetPage) {
                currentPage = 1;
            } else {
                currentPage++;
            }

            Log.i(TAG, "requestData: currentPage=" + currentPage);

            getParamsBuilder().build().create().requestData(new RequestCallBack<String>() {
                /** Steps the page back so a retry asks for the same page, and ends both indicators. */
                private void requestFailed() {
                    currentPage = previousPage;
                    refreshHandler.finishRefresh();
                    refreshHandler.finishLoadMore();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    String jsonS = responseInfo.result;
                    Log.i("", "试卷json");
                    KLog.json(jsonS);
                    // An empty body steps the page back and finishes the indicators before
                    // returning.
                    if (TextUtils.isEmpty(jsonS)) {
                        requestFailed();
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(jsonS);
                        // Only a result code of 0 is parsed. Any other code counts as a failure
                        // and rolls the page back.
                        String getResult = json.getString("result");
                        int result = Integer.parseInt(getResult);

                        switch (result) {

                            case 0:
                                parserData(jsonS, resetPage);
                                break;

                            default:

                                requestFailed();
                                break;
                        }

                    } catch (JSONException e) {
                        requestFailed();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {

                    requestFailed();
                    ToastUtil.showLong(context, "请求数据失败");
                    KLog.e("请求专业相关页面数据失败");
                }
            });
        }
    }


    /**
     * 解析网络数据并显示在列表中
     * 这样其他页面复用就可以直接用这个基类,然后更改数据源就可以了
     *
     * @param jsonS 获取到网络的数据,没作任何处理的原生数据
     */
    private void parserData(String jsonS, boolean resetPage) {

        LoadingDialog.dismissProgressDialog();
        // The direct superclass of the concrete class must be declared with a concrete class
        // argument, as in BaseClassChooseFragment2<SomeBean>. Otherwise the type argument is not a
        // Class and this cast fails.
        Type type = getClass().getGenericSuperclass();//这里必须是getClass()而不是BaseClassChooseFragment2.class
        ParameterizedType pType = (ParameterizedType) type;
        Class<T> classNew = (Class<T>) pType.getActualTypeArguments()[0];
        List<T> answerBean = JSONUtils.json2Beans(jsonS, "data", classNew);

        // On a first-page load the result is cached even when it is empty. An empty result shows a
        // toast and, if a home choice exists, an empty message naming its type and class.
        if (resetPage) {

/*缓存页面!!!*/
            saveDataToCache(answerBean);
            if (answerBean == null || answerBean.size() == 0) {
                ToastUtil.snakeBarToast(context, "抱歉,暂时没有找到记录哦...");
                if (homePageChoosedClassBean != null) {
                    showEmptyLayout("暂时没有找到[".concat(homePageChoosedClassBean.getTypeBean().getTname()).concat("-").concat(homePageChoosedClassBean.getClassBean().getCname()).concat("]专业的资料"));
                }
                if (this instanceof TestPagerFragmentByCZ) {
                    rl_switch_answer_mode.setVisibility(View.GONE);
                }
            } else {
                if (this instanceof TestPagerFragmentByCZ) {
                    rl_switch_answer_mode.setVisibility(View.VISIBLE);
                }
            }
            mAdapter.set(answerBean);
            showEmptyLayout("", false);
            refreshHandler.finishRefresh();

        } else {
            // An empty next page steps currentPage back. Example: page 4 returns nothing, so
            // currentPage goes back to 3 and the next load-more asks for 4 again.
            if (answerBean.size() > 0) {
                mAdapter.addAll(answerBean);
            } else {
                currentPage--;
                ToastUtil.snakeBarToast(context, "没有更多数据了!");
            }
            refreshHandler.finishLoadMore();
        }
    }

    /**
     * Supplies the URL and parameters for each request. It is read on every call to requestData.
     */
    protected abstract DataRequester.Builder getParamsBuilder();

    /**
     * 从本地缓存中获取数据!!!
     * 这个需要按照子类的缓存地址去获取(这个方法默认实现为空)
     */
    protected void getDataFromCache() {
    }

    /**
     * 将网络请求到的数据缓存到本地!!!
     * 这个需要按照子类的缓存地址去缓存(这个方法默认实现为空)
     */
    protected void saveDataToCache(List<T> currentBeans) {
    }


}
