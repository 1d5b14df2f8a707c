/*
 * Pages through a list of questions in a ViewPager, each page showing the title, up to eight
 * options, the correct answer, the analysis and the user's own answer highlighted. set supplies
 * the questions and a parallel list of user answers read by the same position. instantiateItem
 * inflates a page, keeps it in pages by position and calls handleView, which binds that page's
 * views into adapter-wide fields and then paints them through onPaint and Huixian. Because every
 * page overwrites those shared fields, painting has to follow the binding directly.
 * gotoIndexQuestion repeats the bind-and-paint on a page still held in pages, and destroyItem
 * drops it.
 */
package com.torbetro.hushi.tab3_study.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.PaperQuestionAskInCircleActivity;
import com.torbetro.hushi.bean.QuestionBean;
import com.torbetro.hushi.tab3_study.PaperItemQuestionFeedbackActivity;
import com.torbetro.hushi.util.ViewUtil;
import com.socks.library.KLog;

import java.io.Serializable;
import java.util.List;

/**
 * 习题的滑动卡
 */

public class QuestionShowAnswerPagerAdapter extends PagerAdapter {
	private static final String TAG = "QuestionPagerAdapter";
	private Context mContext;
	private List<QuestionBean> qustionItems;
	private TextView tv_question_title;
	private View ll_A;
	private TextView tv_A_option;
	private TextView tv_A;
	private View ll_B;
	private TextView tv_B_option;
	private TextView tv_B;
	private View ll_C;
	private TextView tv_C_option;
	private TextView tv_C;
	private View ll_D;
	private TextView tv_D_option;
	private TextView tv_D;
	private View ll_E;
	private TextView tv_E_option;
	private TextView tv_E;
	private View ll_F;
	private TextView tv_F_option;
	private TextView tv_F;
	private View ll_G;
	private TextView tv_G_option;
	private TextView tv_G;
	private View ll_H;
	private TextView tv_H_option;
	private TextView tv_H;
	private TextView tv_ding;
	private View ll_answer_part_wrapper;
	private TextView tv_right_answer;
	private TextView tv_answer_analyse;
	/**
	 * The position last painted by onPaint; Huixian reads it to choose the user answer.
	 */
	int curIndex = 0;
	/**
	 * The vote count parsed from the painted question's e_good; it keeps its previous value when
	 * e_good is empty.
	 */
	int ding = 0;
	private TextView tv_to_ask_question;
	private View rl_feedback;
	private TextView tv_answer_count;
	/**
	 * The user answers, one string per question in the same order as qustionItems; Huixian scans
	 * each string for the letters A to H.
	 */
	private List<String> uAnswerList;
	/**
	 * Pages that are currently built, keyed by position, so gotoIndexQuestion can repaint one
	 * without the pager rebuilding it.
	 */
	private final SparseArray<View> pages = new SparseArray<>();


	public QuestionShowAnswerPagerAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Replaces both lists and refreshes the pager; the log call reads qustionItems.size(), so a
	 * null question list throws here.
	 */
	public void set(List<QuestionBean> qustionItems, List<String> uAnswerList1) {
		this.qustionItems = qustionItems;
		uAnswerList = uAnswerList1;
		notifyDataSetChanged();
		Log.i(TAG, "getCount: " + qustionItems.size());
	}

	public List<QuestionBean> getQustionItems() {
		return qustionItems;
	}

	@Override
	public int getCount() {
		// Zero pages until set has supplied a list.
		return qustionItems == null ? 0 : qustionItems.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself is the key object returned by instantiateItem.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final View view = ViewUtil.inflate(mContext, R.layout.layout_question_page_view);
		// The page is added to the container before it is returned, as PagerAdapter requires.
		container.addView(view);
		pages.put(position, view);

		handleView(position, view);

		return view;
	}

