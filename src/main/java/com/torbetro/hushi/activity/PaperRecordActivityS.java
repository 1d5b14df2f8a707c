/*
 * Shows the current user's answer records in a list fetched from the server and lets the user pick
 * records and delete them. initData starts a GET request. When its JSON reply has result 0,
 * parserData turns it into beans and either shows the empty placeholder or binds the list to the
 * adapter. A long press enters selection mode: every bean is flagged to show its checkbox, and a
 * bottom operation bar appears whose back, select-all and delete buttons work on selectList. A
 * delete sends the chosen ids and removes those beans locally at once; the server reply then
 * leaves selection mode or shows the empty view. The isShow flag ties together long press, item
 * taps, back press and teardown.
 */
package com.torbetro.hushi.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.person.PaperRecordDetailActivity;
import com.torbetro.hushi.adapter.TopicPaperAdapterS;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.alertDialog.ShowDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.JSONUtils;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.torbetro.hushi.view.PaperRecordItemBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as listener for its own header buttons, list taps, list long presses and the adapter's
 * checkbox callbacks, so all selection state lives in fields of this activity.
 */
@Deprecated
public class PaperRecordActivityS extends BaseActivity implements View.OnClickListener, TopicPaperAdapterS.OnShowItemClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private LinearLayout llBack;

    private ListView lv_paper;

    private List<PaperRecordItemBean> topicItems;
    private RelativeLayout rel_empty;
    private ImageView img_empty;
    private TextView tv_top_title;
    private TextView tv_empty;

    /**
     * Beans picked for deletion, kept in step with each bean's checked flag by onShowItemClick and
     * the select-all button, and cleared whenever selection mode ends or a delete is sent.
     */
    private ArrayList<PaperRecordItemBean> selectList;
    /**
     * True while selection mode is on; being static, it is shared by every instance of this
     * activity, and onDestroy resets it through mHideView.
     */
    private static boolean isShow = false;
    private LinearLayout rootView;
    private LinearLayout opreateView;
    private TextView tv_top_save;
    private RelativeLayout main_activity;

    /**
     * False means a single-record delete sent as "one", true a multi-record delete sent as "all";
     * mDeleteRecordCode sets it to true only around a multi delete and back to false afterwards.
     */
    private static boolean isDeleteType = false;
    /**
     * The rid sent by getDeleteData: either one record id or several ids joined by commas.
     */
    private String id;
    private String strOne = "one";
    private String strAll = "all";
    private PaperRecordItemBean bean;
    private TopicPaperAdapterS tpAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.aty_topic_record);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        lv_paper = (ListView) findViewById(R.id.listView);

        rel_empty = (RelativeLayout) findViewById(R.id.rel_empty);
        // The placeholder starts visible so that only it shows until parserData decides which view
        // to reveal.
        rel_empty.setVisibility(View.VISIBLE);
        img_empty = (ImageView) findViewById(R.id.img_empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);

        main_activity = (RelativeLayout) findViewById(R.id.main_activity);

        tv_top_save = (TextView) findViewById(R.id.tv_top_save);
        tv_top_save.setVisibility(View.VISIBLE);
        // The header's save button is relabelled as a delete label, but onClick in this class has
        // no case for its id; selection mode is entered by long press.
        tv_top_save.setText("删除");

    }

    @Override
    protected void initData() {
        super.initData();
        tv_top_title.setText("答题记录");
        // getListData only starts an asynchronous request, so selectList is created here, before
        // the user can interact with the list.
        getListData();

        selectList = new ArrayList<>();
    }

    private void getListData() {
        // Without a network only a toast is shown, and the placeholder set visible in initView
        // stays up.
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");

        } else {
            LoadingDialog.showProgress(this);

            String url = HttpConfig.WRONG_TOPIC_RECORD;
            RequestParams params = new RequestParams();
            // The token comes from MD5Encoder.getMD5() and the uid from the User singleton, so the
            // list belongs to whichever user that singleton holds.
            params.addQueryStringParameter("token", MD5Encoder.getMD5());
            params.addQueryStringParameter("uid", User.getInstance().id);
            KLog.e("uid**"+User.getInstance().id);
            requestData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String jsonString = responseInfo.result;

                    KLog.json("答题记录数据:", jsonString);

                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            // Only result 0 counts as success and goes on to parsing; any other
                            // code dismisses the loading dialog and shows a failure toast.
                            int resultCode = Integer.parseInt(jsonObject.getString("result"));
                            switch (resultCode) {
                                case 0:
                                    parserData(jsonString);
                                    break;
                                default:
                                    LoadingDialog.dismissProgressDialog();
                                    ToastUtil.showLong(context, "请求数据失败,请稍后再试");
                                    break;
                            }
                        } catch (JSONException e) {
                            LoadingDialog.dismissProgressDialog();
                            ToastUtil.showLong(context, "请求数据失败,请稍后再试");
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    LoadingDialog.dismissProgressDialog();
                    ToastUtil.showLong(context, "请求数据失败,请稍后再试");
                    KLog.e("请求健康列表数据失败");
                }
            });
        }
    }

    private void parserData(String jsonString) {
        // Builds beans from the "data" array of the reply. The loading dialog is dismissed here
        // because the success branch of getListData leaves it open.
        topicItems = JSONUtils.json2Beans(jsonString, "data", PaperRecordItemBean.class);
        LoadingDialog.dismissProgressDialog();
        KLog.e("集合大小" + topicItems.size());
        // An empty list swaps the list container for the placeholder image and text. Otherwise a
        // new adapter is bound and given this activity as its checkbox listener.
        if (topicItems != null && topicItems.size() == 0) {
            main_activity.setVisibility(View.GONE);
            rel_empty.setVisibility(View.VISIBLE);
            img_empty.setBackgroundResource(R.drawable.img_aty_topic_record);
            tv_empty.setText("亲，暂无答题记录！");
        } else {
            main_activity.setVisibility(View.VISIBLE);
            rel_empty.setVisibility(View.GONE);

            tpAdapter = new TopicPaperAdapterS(context, topicItems);
            tpAdapter.setItemCallBack(itemCallBack);
            lv_paper.setAdapter(tpAdapter);  //设置适配器
            tpAdapter.setOnShowItemClickListener(this);
        }

    }

    /**
     * Item callback handed to the adapter; its switch on the cast id has no cases, so every
     * callback it receives is ignored.
     */
    private TopicPaperAdapterS.ListItemCallBack itemCallBack = new TopicPaperAdapterS.ListItemCallBack() {
        @Override
        public void onClick(ViewGroup parent, View view, int position, long id) {
            switch ((int) id) {
            }
        }
    };

    @Override
    protected void setListener() {
        super.setListener();
        llBack.setOnClickListener(this);
        lv_paper.setOnItemClickListener(this);
        lv_paper.setOnItemLongClickListener(this);
        tv_top_save.setOnClickListener(this);
    }

    /**
     * Every click goes to BaseActivity first; this class itself reacts only to the back button, by
     * finishing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
        }
    }

    /**
     * Called by the adapter when a checkbox changes. The bean is added when it became checked and
     * is not yet listed, and removed when unchecked and listed, so this path never adds a
     * duplicate.
     */
    @Override
    public void onShowItemClick(PaperRecordItemBean bean) {
        if (bean.isChecked() && !selectList.contains(bean)) {
            selectList.add(bean);
        } else if (!bean.isChecked() && selectList.contains(bean)) {
            selectList.remove(bean);
        }
    }

    /**
     * The first long press turns on isShow, flags every bean to show its checkbox, redraws and
     * adds the operation bar. Long clicks are then disabled so the bar cannot be added twice.
     * Returning true consumes the press; false lets it through.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isShow) {
            isShow = true;
            for (PaperRecordItemBean bean : topicItems) {
                bean.setShow(true);
            }
            tpAdapter.notifyDataSetChanged();
            showOpervate(position);

            lv_paper.setLongClickable(false);
            return true;
        }
        return false;
    }

    private void showOpervate(int position) {
        // The bar is inflated detached from any parent, then added to mainLayout with full-width,
        // wrap-height params and plays the operate_in animation as it appears.
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (LinearLayout) findViewById(R.id.mainLayout);
        opreateView = (LinearLayout) layoutInflater.inflate(R.layout.opreate_view, null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        //通过AnimationUtils控制动画
        Animation enterAnimation = AnimationUtils.loadAnimation(this, R.anim.operate_in);
        opreateView.setAnimation(enterAnimation);
        rootView.addView(opreateView, params);

        TextView tvBack = (TextView) opreateView.findViewById(R.id.operate_back);
        TextView tvDelete = (TextView) opreateView.findViewById(R.id.operate_delete);
        final TextView tvSelect = (TextView) opreateView.findViewById(R.id.operate_select);
        // The select button's label doubles as its state: "全选" means the next tap checks
        // everything, and "反选" means the next tap clears everything.
        tvSelect.setText("全选");
        //返回
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHideView();

            }
        });
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: 5 records, 2 of them checked through their checkboxes and so already
                // listed. The first tap checks the other 3 and adds them, so selectList holds all
                // 5. The next tap unchecks all 5 and empties selectList.
                if ("全选".equals(tvSelect.getText().toString())) {
                    for (PaperRecordItemBean bean : topicItems) {
                        if (!bean.isChecked()) {
                            bean.setChecked(true);
                            if (!selectList.contains(bean)) {
                                selectList.add(bean);
                            }
                        }
                    }
                    tpAdapter.notifyDataSetChanged();
                    tvSelect.setText("反选");
                } else if ("反选".equals(tvSelect.getText().toString())) {
                    for (PaperRecordItemBean bean : topicItems) {
                        bean.setChecked(false);
                        if (selectList.contains(bean)) {
                            selectList.remove(bean);
                        }
                    }
                    tpAdapter.notifyDataSetChanged();

                    tvSelect.setText("全选");
                }
            }
        });
        //删除
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a snackbar. Otherwise a confirm dialog runs
                // mDeleteRecordCode on confirm and does nothing on cancel.
                if (selectList != null && selectList.size() == 0) {
                    ToastUtil.snakeBarToast(PaperRecordActivityS.this, "请选择条目");
                    return;
                } else {
                    ShowDialog.createMaterialDialog(context,
                            "答题记录", "您确认要删除吗？", "确认", new MaterialDialog.SingleButtonCallback() {

                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    mDeleteRecordCode();
                                }
                            }, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                }
                            }, R.drawable.warning_tip_icon);
                }

            }
        });


    }

    /**
     * Sends the delete request, then removes the chosen beans from the list and clears selectList
     * right away, without waiting for the server reply.
     */
    private void mDeleteRecordCode() {

        // One selection leaves isDeleteType false, so the request carries act=one and a single
        // rid.
        if (selectList != null && selectList.size() == 1) {
            //删除一条
            id = selectList.get(0).getId();
            getDeleteData(isDeleteType);
            topicItems.removeAll(selectList);
            tpAdapter.notifyDataSetChanged();
            selectList.clear();

        } else if (selectList != null && selectList.size() > 1) {
            //删除多条
            isDeleteType = true;
            // Example: selected ids 12, 15 and 20 build "12,15,20,"; the trailing comma is then
            // cut, giving rid 12,15,20 with act=all.
            StringBuilder builder = new StringBuilder();
            for (PaperRecordItemBean cbean : selectList) {
                id = cbean.getId();
                builder.append(id + ",").toString();
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
                id = builder.toString();
            }
            getDeleteData(isDeleteType);
            topicItems.removeAll(selectList);
            tpAdapter.notifyDataSetChanged();
            selectList.clear();
            // Reset so that a later single delete again sends act=one.
            isDeleteType = false;
        }
    }

    /**
     * The parameter shadows the field and only chooses act, strOne for false and strAll for true.
     * The rid is read from the id field, which the caller sets just before this call.
     */
    private void getDeleteData(boolean isDeleteType) {
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
        } else {

            LoadingDialog.showProgress(this);

            String url = HttpConfig.DELETE_ANSWER_RECORD;
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token", MD5Encoder.getMD5());
            params.addQueryStringParameter("rid", id);
            params.addQueryStringParameter("act", isDeleteType == false ? strOne : strAll);

            requestData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String jsonString = responseInfo.result;

                    KLog.json("答题删除数据=======", jsonString);

                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);

                            int resultCode = Integer.parseInt(jsonObject.getString("result"));
                            switch (resultCode) {
                                // On success, selection mode is left through mHideView. If the
                                // local removal in mDeleteRecordCode emptied the list, the
                                // placeholder replaces it.
                                case 0:
                                    LoadingDialog.dismissProgressDialog();
                                    ToastUtil.showShort(context, "删除成功");
                                    mHideView();

                                    if (topicItems != null && topicItems.size() == 0) {
                                        mEmptyView();
                                    } else {
                                        if (jsonObject.getString("data") == "") {
                                        }
                                    }
                                    break;
                                // Result 1 only dismisses the dialog and shows a toast; the beans
                                // already removed locally stay removed.
                                case 1:
                                    LoadingDialog.dismissProgressDialog();
                                    ToastUtil.showShort(context,"删除失败");
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    LoadingDialog.dismissProgressDialog();
                    ToastUtil.showLong(context, "请求数据失败,请稍后再试");
                    KLog.e("答题记录删除数据失败");
                }
            });
        }

    }

    /**
     * Same placeholder setup that parserData uses for an empty reply, shown here after the last
     * record is deleted.
     */
    private void mEmptyView() {
        main_activity.setVisibility(View.GONE);
        rel_empty.setVisibility(View.VISIBLE);
        img_empty.setBackgroundResource(R.drawable.img_aty_topic_record);
        tv_empty.setText("亲，暂无答题记录！");
    }

    /**
     * Acts only while selection mode is on: clears selectList, unchecks and hides every checkbox,
     * re-enables long presses and removes the bar. It is called by the bar's back button, after a
     * successful delete and in onDestroy.
     */
    private void mHideView() {
        if (isShow) {
            selectList.clear();
            for (PaperRecordItemBean bean : topicItems) {
                bean.setChecked(false);
                bean.setShow(false);
            }
            tpAdapter.notifyDataSetChanged();
            isShow = false;
            lv_paper.setLongClickable(true);
            dismissOperate();
        }
    }

    /**
     * opreateView is null only before the first long press, so the check skips removal when the
     * bar was never shown. The exit animation is set on the view as it is removed.
     */
    private void dismissOperate() {
        if (opreateView != null) {
            Animation exitAnimation = AnimationUtils.loadAnimation(this, R.anim.operate_out);
            opreateView.setAnimation(exitAnimation);
            rootView.removeView(opreateView);
        }
    }

    /**
     * In selection mode a tap flips the bean's checked flag and redraws. Otherwise it opens
     * PaperRecordDetailActivity, passing the tapped bean under the key "topicBean".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isShow) {
            bean = topicItems.get(position);
            boolean checked = bean.isChecked();
            if (checked) {
                bean.setChecked(false);
            } else {
                bean.setChecked(true);
            }
            tpAdapter.notifyDataSetChanged();
        } else {
            skip("topicBean", topicItems.get(position), PaperRecordDetailActivity.class, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back first leaves selection mode, with the same steps as mHideView, and only closes the
     * screen when selection mode is already off.
     */
    @Override
    public void onBackPressed() {
        if (isShow) {
            selectList.clear();
            for (PaperRecordItemBean bean : topicItems) {
                bean.setChecked(false);
                bean.setShow(false);
            }
            tpAdapter.notifyDataSetChanged();
            isShow = false;
            lv_paper.setLongClickable(true);
            dismissOperate();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Resets the static isShow so the next instance of this screen starts outside selection mode.
     */
    @Override
    protected void onDestroy() {
        mHideView();
        super.onDestroy();

    }

}
