/*
 * Collects up to 200 characters of feedback and shows how many characters are left while the user
 * types. Text over the limit is cut back near the cursor. Submitting checks login, network and
 * non-empty trimmed text, in that order, then posts info, userid and token. A result of 0 closes
 * the screen with RESULT_OK. Both the back arrow and the back key ask for confirmation before
 * closing.
 */
package com.torbetro.hushi.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.config.HttpConfig;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.cz_refactor.DialogFactory;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.socks.library.KLog;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Character limit shared by the remaining-count label and the trimming in afterTextChanged.
     */
    private int maxCharacter = 200;
    TextView topTitleView;
    TextView tvCount;
    EditText etSuggestion;
    private LinearLayout lin_submit_button;
    private TextView btn_test;
    private TextView btn_updata;

    /**
     * Only binds views here; setListener attaches the click handlers and the text watcher to these
     * fields, so they must be bound first.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.aty_feedback);
        topTitleView = (TextView) findViewById(R.id.tv_top_title);
        tvCount = (TextView) findViewById(R.id.tvCount);
        etSuggestion = (EditText) findViewById(R.id.etSuggestion);
        btn_updata = (TextView) findViewById(R.id.btn_updata);
        lin_submit_button = (LinearLayout) findViewById(R.id.lin_submit_button);
    }

    @Override
    protected void initData() {
        super.initData();
        topTitleView.setText("意见反馈");
    }

    @Override
    protected void setListener() {
        findViewById(R.id.llBack).setOnClickListener(this);
        lin_submit_button.setOnClickListener(this);

        etSuggestion.addTextChangedListener(mTextWatcher);
    }

    /**
     * onTextChanged saves the new text in temp, and afterTextChanged reads it to update the
     * counter and to detect overflow.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            tvCount.setText(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = etSuggestion.getSelectionStart();
            editEnd = etSuggestion.getSelectionEnd();
            // For example, 150 characters gives "还可以输入50个字"; at 205 the label briefly shows -5
            // before the overflow is trimmed.
            tvCount.setText("还可以输入" + (maxCharacter - temp.length()) + "个字");
            if (temp.length() > maxCharacter) {
                snakeBarToast("你输入的字数已经超过了限制！");
                // Removes the overflowing characters just before the cursor; this assumes the
                // overflow came from the last input.
                int overflow = s.length() - maxCharacter;
                // For example, if a paste brings the text to 203 characters with the cursor at
                // 120, overflow is 3: characters 117 to 119 are deleted, the text is back to 200
                // and the cursor goes to 117.
                s.delete(editStart - overflow, editEnd);
                int tempSelection = editStart - overflow;
                // setText fires the watcher again, but the text is now at the limit, so no further
                // trimming happens.
                etSuggestion.setText(s);
                etSuggestion.setSelection(tempSelection);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                myFinish();
                break;
            case R.id.lin_submit_button:
                saveInformation();
                break;
        }
    }

    /**
     * The back key always goes through the confirmation dialog, even when nothing has been typed.
     */
    @Override
    public void onBackPressed() {
        myFinish();
    }

    /**
     * Only the positive button calls finish(); nothing else in this class closes the screen from
     * this dialog.
     */
    private void myFinish() {
        new DialogFactory.TipDialogBuilder(this).message("编辑的反馈信息未提交，确定退出吗？")
                .negativeButton("取消", null)
                .positiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create();
    }

    /**
     * Each check returns early with a toast, and the loading dialog is shown only after all three
     * checks pass.
     */
    private void saveInformation() {
        if (!User.getInstance().valid()) {
            snakeBarToast("请先登录");
            return;
        }
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            snakeBarToast("请先链接网络");
            return;
        }
        String url = HttpConfig.FEEDBACK;
        User user = User.getInstance();
        // The text is trimmed, so input made only of spaces counts as empty and is rejected.
        String info = etSuggestion.getText().toString().trim();
        if (info.isEmpty()) {
            snakeBarToast("反馈内容不能为空");
            return;
        }
        LoadingDialog.showProgress(context);
        RequestParams params = new RequestParams();
        final BasicNameValuePair info1 = new BasicNameValuePair("info", info);
        BasicNameValuePair userid1 = new BasicNameValuePair("userid", user.id);
        BasicNameValuePair token1 = new BasicNameValuePair("token", MD5Encoder.getMD5());

        params.addBodyParameter(info1);
        params.addBodyParameter(userid1);
        params.addBodyParameter(token1);
        KLog.e(info + "**" + user.id);

        requestData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                KLog.json(s);
                try {
                    JSONObject res = new JSONObject(s);
                    // getInt also accepts "result" sent as a numeric string such as "0".
                    int result = res.getInt("result");
                    if (result == 0) {
                        snakeBarToast("反馈成功,非常感谢您的反馈!");
                        LoadingDialog.dismissProgressDialog();
                        // RESULT_OK tells the calling screen that the feedback was accepted before
                        // this screen closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        snakeBarToast("反馈失败!");
                        LoadingDialog.dismissProgressDialog();
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is treated like a failed submission, and the
                    // loading dialog is still dismissed.
                    e.printStackTrace();
                    LoadingDialog.dismissProgressDialog();
                    snakeBarToast("反馈失败!");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport error dismisses the dialog and keeps the screen open, so the text
                // can be sent again.
                LoadingDialog.dismissProgressDialog();
                snakeBarToast("网络连接错误.请稍后再试!");
            }
        });
    }
}