	/**
	 * Points every shared view field at this page, wires its click listeners, then paints it.
	 */
	private void handleView(final int position, View view) {
		Log.i(TAG, "handleView: postion = " + position);
		this.tv_question_title = (TextView) view.findViewById(R.id.tv_question_title);
		this.ll_A = view.findViewById(R.id.ll_A);
		this.ll_B = view.findViewById(R.id.ll_B);
		this.ll_C = view.findViewById(R.id.ll_C);
		this.ll_D = view.findViewById(R.id.ll_D);
		this.ll_E = view.findViewById(R.id.ll_E);
		this.ll_F = view.findViewById(R.id.ll_F);
		this.ll_G = view.findViewById(R.id.ll_G);
		this.ll_H = view.findViewById(R.id.ll_H);
		this.tv_A_option = (TextView) view.findViewById(R.id.tv_A_option);
		this.tv_B_option = (TextView) view.findViewById(R.id.tv_B_option);
		this.tv_C_option = (TextView) view.findViewById(R.id.tv_C_option);
		this.tv_D_option = (TextView) view.findViewById(R.id.tv_D_option);
		this.tv_E_option = (TextView) view.findViewById(R.id.tv_E_option);
		this.tv_F_option = (TextView) view.findViewById(R.id.tv_F_option);
		this.tv_G_option = (TextView) view.findViewById(R.id.tv_G_option);
		this.tv_H_option = (TextView) view.findViewById(R.id.tv_H_option);
		this.tv_A = (TextView) view.findViewById(R.id.tv_A);
		this.tv_B = (TextView) view.findViewById(R.id.tv_B);
		this.tv_C = (TextView) view.findViewById(R.id.tv_C);
		this.tv_D = (TextView) view.findViewById(R.id.tv_D);
		this.tv_E = (TextView) view.findViewById(R.id.tv_E);
		this.tv_F = (TextView) view.findViewById(R.id.tv_F);
		this.tv_G = (TextView) view.findViewById(R.id.tv_G);
		this.tv_H = (TextView) view.findViewById(R.id.tv_H);
		this.tv_ding = (TextView) view.findViewById(R.id.tv_ding);
		this.ll_answer_part_wrapper = view.findViewById(R.id.ll_answer_part_wrapper);
		this.tv_right_answer = (TextView) view.findViewById(R.id.tv_right_answer);
		this.tv_answer_analyse = (TextView) view.findViewById(R.id.tv_answer_analyse);
		this.tv_to_ask_question = (TextView) view.findViewById(R.id.tv_to_ask_question);
		this.tv_answer_count = (TextView) view.findViewById(R.id.tv_answer_count);

		// The listener keeps the page position and looks the question up in qustionItems when
		// tapped.
		tv_to_ask_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 去提问
				Intent intent = new Intent(mContext, PaperQuestionAskInCircleActivity.class);
				QuestionBean questionBean = qustionItems.get(position);
				// The cast requires QuestionBean to be Serializable; otherwise it throws
				// ClassCastException.
				intent.putExtra("data", (Serializable) questionBean);
				mContext.startActivity(intent);
			}
		});
		tv_answer_count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Feedback opens its screen without passing any question data.
		view.findViewById(R.id.rl_feedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PaperItemQuestionFeedbackActivity.class);
				mContext.startActivity(intent);
			}
		});

		onPaint(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// The entry is removed only if it still maps to this page object, so a newer page stored
		// at the same position is kept.
		if (pages.get(position) == object) {
			pages.remove(position);
		}
	}

	// 更新每个页面视图
	private void onPaint(final int index) {
		Log.i(TAG, "onPaint: index = " + index);
		// An empty list paints nothing.
		if (qustionItems.size() != 0) {
			curIndex = index;
			QuestionBean questionBean = qustionItems.get(index);
			String single_multiple;
			// An e_exam_type of "0" gets the single-choice label; any other value gets the
			// multiple-choice label.
			if ("0".equals(questionBean.e_exam_type)) {
				single_multiple = "(单选)";
			} else {
				single_multiple = "(多选)";
			}
			// index + 1 is evaluated as integer addition before the string join, so index 2 gives
			// "3. ".
			this.tv_question_title.setText(index + 1 + ". " + questionBean.e_title + "  " + single_multiple);
			this.tv_ding.setText("有用(" + questionBean.e_good + ")");

			if (!TextUtils.isEmpty(questionBean.e_good)) {
				// parseInt throws NumberFormatException if e_good is not a number.
				ding = Integer.parseInt(questionBean.e_good);
			}

			if (questionBean != null) {
				// Rows E to H are hidden first, then the switch reveals them up to the option
				// count; a count of 6 shows E and F, while 4 or fewer, or more than 8, leaves all
				// four hidden.
				ll_E.setVisibility(View.GONE);
				ll_F.setVisibility(View.GONE);
				ll_G.setVisibility(View.GONE);
				ll_H.setVisibility(View.GONE);

				// e_answer_count has to be numeric; curIndex equals index here.
				switch (Integer.parseInt(qustionItems.get(curIndex).e_answer_count)) {
					case 5:
						this.ll_E.setVisibility(View.VISIBLE);
						break;
					case 6:
						this.ll_E.setVisibility(View.VISIBLE);
						this.ll_F.setVisibility(View.VISIBLE);
						break;
					case 7:
						this.ll_E.setVisibility(View.VISIBLE);
						this.ll_F.setVisibility(View.VISIBLE);
						this.ll_G.setVisibility(View.VISIBLE);
						break;
					case 8:
						this.ll_E.setVisibility(View.VISIBLE);
						this.ll_F.setVisibility(View.VISIBLE);
						this.ll_G.setVisibility(View.VISIBLE);
						this.ll_H.setVisibility(View.VISIBLE);
						break;
					default:
						break;
				}

				this.tv_A_option.setText(questionBean.eanswer.getA());
				this.tv_B_option.setText(questionBean.eanswer.getB());
				this.tv_C_option.setText(questionBean.eanswer.getC());
				// Empty C and D option texts are hidden, so questions with fewer options close up.
				this.tv_C_option.setVisibility(this.tv_C_option.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
				this.tv_D_option.setText(questionBean.eanswer.getD());
				this.tv_D_option.setVisibility(this.tv_D_option.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
				this.tv_E_option.setText(questionBean.eanswer.getE());
				this.tv_F_option.setText(questionBean.eanswer.getF());
				this.tv_G_option.setText(questionBean.eanswer.getG());
				this.tv_H_option.setText(questionBean.eanswer.getH());

				this.tv_right_answer.setText("正确答案:" + questionBean.e_result);
				// An empty analysis shows "稍后推出"; e_analyze has to be non-null for isEmpty.
				this.tv_answer_analyse.setText("答案解析:" + (questionBean.e_analyze.isEmpty() ? "稍后推出" : questionBean.e_analyze));

				// On this adapter the answer section is always shown.
				this.ll_answer_part_wrapper.setVisibility(View.VISIBLE);
			}

			// 回显
			Huixian();
		}
	}

	/**
	 * Shows an option as selected, with light text on a red fill; the background has to be a
	 * GradientDrawable, and mutate() gives this view its own drawable state so other views sharing
	 * it keep their colour.
	 */
	private void optionSelected(TextView tv) {
		tv.setTextColor(Color.rgb(246, 246, 246));
		((GradientDrawable) tv.getBackground().mutate()).setColor(Color.rgb(252, 93, 90));
	}

	/**
	 * Restores the unselected look, blue text on light grey, the same pair clearSelected applies
	 * to all eight letters.
	 */
	private void optionUnSelected(TextView tv) {
		tv.setTextColor(Color.rgb(0, 153, 249));
		((GradientDrawable) tv.getBackground().mutate()).setColor(Color.rgb(246, 246, 246));
	}

	/**
	 * Repaints the built page that shows the question at index.
	 */
	public void gotoIndexQuestion(int index) {
		View page = pages.get(index);
		// A page that is not currently built is skipped; instantiateItem paints it when it is
		// created.
		if (page != null) {
			handleView(index, page);
		}
	}

	/**
	 * 回显选项
	 */
	private void Huixian() {
		// With no answer list nothing is highlighted; the list needs at least curIndex + 1
		// entries.
		if (uAnswerList != null) {
			String temp = uAnswerList.get(curIndex).toString();
			KLog.e("当前题目的用户答案", uAnswerList.get(curIndex).toString());
			// The shared fields may still carry another answer's highlight, so every option is
			// reset before marking.
			clearSelected();
			// Each letter found anywhere in the answer lights its option; for example "BD" selects
			// B and D.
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
			if (temp.contains("G")) {
				optionSelected(tv_G);
			}
			if (temp.contains("H")) {
				optionSelected(tv_H);
			}

		}
	}

	/**
	 * 清空选项
	 */
	private void clearSelected() {
		// Sets all eight letter views to the unselected colours used by optionUnSelected.
		this.tv_A.setTextColor(Color.rgb(0, 153, 249));
		this.tv_B.setTextColor(Color.rgb(0, 153, 249));
		this.tv_C.setTextColor(Color.rgb(0, 153, 249));
		this.tv_D.setTextColor(Color.rgb(0, 153, 249));
		this.tv_E.setTextColor(Color.rgb(0, 153, 249));
		this.tv_F.setTextColor(Color.rgb(0, 153, 249));
		this.tv_G.setTextColor(Color.rgb(0, 153, 249));
		this.tv_H.setTextColor(Color.rgb(0, 153, 249));
		((GradientDrawable) this.tv_A.getBackground().mutate()).setColor(Color.rgb(246, 246, 246));
		((GradientDrawable) this.tv_B.getBackground().mutate()).setColor(Color.rgb(246, 246, 246));
		((GradientDrawable) this.tv_C.getBackground().mutate()).setColor(Color.rgb(246, 246, 246));
		((GradientDrawable) this.tv_D.getBackground().mutate()).setColor(Color.rgb(246, 246, 246));
		((GradientDrawable) this.tv_E.getBackground().mutate()).setColor(Color.rgb(246, 246, 246));
		((GradientDrawable) this.tv_F.getBackground().mutate()).setColor(Color.rgb(246, 246, 246));
		((GradientDrawable) this.tv_G.getBackground().mutate()).setColor(Color.rgb(246, 246, 246));
		((GradientDrawable) this.tv_H.getBackground().mutate()).setColor(Color.rgb(246, 246, 246));
	}

}
