/*
 * Shows the result of a staged test paper, or sends the user on to answer it when no attempt
 * exists yet. initView builds the data-bound layout, wires a TestPaperResultModule into the
 * binding and its event handler, and sets up the record list adapter. initData, re-run on every
 * onStart, reads the paper from the launching intent and asks the server for earlier attempts. An
 * empty record list opens the question screen and closes this one; otherwise the result module and
 * the list are filled from the reply.
 */
package com.torbetro.hushi.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.adapter.PhaseTestRecordAdapter;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.StagePaperAnsweredResultBean;
import com.torbetro.hushi.bean.StageRecordBean;
import com.torbetro.hushi.bean.TestPaperBean;
import com.torbetro.hushi.common.request.QuestionNetMaster;
import com.torbetro.hushi.databinding.ActivityPhaseTestNextBinding;
import com.torbetro.hushi.tab3_study.TestPaperResultEventHandler;
import com.torbetro.hushi.tab3_study.TestPaperResultModule;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.util.DateUtil;
import com.torbetro.hushi.view.HeadDragView;
import com.socks.library.KLog;

import java.util.List;

public class PhaseTestNextActivity extends BaseActivity implements HeadDragView.OnDragUpdateListener{

	private ActivityPhaseTestNextBinding mBinding;
	private TestPaperResultModule testPaperResultModule;
	private TestPaperResultEventHandler testPaperResultEventHandler;
	private PhaseTestRecordAdapter adapter;
	private TextView tv_top_title;
	private HeadDragView hdv;
	private QuestionNetMaster questionNetMaster;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		questionNetMaster = new QuestionNetMaster(this);
		mBinding = DataBindingUtil.setContentView(this,
				R.layout.activity_phase_test_next);
		// Tells the shared result layout it is shown for a phase test, which the layout can use to
		// choose what to display.
		mBinding.setIsFromPhaseTest(true);
		mBinding.getRoot().findViewById(R.id.llBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		//结果统计
		testPaperResultModule = new TestPaperResultModule();
		mBinding.setTestPaperResultModule(testPaperResultModule);
		testPaperResultEventHandler = new TestPaperResultEventHandler(
				testPaperResultModule);
		testPaperResultEventHandler.init(this);
		mBinding.setEventHandler(testPaperResultEventHandler);
		TextView tv_time = (TextView) findViewById(R.id.tv_time);
		TextView tv_total_score = (TextView) findViewById(R.id.tv_total_score);
		TextView tv_score = (TextView) findViewById(R.id.tv_score);
		TextView tv_see_error_tip = (TextView) findViewById(R.id.tv_see_error_tip);
		View btn_see_error_answers = findViewById(R.id.btn_see_error_answers);
		tv_time.setText("答题时间");
		tv_total_score.setText("总分");
		tv_score.setText("得分");
		// The error-review tip is shown and the error-answers button is hidden, so this screen
		// offers no direct way into the wrong answers.
		tv_see_error_tip.setVisibility(View.VISIBLE);
		btn_see_error_answers.setVisibility(View.GONE);
		adapter = new PhaseTestRecordAdapter(this);
		mBinding.listv.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		// The launcher must put a TestPaperBean under "data"; its id drives the request and its
		// title heads the screen.
		final TestPaperBean testPaperBean = (TestPaperBean) getIntent().getSerializableExtra("data");
		tv_top_title.setText(testPaperBean.p_title);
		questionNetMaster.getPaperStageInfo(testPaperBean.p_id, new CacheManager.SingleBeanResultObserver<StagePaperAnsweredResultBean>() {
			@Override
			public void result(StagePaperAnsweredResultBean data) {
				List<StageRecordBean> rlist = data.getRlist();
				// Records decide the branch: none means the paper has not been answered, so
				// answering starts; any record means results are shown.
				if (rlist.isEmpty()) {
					//可答题
					goToQuestionActivity(testPaperBean);
				} else {
					//答过了
					fillLastAnswerResult(data);
					fiiAdapterData(rlist);//填充适配器
				}
			}
		});
	}

	private void goToQuestionActivity(TestPaperBean testPaperBean) {
		Intent intent = new Intent();
		intent.putExtra("paperid", testPaperBean.p_id);
		intent.putExtra("p_title", testPaperBean.p_title);
		intent.putExtra("p_time", testPaperBean.p_time);
		intent.putExtra("show_analysis", testPaperBean.show_analysis);
		// 101 is the answer mode this screen always passes to the question screen.
		intent.putExtra("answer_mode", 101);
		intent.putExtra("tname", testPaperBean.tname);
		intent.putExtra("qualified", testPaperBean.qualified);
		intent.putExtra("is_remind", testPaperBean.is_remind);
		intent.putExtra("pass_info", testPaperBean.pass_info);
		intent.putExtra("nopass_info", testPaperBean.nopass_info);
		intent.putExtra("good_info", testPaperBean.good_info);
		KLog.i("paperid = "+testPaperBean.p_id);
		KLog.i("p_title = "+testPaperBean.p_title);

		intent.setClass(context, QuestionActivityNew.class);
		startActivity(intent);
		// Finishing removes this screen from the back stack, so leaving the question screen does
		// not come back to an empty result page.
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Running initData here repeats the request each time the screen becomes visible again, so
		// results refresh after returning from another screen.
		initData();
	}


	private void fiiAdapterData(List<StageRecordBean> rlist) {
		adapter.replaceAll(rlist);
	}

	private void fillLastAnswerResult(StagePaperAnsweredResultBean data) {
		testPaperResultModule.setShow_analysis(data.show_analysis);
		testPaperResultModule.pid = data.paperid;
		testPaperResultModule.setP_title(data.p_title);
		testPaperResultModule.p_time = String.valueOf(data.p_time);
		testPaperResultModule.is_remind = data.is_remind;
		testPaperResultModule.pass_info = data.pass_info;
		testPaperResultModule.nopass_info =data.nopass_info;
		testPaperResultModule.good_info = data.good_info;
		// Rank is built as "mine/total", e.g. my_pm 3 and total_pm 50 give "3/50".
		testPaperResultModule.setRank(String.valueOf(data.my_pm)
				.concat("/").concat(String.valueOf(data.total_pm)));
		testPaperResultModule.setUsed_time(DateUtil
				.calculatTime(data.use_time * 1000));
		testPaperResultModule.setRight_percent((int) Math
				.round(data.true_count * 100.0 / data.total_count));
		testPaperResultModule.setTotal_count(data.total_count);
		testPaperResultModule.setError_count(data.error_count);
		testPaperResultModule.setNot_do_count(data.empty_count);
		testPaperResultModule.setFlag(1);
	}

	@Override
	public void onOpen() {

	}

	@Override
	public void onClose() {
		// Re-lays out the record list once the drag header finishes closing.
		mBinding.listv.requestLayout();
	}

	@Override
	public void onDraging(float percent) {

	}
}
