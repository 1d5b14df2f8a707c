/*
 * Shows an answer-card grid of per-question status codes from the launching Intent, counts the
 * unanswered and wrong entries, and lets the user jump back to a question or submit the score.
 * Tapping a cell sends a local broadcast with the cell position and closes the screen. Until
 * answers may be viewed, the main button submits after a login check and a network check; after
 * that it returns to TestPaperActivityByCZ. Submission sends score figures from the launching
 * Intent plus the counts computed in initData, so analyseAnswerResult must run before any submit.
 * A successful response forwards the question list, user answers, counts and the server's ranking
 * figures to ScoreActivityByCZ.
 */
package com.torbetro.hushi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.AnswerCardAdapter;
import com.torbetro.hushi.alertDialog.LoadingDialog;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.QuestionBean;
import com.torbetro.hushi.bean.QuestionSubmitParamsBean;
import com.torbetro.hushi.bean.QuestionSubmitResultBean;
import com.torbetro.hushi.bean.User;
import com.torbetro.hushi.common.request.QuestionNetMaster;
import com.torbetro.hushi.fragment.SelfTestingFragment;
import com.torbetro.hushi.tab3_study.activity.ScoreActivityByCZ;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.MD5Encoder;
import com.torbetro.hushi.util.NetWorkStatusUtil;
import com.torbetro.hushi.util.ToastUtil;
import com.socks.library.KLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡的界面
 * 
 */
