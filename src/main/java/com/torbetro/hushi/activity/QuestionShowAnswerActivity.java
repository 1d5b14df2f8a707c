/*
 * Shows a read-only review of a question list passed in the Intent, one question at a time,
 * starting at the position extra. For the current index, onPaint fills in the title, the counters,
 * the exam-likelihood percentage, the correct answer, the analysis and up to six option texts.
 * Huixian then repaints the option letter badges to mark the user's own choice. The previous and
 * next buttons move curIndex within the list bounds and repaint. qustionItems and uAnswerList are
 * read by the same index, so they must line up entry for entry.
 */
package com.torbetro.hushi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.QuestionBean;
import com.torbetro.hushi.util.ToastUtil;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试错误的答案，显示
 * 
 * 
 */
public class QuestionShowAnswerActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	LinearLayout ll_A;
	LinearLayout ll_B;
	LinearLayout ll_C;
	LinearLayout ll_D;
	LinearLayout ll_E;
	LinearLayout ll_F;
	TextView tv_A;
	TextView tv_B;
	TextView tv_C;
	TextView tv_D;
	TextView tv_E;
	TextView tv_F;

	TextView tv_A_option;
	TextView tv_B_option;
	TextView tv_C_option;
	TextView tv_D_option;
	TextView tv_E_option;
	TextView tv_F_option;
	Button btn_pre;
	Button btn_next;
	String jsonString; // 试题JSON数据
	/**
	 * Index into both qustionItems and uAnswerList; the button handlers keep it between 0 and
	 * size-1.
	 */
	int curIndex = 0;// 当前index
	QuestionBean questionBean = null; // 当前题目
	ArrayList<String> uAnswerList = null; // 用户答案集合
	TextView tv_answer;
	TextView tv_analyze;
	long startTime; // 答题开始时间
	private LinearLayout llBack;
	private TextView tv_paper_name;
	private TextView tv_top_title;
	private TextView tv_question_title;
	private int show_analysis;// 是否显示答案解析   2代表不显示， 1 代表显示
	// 当前第几题
	private TextView tv_questionCurrentCount;
	// 一共多少题
	private TextView tv_questionCount;
	String p_title;
	private TextView tv_guess;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		KLog.e("onCreate调用了.....");
		setContentView(R.layout.aty_question_show_answer);
		context = this;
		llBack = (LinearLayout) findViewById(R.id.llBack);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_paper_name = (TextView) findViewById(R.id.tv_paper_name);
		tv_guess = (TextView) findViewById(R.id.tv_guess);
		tv_question_title = (TextView) findViewById(R.id.tv_question_title);
		ll_A = (LinearLayout) findViewById(R.id.ll_A);
		ll_B = (LinearLayout) findViewById(R.id.ll_B);
		ll_C = (LinearLayout) findViewById(R.id.ll_C);
		ll_D = (LinearLayout) findViewById(R.id.ll_D);
		ll_E = (LinearLayout) findViewById(R.id.ll_E);
		ll_F = (LinearLayout) findViewById(R.id.ll_F);
		tv_A = (TextView) findViewById(R.id.tv_A);
		tv_B = (TextView) findViewById(R.id.tv_B);
		tv_C = (TextView) findViewById(R.id.tv_C);
		tv_D = (TextView) findViewById(R.id.tv_D);
		tv_E = (TextView) findViewById(R.id.tv_E);
		tv_F = (TextView) findViewById(R.id.tv_F);
		tv_A_option = (TextView) findViewById(R.id.tv_A_option);
		tv_B_option = (TextView) findViewById(R.id.tv_B_option);
		tv_C_option = (TextView) findViewById(R.id.tv_C_option);
		tv_D_option = (TextView) findViewById(R.id.tv_D_option);
		tv_E_option = (TextView) findViewById(R.id.tv_E_option);
		tv_F_option = (TextView) findViewById(R.id.tv_F_option);
		tv_answer = (TextView) findViewById(R.id.tv_answer);
		tv_analyze = (TextView) findViewById(R.id.tv_analyze);
		tv_questionCurrentCount = (TextView) findViewById(R.id.tv_questionCurrentCount);
		tv_questionCount = (TextView) findViewById(R.id.tv_questionCount);
		btn_pre = (Button) findViewById(R.id.btn_pre);
		btn_next = (Button) findViewById(R.id.btn_next);
	}

	/**
	 * getListData replaces this with the Intent extra, so the empty list only lasts until initData
	 * runs.
	 */
	private List<QuestionBean> qustionItems = new ArrayList<QuestionBean>(); // 试题列表
	int i = 0;

	@Override
	protected void initData() {
		super.initData();
		llBack.setOnClickListener(this);
		btn_pre.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		tv_top_title.setText("答案解析");
		Intent intent = getIntent();
		p_title = intent.getStringExtra("p_title");
		show_analysis = intent.getIntExtra("show_analysis", 2);  // 2代表不显示， 1 代表显示
		tv_paper_name.setText(p_title);
		// Loads both lists and draws the question at the passed position straight away, so the
		// views from initView must already exist.
		getListData(intent);
		startTime = System.currentTimeMillis();
	}

	/**
	 * 数据的绑定及适配
	 */
	private void onPaint() {
		// With an empty list nothing is drawn and no index is read, so the views stay as inflated.
		if (qustionItems.size() != 0) {
			questionBean = qustionItems.get(curIndex);
			tv_questionCurrentCount.setText("" + (curIndex + 1));
			tv_questionCount.setText("" + qustionItems.size());
			tv_guess.setText(questionBean.e_probability+"%"+"的老师觉得会考");
			String single_multiple;
			// Exam type "0" is labelled single choice; any other value, including null, is
			// labelled multiple choice.
			if ("0".equals(questionBean.e_exam_type)) {
				single_multiple = "(单选)";
			} else {
				single_multiple = "(多选)";
			}
			// The displayed numbering starts at 1, e.g. curIndex 4 shows "5. ".
			tv_question_title.setText(curIndex + 1 + ". " + questionBean.e_title + "  " + single_multiple);
			
			tv_answer.setText("正确答案:  "+questionBean.e_result);
			tv_analyze.setText("答案解析:  "+questionBean.e_analyze);
			
			if (qustionItems.get(curIndex) != null) {
				// E and F are hidden first so that the previous question's extra options do not
				// stay visible. An e_answer_count of 5 shows A to E, 6 shows A to F, and any other
				// number leaves A to D.
				ll_E.setVisibility(View.GONE);
				ll_F.setVisibility(View.GONE);
				switch (Integer.parseInt(qustionItems.get(curIndex).e_answer_count)) {
				case 5:
					ll_E.setVisibility(View.VISIBLE);
					break;
				case 6:
					ll_E.setVisibility(View.VISIBLE);
					ll_F.setVisibility(View.VISIBLE);
					break;
				}
				QuestionBean.Eanswer eanswer = qustionItems.get(curIndex).eanswer;
				// Without option data, the option texts keep whatever the previous question
				// showed.
				if (eanswer != null) {
					tv_A_option.setText((eanswer.getA()));
					tv_B_option.setText((eanswer.getB()));
					tv_C_option.setText((eanswer.getC()));
					tv_D_option.setText((eanswer.getD()));
					tv_E_option.setText((eanswer.getE()));
					tv_F_option.setText((eanswer.getF()));
				}
				// Runs last so that the badges reflect this question's user answer.
				Huixian();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// At the last index only a toast is shown, so curIndex never goes past size-1.
			if (curIndex == qustionItems.size() - 1) {
				ToastUtil.showShort(context, "已经是最后一题了");
			} else {
				tv_questionCurrentCount.setText("" + curIndex);
				curIndex++;
				onPaint();
			}
			break;
		case R.id.btn_pre:
			// At index 0 only a toast is shown, so curIndex never goes below 0.
			if (curIndex == 0) {
				ToastUtil.showShort(context, "已经是第一题了");
			} else {
				curIndex--;
				onPaint();
			}
			break;
		case R.id.llBack:
			finish();
			break;
		}
	}

	/**
	 * 回显用户的答案
	 */
	private void Huixian() {
		// Every badge is reset first; otherwise highlights from the previous question would
		// remain.
		clearSelected();
		if (uAnswerList != null) {
			String temp = uAnswerList.get(curIndex).toString();
			KLog.e("当前题目的用户答案", uAnswerList.get(curIndex).toString());
			// Letters are matched by substring, so a multiple-choice answer like "AC" highlights
			// both A and C, and an empty answer highlights none.
			if (temp.contains("A")) {
				optionSelected(tv_A);
			}
			if (temp.contains("B")) {
				optionSelected(tv_B);
			}
			if (temp.contains("C")) {
				optionSelected(tv_C);
			}
			if (temp.contains("D")) {
				optionSelected(tv_D);
			}
			if (temp.contains("E")) {
				optionSelected(tv_E);
			}
			if (temp.contains("F")) {
				optionSelected(tv_F);
			}
		}
	}

	private void getListData(Intent intent) {
		qustionItems = (List<QuestionBean>) intent.getSerializableExtra("qustionItems");
		uAnswerList = intent.getStringArrayListExtra("uAnswerList");
		// When position is absent, Bundle.getInt returns 0, so the review starts at the first
		// question.
		curIndex = intent.getExtras().getInt("position");
		if (uAnswerList != null) {
			KLog.e("用户答案集合的大小", uAnswerList.size());
		}
		if (qustionItems != null) {
			KLog.e("题目集合的大小", qustionItems.size());
		}
		KLog.e("传递过来curIndex的值", curIndex);
		onPaint();
	}

	// 答案从新开始清空
	private void clearSelected() {
		// Unselected means blue letters on a light grey badge. mutate() gives each badge its own
		// drawable state, so recolouring one does not recolour others that share the background
		// resource. The cast requires each background to be a GradientDrawable.
		tv_A.setTextColor(Color.rgb(0, 153, 249));
		tv_B.setTextColor(Color.rgb(0, 153, 249));
		tv_C.setTextColor(Color.rgb(0, 153, 249));
		tv_D.setTextColor(Color.rgb(0, 153, 249));
		tv_E.setTextColor(Color.rgb(0, 153, 249));
		tv_F.setTextColor(Color.rgb(0, 153, 249));
		((GradientDrawable) tv_A.getBackground().mutate()).setColor(Color.rgb(246, 246, 246));
		((GradientDrawable) tv_B.getBackground().mutate()).setColor(Color.rgb(246, 246, 246));
		((GradientDrawable) tv_C.getBackground().mutate()).setColor(Color.rgb(246, 246, 246));
		((GradientDrawable) tv_D.getBackground().mutate()).setColor(Color.rgb(246, 246, 246));
		((GradientDrawable) tv_E.getBackground().mutate()).setColor(Color.rgb(246, 246, 246));
		((GradientDrawable) tv_F.getBackground().mutate()).setColor(Color.rgb(246, 246, 246));

	}

	/**
	 * 答案被选择了
	 * 
	 * @param tv
	 */
	private void optionSelected(TextView tv) {
		// Selected swaps to light letters on a red badge; mutate() again keeps the change on this
		// view only.
		tv.setTextColor(Color.rgb(246, 246, 246));
		((GradientDrawable) tv.getBackground().mutate()).setColor(Color.rgb(252, 93, 90));
	}

	/**
	 * 答案不选择的状态
	 * 
	 * @param tv
	 */
	private void optionUnSelected(TextView tv) {
		// Restores one badge to the unselected colours that clearSelected applies to all six.
		tv.setTextColor(Color.rgb(0, 153, 249));
		((GradientDrawable) tv.getBackground().mutate()).setColor(Color.rgb(246, 246, 246));
	}
}
