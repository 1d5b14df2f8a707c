/*
 * Leave-request screen with a record list and a text box limited to 200 characters. initData
 * starts a GET for the user's leave records and sets up an empty list behind a RecyclerView
 * adapter. parserData later appends the parsed LeaveBean items and refreshes the adapter. The text
 * watcher shows the characters left and trims input past the limit. The submit button runs
 * saveInformation, which posts the reason and closes the screen on success. A loading dialog is
 * shown for each request and dismissed in every callback path.
 */
package com.torbetro.hushi.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.MyRecyclerViewAdapter;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.LeaveBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.java.DividerItemDecorationS;
import com.torbetro.hushi.util.JSONUtils;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/***
 * 请假
 */
public class LeaveActivity extends BaseActivity implements MyRecyclerViewAdapter.OnItemClickListener, View.OnClickListener {
    private LinearLayout llBack;
    private TextView tv_top_title;
    private TextView tv_top_save;
    private RecyclerView mRecyclerView;
    private Toolbar toolbar;
    /**
     * Character limit used both for the remaining-count text and for the trim in afterTextChanged.
     */
    private int maxCharacter = 200;
    TextView tvCount;
    EditText etSuggestion;
    private MyRecyclerViewAdapter adapter;
    /**
     * Shared by the adapter and parserData, so appending to it and calling notifyDataSetChanged is
     * enough to show new rows.
     */
    List<LeaveBean> beans = null;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.aty_leave);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_title.setText("请假");

        tv_top_save = (TextView) findViewById(R.id.tv_top_save);
        tv_top_save.setVisibility(View.VISIBLE);
        tv_top_save.setText("提交");

        tvCount = (TextView) findViewById(R.id.tvCount);
        etSuggestion = (EditText) findViewById(R.id.etSuggestion);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void initData() {
        super.initData();
        // The request is started before the list and adapter exist. parserData runs in the
        // callback and appends into the same beans list created on the next line.
        getDatasets();
        beans = new ArrayList<>();
        adapter = new MyRecyclerViewAdapter(this, R.layout.item, beans);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecorationS(this));
    }

    @Override
    protected void setListener() {
        etSuggestion.addTextChangedListener(mTextWatcher);
        llBack.setOnClickListener(this);
        tv_top_save.setOnClickListener(this);
    }


    TextWatcher mTextWatcher = new TextWatcher() {

        // temp holds the latest text from onTextChanged, which afterTextChanged then measures.
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Shows the old text for a moment; afterTextChanged overwrites it with the
            // remaining-count message on the same edit.
            tvCount.setText(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = etSuggestion.getSelectionStart();
            editEnd = etSuggestion.getSelectionEnd();
            // Remaining characters equal maxCharacter minus the current length; for example, 195
            // typed gives "还可以输入5个字", and 201 gives -1 before the trim.
            tvCount.setText("还可以输入"
                    + (maxCharacter - temp.length()) + "个字");
            // Over the limit, the one character just before the cursor is removed. With the cursor
            // at 201, delete(200, 201) brings the length back to 200 and the cursor goes to 200.
            if (temp.length() > maxCharacter) {
                Toast.makeText(LeaveActivity.this,
                        "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT)
                        .show();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart - 1;
                // Setting the text again moves the cursor, so it is restored to where the deletion
                // began afterwards.
                etSuggestion.setText(s);
                etSuggestion.setSelection(tempSelection);
            }
        }

    };

    private void saveInformation() {
        // Checks run in order: login first, then network, then a non-empty reason. Each failure
        // shows a toast and sends nothing.
        if (!User.getInstance().valid()) {
            ToastUtil.showShort(context, "请先登录");
        } else if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
        } else {
            String url = HttpConfig.LEAVE;
            User user = User.getInstance();
            String note = etSuggestion.getText().toString().trim();
            // The reason is trimmed first, so input made only of whitespace counts as empty.
            if (TextUtils.isEmpty(note)) {
                this.showShortToast("您未填写请假原因哦");
            } else {
                LoadingDialog.showProgress(context);
                RequestParams params = new RequestParams();
                // Body fields are note, userid and a token from MD5Encoder.getMD5(), sent as a
                // POST to HttpConfig.LEAVE.
                BasicNameValuePair bnvp1 = new BasicNameValuePair("note", note);
                BasicNameValuePair bnvp2 = new BasicNameValuePair(
                        "userid", user.id);
                BasicNameValuePair bnvp3 = new BasicNameValuePair(
                        "token", MD5Encoder.getMD5());

                params.addBodyParameter(bnvp1);
                params.addBodyParameter(bnvp2);
                params.addBodyParameter(bnvp3);
                KLog.e(note + "**" + user.id);
                requestData(HttpRequest.HttpMethod.POST, url, params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // On any successful response the result is only logged. The user
                                // gets a confirmation, the dialog is dismissed and the screen is
                                // closed, whatever the body contains.
                                String result = new String(responseInfo.result);
                                KLog.json(result);
                                ToastUtil.showShort(context,
                                        "请假信息已提交");
                                LoadingDialog.dismissProgressDialog();
                                finish();

                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // On failure the screen stays open with the text intact, so the
                                // user can submit again.
                                LoadingDialog.dismissProgressDialog();
                                ToastUtil.showShort(context,
                                        "网络连接错误.请稍后再试.");

                            }
                        });
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_leave, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the leave records by GET, with token and userid as query parameters. Without a
     * network, only a toast is shown and the list stays empty.
     */
    private void getDatasets() {
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "请先链接网络");
        } else {
            LoadingDialog.showProgress(this);
            String url = HttpConfig.LEAVERECORD;

            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token", MD5Encoder.getMD5());
            params.addQueryStringParameter("userid", User.getInstance().id);
            KLog.e("uid" + User.getInstance().id);

            requestData(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    KLog.json("请假记录", result);
                    // An empty body skips parsing but still dismisses the dialog, leaving the list
                    // empty.
                    if (!TextUtils.isEmpty(result)) {
                        parserData(result);
                    } else {
                        LoadingDialog.dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LoadingDialog.dismissProgressDialog();
                    ToastUtil.showShort(context, "网络错误,请稍后再试");
                    KLog.e("请求请假记录出错");
                }
            });
        }

    }

    private void parserData(String result) {
        // Parsed items are appended, not substituted, so each call adds to whatever the list
        // already holds.
        beans.addAll(JSONUtils.json2Beans(result, LeaveBean.class));
        KLog.e("对象里的集合大小" + beans.size());
        LoadingDialog.dismissProgressDialog();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int postion) {

    }

    @Override
    public void onItemLongClick(View view, int postion) {

    }

    @Override
    public void onClick(View v) {
        // Only the back row and the submit text are registered in setListener, so other ids fall
        // through with no action.
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.tv_top_save:
                saveInformation();
                break;
        }
    }
}
