/*
 * Lists the user's bought courses. getData requests one page of orders for the current user and
 * page number and parses the data array with fastjson into OrderBean objects. It keeps only orders
 * whose status is "succ" and hands them to the base class's observer. Filtering happens after
 * paging, so a page may show fewer rows than the server sent, or none when every order on it is
 * unpaid. bindData fills each row with buyer name, paid state, course title and price, and delete
 * only hides the edit operator.
 */
package com.torbetro.hushi.tab5_my.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.R;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseSwipeEditFragment;
import com.torbetro.hushi.bean.OrderBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.tab5_my.adapter.IEdit;
import com.torbetro.hushi.tab5_my.adapter.IEditOperator;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.PublicUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.internal.SuperViewHolder;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab2_My_Buy_Course_Fragment extends BaseSwipeEditFragment<OrderBean> {

    public static Tab2_My_Buy_Course_Fragment create(IEditOperator editOperator) {
        // Replaces the shared static operator reference, so the most recently created fragment
        // decides which operator delete reaches.
        editOperatorReference = new WeakReference<>(editOperator);
        return new Tab2_My_Buy_Course_Fragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_adapter_my_bought_course;
    }

    @Override
    protected void bindData(SuperViewHolder holder, int viewType, int layoutPosition, IEdit item) {
        OrderBean myBuyCourseBean = (OrderBean) item;
        TextView tv_tName = holder.findViewById(R.id.tv_tName);
        TextView tv_payState = holder.findViewById(R.id.tv_payState);
        TextView tv_coursename = holder.findViewById(R.id.tv_coursename);
        TextView tv_coursePrice = holder.findViewById(R.id.tv_course_price);
        tv_tName.setText(myBuyCourseBean.username);
        // Any status other than exactly "succ", including null, shows the unpaid label.
        if ("succ".equals(myBuyCourseBean.status)) {
            tv_payState.setText("已支付");
        } else {
            tv_payState.setText("未支付");
        }

        tv_coursename.setText(myBuyCourseBean.title);
        // money is divided by 100 before display: "1990" becomes 19.9 and shows as "￥ 19.9". A
        // null or empty value leaves the price view unchanged.
        String money = myBuyCourseBean.money;
        if (money != null && !money.isEmpty()) {
            tv_coursePrice.setText("￥ " + Double.parseDouble(money) / 100);
        }
        PublicUtil.getDate(myBuyCourseBean.ordertime);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    protected void getData(boolean refresh, int currentPage, CacheManager.ResultObserver resultObserver) {
        // Offline, the observer is not called at all, so the base class gets neither result nor
        // error for this load.
        if (!NetWorkStatusUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showShort(mContext, "请先链接网络");
            return;
        }
        LoadingDialog.showProgress(mContext);
        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.ORDER)
                .addParams("token", MD5Encoder.getMD5())
                .addParams("uid", User.getInstance().id)
                .addParams("p", String.valueOf(currentPage))
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonString = responseInfo.result;
                        KLog.json(jsonString);
                        // A null or empty body skips parsing, closes the dialog and reports error.
                        if (!TextUtils.isEmpty(jsonString)) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                // Read as a string and parsed, so numeric and string codes are
                                // both accepted; any nonzero code reports error.
                                int result = Integer.parseInt(jsonObject.getString("result"));
                                if (result == 0) {
                                    List<OrderBean> data = JSON.parseArray(jsonObject.getString("data"), OrderBean.class);
                                    // Unpaid orders are dropped here, before the base class sees
                                    // the page.
                                    resultObserver.result(getPayedOrder(data));
                                } else {
                                resultObserver.error();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                resultObserver.error();
                            } finally {
                                // Closes the dialog on every path that reached the JSON parsing.
                                LoadingDialog.dismissProgressDialog();
                            }
                        } else {
                            LoadingDialog.dismissProgressDialog();
                        resultObserver.error();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        LoadingDialog.dismissProgressDialog();
                        resultObserver.error();
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Returns a new list holding only the orders with status "succ", in their original order. The
     * input list is not changed, and a page with no paid orders gives an empty list.
     */
    private List<OrderBean> getPayedOrder(List<OrderBean> originalData) {
        List<OrderBean> payedData = new ArrayList<>();
        for (OrderBean bean : originalData) {
            if ("succ".equals(bean.status)) {
                payedData.add(bean);
            }
        }
        return payedData;
    }

    @Override
    public void delete() {
        // Only hides the edit operator when it is still reachable; no order is removed.
        if (editOperatorReference.get() != null) {
            editOperatorReference.get().showEditOperator(false);
        }
    }

}