@Deprecated
public class QuestionAnswerCardActivity extends BaseActivity implements View.OnClickListener {
	GridView gridview;
	Button btn_updata;
	private TextView tv_paper_name;
	private LinearLayout llBack;
	private TextView tv_top_title;
	/**
	 * Holds one status code per question as a string: "0" unanswered, "1" right, "2" wrong, as
	 * counted by analyseAnswerResult; it is also the grid adapter's data.
	 */
	ArrayList<String> answerCardList = null;// 答题卡的列表
	/**
	 * Keeps the launching Intent so that realSubmitScore and its callback can read pid, score,
	 * totalScore and the other extras later.
	 */
	Intent intent = null;
	private TextView tv_title_error_count;
	private TextView tv_title_noanswerr_count;
	private List<QuestionBean> qustionItems = null;// ListView的数据集
	private static final String TAG = "QuestionAnswerCard";// 用来打印日志
	private ArrayList<String> uAnswerList = null;// 用户答案的集合
	/**
	 * Set by analyseAnswerResult, then sent both to the server and to the score screen.
	 */
	private int error_count = 0;// 错误数量
	private int not_do_count = 0;// 未做数量
	String p_title;
	private List<QuestionBean> errorQuestionItems;
	private int show_analysis;  //  2代表不显示， 1 代表显示
	private LocalBroadcastManager localBroadcastManager;
	private QuestionNetMaster questionNetMaster;
	private long used_time;  //用时

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.aty_answer);
		questionNetMaster = new QuestionNetMaster(this);
		llBack = (LinearLayout) findViewById(R.id.llBack);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_paper_name = (TextView) findViewById(R.id.tv_paper_name);
		gridview = (GridView) findViewById(R.id.gridview);
		btn_updata = (Button) findViewById(R.id.btn_updata);
		tv_title_error_count = (TextView) findViewById(R.id.tv_title_error_count);
		tv_title_noanswerr_count = (TextView) findViewById(R.id.tv_title_noanswerr_count);
		localBroadcastManager=LocalBroadcastManager.getInstance(this);
	}

	@Override
	protected void initData() {
		super.initData();
		answerCardList = new ArrayList<String>();
		Log.i(TAG, "答题卡状态: " + answerCardList);
		tv_top_title.setText("答题卡");
		intent = getIntent();
		p_title = intent.getStringExtra("p_title");
		tv_paper_name.setText(p_title);
		// Replaces the empty list created above, so this extra is required: without it the list is
		// null when the counting and the grid use it below.
		answerCardList = intent.getStringArrayListExtra("answerCardList");
		Intent intent = getIntent();
		qustionItems = (List<QuestionBean>) intent.getSerializableExtra("qustionItems");
		errorQuestionItems = (List<QuestionBean>) intent.getSerializableExtra("errorQuestionItems");
		uAnswerList = intent.getStringArrayListExtra("uAnswerList");
		// Defaults to 2 (analysis hidden) when the caller passes no value.
		show_analysis = intent.getIntExtra("show_analysis", 2);
		used_time = intent.getLongExtra("used_time",0);
		// Must run before any submit, because it sets error_count and not_do_count, which go into
		// the request.
		analyseAnswerResult(answerCardList);
		AnswerCardAdapter answerCardAdapter = new AnswerCardAdapter(context, R.layout.item_answer_card,
				answerCardList);
		gridview.setAdapter(answerCardAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions match answerCardList entries one to one, so the broadcast index
				// is the question index for any receiver of this action.
				Intent intent = new Intent("QUESTIONACTIVITY_REFRESH_CURRENT_INDEX");
				intent.putExtra("index", position);
				localBroadcastManager.sendBroadcast(intent);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The label is recomputed on every resume because it depends on a static flag in
		// SelfTestingFragment, which is read anew each time.
		btn_updata.setText(allowSeeAnswer()?"返回自测":"交卷并查看结果");
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		llBack.setOnClickListener(this);
		btn_updata.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_updata:
			// Until answers may be viewed this button submits the score; afterwards it leads back
			// to the test paper screen.
			if(!allowSeeAnswer()){
				prepareSubmitScore();
			}else{
				skip(TestPaperActivityByCZ.class, true);
			}
			break;
		case R.id.llBack:
			// Unlike the button, this checks only the static flag and ignores show_analysis.
			if(SelfTestingFragment.allowSeeAnswerAfterSubmitScore){
				skip(TestPaperActivityByCZ.class, true);
			}else{
				finish();
			}
			break;
		}
	}

	/**
	 * True only when the caller enabled analysis (1) and the shared static flag is set; for
	 * example, show_analysis 2 gives false whatever the flag holds.
	 */
	private boolean allowSeeAnswer(){
		return show_analysis == 1 && SelfTestingFragment.allowSeeAnswerAfterSubmitScore;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(!allowSeeAnswer()){
			finish();
		}else{
			skip(TestPaperActivityByCZ.class, true);
		}
	}

	/**
	 * Request code 103 ties the login screen's return to onActivityResult, which calls this method
	 * again once the user is logged in.
	 */
	private void prepareSubmitScore() {
		if (User.hasLogin(context)) {
			realSubmitScore();
		} else {
			skipForResult(LoginActivity.class, 103);
		}
	}

	private void realSubmitScore() {
		// With no network the user only gets a toast and nothing is sent.
		if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
			ToastUtil.showShort(context, "请先链接网络");
		} else {
			User user = User.getInstance();
			String uid = user.id;
			// These values come straight from the launching Intent as strings; any missing extra
			// is passed on as null.
			String pid = intent.getStringExtra("pid");
			String score = intent.getStringExtra("score");
			String true_count = intent.getStringExtra("true_count");
			String error_exam = intent.getStringExtra("error_exam");
			String use_time = intent.getStringExtra("use_time");
			KLog.e("**uid:" + uid + "**pid:" + pid + "**score:" + score
					+ "**true_count:" + true_count + "**use_time:" + use_time + "**error_exam:" + error_exam);
			// The request also carries the counts from analyseAnswerResult as strings, e.g. a
			// not_do_count of 3 is sent as "3".
			questionNetMaster.submit(
					new QuestionSubmitParamsBean(uid, pid, score, true_count, MD5Encoder.getMD5(), error_exam, use_time, String.valueOf(not_do_count), String.valueOf(error_count)),
					new CacheManager.SingleBeanResultObserver<QuestionSubmitResultBean>() {

						@Override
						public void result(QuestionSubmitResultBean data) {
							// Result 0 is success and 301 a failed score save; any other code
							// matches no case and nothing happens.
							switch (data.result) {
							case 0:

								LoadingDialog.dismissProgressDialog();
								Intent intent1 = new Intent();
								intent1.putExtra("p_title", p_title);
								intent1.putExtra("paperid", QuestionAnswerCardActivity.this.intent.getStringExtra("pid"));
								QuestionAnswerCardActivity.this.intent.putExtra("p_time", QuestionAnswerCardActivity.this.intent.getIntExtra("p_time", 0));
								KLog.e(QuestionAnswerCardActivity.this.intent.getStringExtra("totalScore"));
								intent1.putExtra("totalScore", "" + QuestionAnswerCardActivity.this.intent.getStringExtra("totalScore"));
								KLog.e("传递钱的分数：" + QuestionAnswerCardActivity.this.intent.getStringExtra("score"));
								LoadingDialog.dismissProgressDialog();
								intent1.putExtra("score", QuestionAnswerCardActivity.this.intent.getStringExtra("score"));// 分数
								intent1.putExtra("show_analysis", show_analysis);// 是否允许看答案解析
								intent1.putExtra("error_count", error_count);// 答错的数量
								intent1.putExtra("not_do_count", not_do_count);// 未做的数量
								intent1.putExtra("used_time", used_time);//用时
								// The ranking figures come from the response body, so the score
								// screen shows the server's numbers rather than local ones.
								intent1.putExtra("my_pm", data.data.my_pm);// 自己的排名
								intent1.putExtra("total_pm", data.data.total_pm);// 总共的排名人数
								intent1.putExtra("bfb", data.data.bfb);// 排名百分比
								intent1.putExtra("errorQuestionItems", (Serializable) errorQuestionItems);// 错误题目集合的存储
								intent1.putExtra("qustionItems", (Serializable) qustionItems);// 传递题目的集合
								intent1.putStringArrayListExtra("uAnswerList", uAnswerList);// 传递用户作答的集合
								intent1.setClass(QuestionAnswerCardActivity.this, ScoreActivityByCZ.class);
								// Calling finish() before startActivity takes this card off the
								// back stack, so going back from the score screen does not return
								// here.
								finish();
								startActivity(intent1);
								break;
							case 301:
								ToastUtil.showShort(context, "考分入库失败");
								LoadingDialog.dismissProgressDialog();
								break;
							}
						}
					});
		}
	}

	/**
	 * 解析答题卡的结果，正确的答案，错误的答案，未做的答案
	 * 
	 * @param uAnswerList
	 */
	private void analyseAnswerResult(List<String> uAnswerList) {
		// Each entry is parsed as an int, e.g. ["1","0","2","2"] gives 1 unanswered, 1 right and 2
		// wrong; codes other than 0 to 2 are skipped, and a non-numeric entry throws
		// NumberFormatException.
		int noAnswerCount = 0;  // 未做答案计数
		int rightCount = 0;  // 正确答案计数
		int errorCount = 0;   // 错误答案计数
		for (int i = 0; i < uAnswerList.size(); i++) {
			switch (Integer.parseInt(uAnswerList.get(i))) {
			case 0:
				noAnswerCount++;
				break;
			case 1:
				rightCount++;
				break;
			case 2:
				errorCount++;
				break;
			}
		}
		tv_title_noanswerr_count.setText("未答:"+noAnswerCount);
		// Only the wrong and unanswered totals are kept in fields for the submission.
		error_count = errorCount;
		not_do_count = noAnswerCount;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; the login state alone decides whether the submit is retried.
		if (requestCode == 103 && User.hasLogin(context)) {
			prepareSubmitScore();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
