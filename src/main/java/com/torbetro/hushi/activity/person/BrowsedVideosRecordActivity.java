/*
 * Shows the signed-in user's viewed-video history in a recycler list and offers batch deletion.
 * initView binds the layout, wires the back, help and batch buttons, and creates the adapter with
 * this activity as both context and IBatchOperation listener; initData then fetches the list over
 * GET, parses the data array with fastjson, hands it to the adapter and toggles between the list
 * and the empty text. The adapter calls back through showBatchOptionsView, hideBatchOptionsView,
 * setDeleteButtonEnabled and refresh to drive the bottom bar and reload after a deletion.
 */
package com.torbetro.hushi.activity.person;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.torbetro.hushi.R;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.alertDialog.ShowDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.databinding.ActivityBrowsedVideosBinding;
import com.torbetro.hushi.util.MD5Encoder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BrowsedVideosRecordActivity extends BaseActivity implements IBatchOperation{

    private static final String TAG = "BrowsedVideosRecord";
    /**
     * Holds the generated binding; views inside the bottom bar and title layouts are looked up
     * through its root with findViewById.
     */
    private ActivityBrowsedVideosBinding mBinding;
    private BrowsedVideosRecordAdapterNew browsedVideosRecordAdapter;
    private View bottom_root_view;
    private RelativeLayout tv_save_wrapper;
    private View btn_del;

    @Override
    protected void initView(Bundle savedInstanceState) {

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_browsed_videos);
        mBinding.setEventHandler(this);

        bottom_root_view = mBinding.getRoot().findViewById(R.id.bottom_root_view);
        // The batch bar starts hidden and only showBatchOptionsView reveals it.
        bottom_root_view.setVisibility(View.GONE);

        //取消批量操作
        mBinding.getRoot().findViewById(R.id.operate_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is dereferenced only when a button is clicked, so creating it at the
                // end of initView is early enough, since clicks arrive after initView has
                // returned.
                browsedVideosRecordAdapter.cancel();
            }
        });

        //全选按钮
        mBinding.getRoot().findViewById(R.id.operate_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                browsedVideosRecordAdapter.clearAll();
            }
        });

        //删除按钮
        btn_del = mBinding.getRoot().findViewById(R.id.operate_delete);
        // Kept in a field so setDeleteButtonEnabled can later change its enabled state and
        // background.
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                browsedVideosRecordAdapter.delete();
            }
        });

        TextView tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_title.setText("视频记录");

        //返回按钮
        findViewById(R.id.llBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //帮助按钮
        ImageView tv_top_save_img = (ImageView) findViewById(R.id.tv_top_save_img);
        tv_save_wrapper = (RelativeLayout) findViewById(R.id.tv_save_wrapper);
        tv_top_save_img.setVisibility(View.VISIBLE);
        tv_top_save_img.setImageResource(R.drawable.helper);
        tv_save_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShowDialog.createMaterialDialog(BrowsedVideosRecordActivity.this,
                        "操作说明",
                        "1.长按标题可编辑删除记录\n" +
                                "2.点击下拉条目可观看视频",
                        "确定",
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                            }
                        }, null);
            }
        });
        // this is passed twice: once as the context and once as the IBatchOperation the adapter
        // reports batch-mode changes to.
        browsedVideosRecordAdapter = new BrowsedVideosRecordAdapterNew(this,this);
        mBinding.easyRecyclerview.setAdapter(browsedVideosRecordAdapter);
    }

    @Override
    protected void initData() {
        requestBrowsedVideoRecords();
    }

    private void requestBrowsedVideoRecords() {
        // Each completion path of the request below dismisses this dialog: the finally block on
        // success and the last line of onFailure.
        LoadingDialog.showProgress(this, "数据正在加载中...", true);
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("token", MD5Encoder.getMD5());
        // uid is read from the User singleton each time the list is requested, so a refresh uses
        // the current user id.
        requestParams.addQueryStringParameter("uid", User.getInstance().getId());

        requestData(HttpRequest.HttpMethod.GET, HttpConfig.GET_LIST_OF_BROWSED_VIDEOS_URL, requestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String json = responseInfo.result;
                KLog.json(json);

                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json);
                    int result = jsonObject.getInt("result");
                    // The server signals success with result 0; any other value, or a body without
                    // an integer result that makes getInt throw, ends in the same failure toast.
                    if (result == 0 ) {

                        // fastjson maps each element of the data array onto a
                        // BrowsedVideosRecordBean through its setters; the adapter is given the
                        // list before the emptiness check, so it also receives an empty or null
                        // result.
                        List<BrowsedVideosRecordBean> browsedVideosRecordBeans = JSON.parseArray(jsonObject.getString("data"), BrowsedVideosRecordBean.class);
                        Log.i(TAG, "onSuccess: browsedVideosRecordBean = " + browsedVideosRecordBeans);
                        browsedVideosRecordAdapter.set(browsedVideosRecordBeans);
                        // Example: data "[]" gives size 0, so the list is hidden and tvEmpty
                        // shown; one or more elements reverse that.
                        if (browsedVideosRecordBeans != null && browsedVideosRecordBeans.size() > 0) {
                            mBinding.easyRecyclerview.setVisibility(View.VISIBLE);
                            mBinding.tvEmpty.setVisibility(View.GONE);
                        } else {
                            mBinding.easyRecyclerview.setVisibility(View.GONE);
                            mBinding.tvEmpty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Log.e(TAG, "onFailure: 查询视频result == " +result);
                        snakeBarToast("查询视频记录失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    snakeBarToast("查询视频记录失败");
                } finally {
                    // The finally block runs on both the normal and the JSONException path, so the
                    // loading dialog closes even when parsing fails.
                    LoadingDialog.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

                // Network and HTTP-level failures land here and skip parsing entirely.
                Log.e(TAG, "onFailure: 查询视频记录失败" );
                snakeBarToast("查询视频记录失败");
                LoadingDialog.dismissProgressDialog();
            }
        });
    }

    //显示批量操作按钮
    @Override
    public void showBatchOptionsView() {

        bottom_root_view.setVisibility(View.VISIBLE);
    }

    //隐藏批量操作按钮
    @Override
    public void hideBatchOptionsView() {
        bottom_root_view.setVisibility(View.GONE);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void selectAll() {

    }

    @Override
    public void clearAll() {

    }

    @Override
    public void delete() {

    }

    @Override
    public void refresh() {

        Log.i(TAG, "refresh: after del");
        // Refetches the whole list from the server rather than removing rows locally, showing the
        // loading dialog again.
        requestBrowsedVideoRecords();
    }


    @Override
    public void setDeleteButtonEnabled(boolean enabled) {

        // Enabled state and background are set together so the button's look matches whether it
        // accepts clicks.
        btn_del.setEnabled(enabled);
        if (enabled) {
            btn_del.setBackgroundResource(R.drawable.shape_answer_record_detail_selector);
        } else {
            btn_del.setBackgroundResource(R.drawable.shape_answer_record_detail_unenabled);
        }
    }
}
