/*
 * Lists the open live courses the user has signed up for. getData requests one page from the
 * ordered-open-live endpoint with the user id, token and page number, and parses the data array
 * into LiveOpenBean objects. Those beans go to the base class unfiltered. bindData loads each
 * thumbnail with a default drawable and fills the title, teacher and a combined time line, and it
 * always hides the row's next button. No connectivity check runs before the request, so there is
 * no offline early return as in the other tabs.
 */
package com.torbetro.hushi.tab5_my.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.R;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseSwipeEditFragment;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.fragment.video.bean.LiveOpenBean;
import com.torbetro.hushi.professional_classification.DataRequester;
import com.torbetro.hushi.tab5_my.adapter.IEdit;
import com.torbetro.hushi.tab5_my.adapter.IEditOperator;
import com.torbetro.hushi.util.BitmapUtilsGenerator;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.lang.ref.WeakReference;
import java.util.List;

import org.byteam.superadapter.internal.SuperViewHolder;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab3_My_public_Course_Fragment extends BaseSwipeEditFragment<LiveOpenBean> {

    public static Tab3_My_public_Course_Fragment create(IEditOperator editOperator) {
        // Replaces the shared static operator reference used by delete.
        editOperatorReference = new WeakReference<>(editOperator);
        return new Tab3_My_public_Course_Fragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_adapter_my_public_course;
    }

    @Override
    protected void bindData(SuperViewHolder holder, int viewType, int layoutPosition, IEdit item) {
        LiveOpenBean myPublicCourseBean = (LiveOpenBean) item;
        ImageView img_icon = holder.findViewById(R.id.img_icon);
        TextView tv_title = holder.findViewById(R.id.tv_title);
        TextView tv_teacher = holder.findViewById(R.id.tv_teacher);
        TextView tv_time = holder.findViewById(R.id.tv_time);
        TextView tv_state = holder.findViewById(R.id.tv_state);
        TextView btn_next = holder.findViewById(R.id.btn_next);
        // BitmapUtilsGenerator supplies a loader with news_pic_default as its default image; the
        // URL is HttpConfig.HEADIMAGE followed directly by livethumb.
        BitmapUtilsGenerator.getInstance(mContext,R.drawable.news_pic_default).display(img_icon, HttpConfig.HEADIMAGE.concat(myPublicCourseBean.livethumb));
        tv_title.setText(myPublicCourseBean.livename);
        tv_teacher.setText(myPublicCourseBean.liveteacher);
        // Joins the parts as livetime, a space, start_time, a dash and stop_time: for example
        // livetime "L", start_time "19:00" and stop_time "20:30" give "L 19:00-20:30".
        tv_time.setText(myPublicCourseBean.livetime.concat(" ") + myPublicCourseBean.start_time.concat("-").concat(myPublicCourseBean.stop_time));
        // Set on every bind, so a recycled view never keeps the button visible in this tab.
        btn_next.setVisibility(View.GONE);
    }


    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    protected void getData(boolean refresh, final int currentPage, final CacheManager.ResultObserver resultObserver) {//公开课

        LoadingDialog.showProgress(mContext);
        new DataRequester.Builder()
                .method(HttpRequest.HttpMethod.GET)
                .url(HttpConfig.MY_ORDERED_OPEN_LIVE_URL)
                .addParams("uid", User.getInstance().getId())
                .addParams("token", MD5Encoder.getMD5())
                .addParams("p", String.valueOf(currentPage))
                .create()
                .requestData(new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        KLog.json("我的课程-公开课", json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // getInt coerces a numeric string too; any nonzero code reports error,
                            // and a missing key becomes error through the JSONException branch.
                            int result = jsonObject.getInt("result");
                            if (result == 0) {
                                // The data array is passed on whole, with no filtering by status
                                // as in the bought-course tab.
                                List<LiveOpenBean> data = JSON.parseArray(jsonObject.getString("data"), LiveOpenBean.class);
                                resultObserver.result(data);
                            } else {
                                resultObserver.error();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultObserver.error();
                        } finally {
                            // Closes the dialog after the observer has run, on every path through
                            // onSuccess.
                            LoadingDialog.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        resultObserver.error();
                        // Here the observer is told before the dialog closes, the reverse of the
                        // success path.
                        LoadingDialog.dismissProgressDialog();
                    }
                });
    }

    @Override
    public void delete() {
        // Only hides the edit operator when it is still reachable; no course is removed.
        if (editOperatorReference.get() != null) {
            editOperatorReference.get().showEditOperator(false);
        }
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

}
