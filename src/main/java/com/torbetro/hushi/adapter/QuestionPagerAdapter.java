/*
 * Builds and drives the pages of an exam-question pager, with one page per QuestionBean and the
 * user's picked letters for each question held in a parallel list of StringBuilders at the same
 * index. instantiateItem inflates a page, and handleView binds its widgets to shared fields, wires
 * clicks and then paints it through onPaint and Huixian. A tap on an option edits that question's
 * StringBuilder and recolours the option; next then decides whether to reveal the answer block,
 * lock the page or advance the pager. The answer mode (101, 100 or any other value) and the string
 * of answered positions decide what is enabled and shown.
 */
package com.torbetro.hushi.adapter;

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
import com.torbetro.hushi.activity.MApplication;
import com.torbetro.hushi.activity.MultiAnswerTipActivity;
import com.torbetro.hushi.activity.PaperQuestionAskInCircleActivity;
import com.torbetro.hushi.bean.QuestionBean;
import com.torbetro.hushi.tab3_study.PaperItemQuestionFeedbackActivity;
import com.torbetro.hushi.util.SPUtil;
import com.torbetro.hushi.util.ViewUtil;
import com.torbetro.hushi.view.LazyViewPager;
import com.socks.library.KLog;

import java.io.Serializable;
import java.util.List;

/**
 * Serves as its own click listener for every option, the multi-choice submit button, the root view
 * and the "有用" counter, so onClick dispatches on the view id.
 */
public class QuestionPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private static final String TAG = "QuestionPagerAdapter";

    /**
     * Questions shown by the pager; null gives a count of zero, and each entry needs a matching
     * entry in uAnswerList.
     */
    private List<QuestionBean> qustionItems;
    private Context mContext;
    private int show_analysis;
    /**
     * Maps each pager position to the page view currently built for it, so gotoIndexQuestion can
     * repaint a live page without inflating a new one.
     */
    private final SparseArray<View> pages = new SparseArray<>();
    /**
     * These widget fields are overwritten by handleView on every bind, so they always point at the
     * widgets of the page most recently built or repainted, not necessarily the page on screen.
     */
    private TextView tv_question_title;
    private TextView tv_A;
    private TextView tv_A_option;
    private TextView tv_B;
    private TextView tv_B_option;
    private TextView tv_C;
    private TextView tv_C_option;
    private TextView tv_D;
    private TextView tv_D_option;
    private TextView tv_E;
    private TextView tv_E_option;
    private TextView tv_F;
    private TextView tv_F_option;
    private TextView tv_G;
    private TextView tv_G_option;
    private TextView tv_H;
    private TextView tv_H_option;
    /**
     * Index of the question painted last; onClick, next, Huixian and optionSelected all read or
     * write the answer for this index rather than the position stored in the view tag.
     */
    int curIndex = 0;
    /**
     * The user's answer per question as a run of option letters, e.g. "AC" for a multi-choice
     * question or "B" for a single-choice one; the builders are edited in place, so the caller's
     * list sees every change.
     */
    private List<StringBuilder> uAnswerList;
    private TextView tv_ding;
    /**
     * Local counter shown as "有用(n)"; it starts from the question's e_good on paint and goes up by
     * one per tap, and only the label is updated.
     */
    int ding = 0;

    /**
     * Only set by the three-argument constructor; the delayed auto-advance in next reads it.
     */
    private LazyViewPager viewPager;

    public QuestionPagerAdapter(Context context, int show_analysis) {
        mContext = context;
        this.show_analysis = show_analysis;
    }

    /**
     * Changing the mode re-runs instantiateItem only for pages the pager chooses to rebuild;
     * already bound pages keep their enabled state until repainted.
     */
    public void setAnswerMode(int mode) {
        answerMode = mode;
        notifyDataSetChanged();
    }

    /**
     * 101 enables every option and hides the answer block and the submit button; 100 reveals the
     * answer and locks the page once a question is answered; any other value makes single-choice
     * taps auto-advance.
     */
    private int answerMode;

    public QuestionPagerAdapter(Context context, int show_analysis, LazyViewPager viewPager) {
        this(context, show_analysis);
        this.viewPager = viewPager;
    }


    /**
     * This constructor does not create sbHasAnsweredQuestionIndex, so set(items, answers) must run
     * before a page is bound outside mode 101, or the contains checks on it throw.
     */
    public QuestionPagerAdapter(Context context, List<QuestionBean> items, List<StringBuilder> uAnswerList) {
        mContext = context;
        qustionItems = items;
        this.uAnswerList = uAnswerList;
    }

    /**
     * Replaces both lists and resets the answered-position record to empty, so every question is
     * unlocked again after the pager rebinds.
     */
    public void set(List<QuestionBean> items, List<StringBuilder> uAnswerList) {
        qustionItems = items;
        this.uAnswerList = uAnswerList;
        sbHasAnsweredQuestionIndex = new StringBuilder();
        notifyDataSetChanged();
        Log.i(TAG, "getCount: " + items.size());
    }

    private String paperTitle;

    /**
     * The title is only forwarded as the "title" extra when the user opens the ask screen for a
     * question.
     */
    public void set(String paperTitle) {
        this.paperTitle = paperTitle;
    }

    @Override
    public int getCount() {
        // The pager asks for this count; it drives how many pages exist and bounds the
        // auto-advance in next.
        return qustionItems == null ? 0 : qustionItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The page is added to the container, recorded in pages and bound before being returned;
        // isViewFromObject relies on the returned object being this same view.
        View view = ViewUtil.inflate(mContext, R.layout.layout_question_page_view);
        container.addView(view);
        pages.put(position, view);
        handleView(position, view);
        return view;
    }

    //为页面设置数据
    private void handleView(final int position, View view) {
        Log.i(TAG, "handleView: postion = " + position);

        // All widget lookups are made on the given page view, so calling this again on an existing
        // page (as gotoIndexQuestion does) rebinds the shared fields to that page.
        tv_question_title = (TextView) view.findViewById(R.id.tv_question_title);
        rtv_multile_answers = view.findViewById(R.id.rtv_multile_answers);
        ll_A = view.findViewById(R.id.ll_A);
        ll_B = view.findViewById(R.id.ll_B);
        ll_C = view.findViewById(R.id.ll_C);
        ll_D = view.findViewById(R.id.ll_D);
        ll_E = view.findViewById(R.id.ll_E);
        ll_F = view.findViewById(R.id.ll_F);
        ll_G = view.findViewById(R.id.ll_G);
        ll_H = view.findViewById(R.id.ll_H);

        // Mode 101 leaves every option row and the submit button tappable; otherwise a position
        // found in the answered record disables them all so the answer cannot change.
        if (answerMode == 101) {
            ll_A.setEnabled(true);
            ll_B.setEnabled(true);
            ll_C.setEnabled(true);
            ll_D.setEnabled(true);
            ll_E.setEnabled(true);
            ll_F.setEnabled(true);
            ll_G.setEnabled(true);
            ll_H.setEnabled(true);
            rtv_multile_answers.setEnabled(true);
        } else {
            // The answered record is a plain concatenation of positions, checked here by substring
            // search on the decimal position.
            ll_A.setEnabled(!sbHasAnsweredQuestionIndex.toString().contains(position + ""));
            ll_B.setEnabled(!sbHasAnsweredQuestionIndex.toString().contains(position + ""));
            ll_C.setEnabled(!sbHasAnsweredQuestionIndex.toString().contains(position + ""));
            ll_D.setEnabled(!sbHasAnsweredQuestionIndex.toString().contains(position + ""));
            ll_E.setEnabled(!sbHasAnsweredQuestionIndex.toString().contains(position + ""));
            ll_F.setEnabled(!sbHasAnsweredQuestionIndex.toString().contains(position + ""));
            ll_G.setEnabled(!sbHasAnsweredQuestionIndex.toString().contains(position + ""));
            ll_H.setEnabled(!sbHasAnsweredQuestionIndex.toString().contains(position + ""));
            rtv_multile_answers.setEnabled(!sbHasAnsweredQuestionIndex.toString().contains(position + ""));
        }


        tv_A_option = (TextView) view.findViewById(R.id.tv_A_option);
        tv_B_option = (TextView) view.findViewById(R.id.tv_B_option);
        tv_C_option = (TextView) view.findViewById(R.id.tv_C_option);
        tv_D_option = (TextView) view.findViewById(R.id.tv_D_option);
        tv_E_option = (TextView) view.findViewById(R.id.tv_E_option);
        tv_F_option = (TextView) view.findViewById(R.id.tv_F_option);
        tv_G_option = (TextView) view.findViewById(R.id.tv_G_option);
        tv_H_option = (TextView) view.findViewById(R.id.tv_H_option);


        tv_A = (TextView) view.findViewById(R.id.tv_A);
        tv_B = (TextView) view.findViewById(R.id.tv_B);
        tv_C = (TextView) view.findViewById(R.id.tv_C);
        tv_D = (TextView) view.findViewById(R.id.tv_D);
        tv_E = (TextView) view.findViewById(R.id.tv_E);
        tv_F = (TextView) view.findViewById(R.id.tv_F);
        tv_G = (TextView) view.findViewById(R.id.tv_G);
        tv_H = (TextView) view.findViewById(R.id.tv_H);

        // Same rule as the option rows above, applied to the letter badges, which are separate
        // click targets with the same effect.
        if (answerMode == 101) {
            tv_A.setEnabled(true);
            tv_B.setEnabled(true);
            tv_C.setEnabled(true);
            tv_D.setEnabled(true);
            tv_E.setEnabled(true);
            tv_F.setEnabled(true);
            tv_G.setEnabled(true);
            tv_H.setEnabled(true);

        } else {
            tv_A.setEnabled(!sbHasAnsweredQuestionIndex.toString().contains(position + ""));
            tv_B.setEnabled(!sbHasAnsweredQuestionIndex.toString().contains(position + ""));
            tv_C.setEnabled(!sbHasAnsweredQuestionIndex.toString().contains(position + ""));
            tv_D.setEnabled(!sbHasAnsweredQuestionIndex.toString().contains(position + ""));
            tv_E.setEnabled(!sbHasAnsweredQuestionIndex.toString().contains(position + ""));
            tv_F.setEnabled(!sbHasAnsweredQuestionIndex.toString().contains(position + ""));
            tv_G.setEnabled(!sbHasAnsweredQuestionIndex.toString().contains(position + ""));
            tv_H.setEnabled(!sbHasAnsweredQuestionIndex.toString().contains(position + ""));
        }


        tv_ding = (TextView) view.findViewById(R.id.tv_ding);
        // rootView is registered as a click target in handleListener but falls through to the
        // default branch of onClick.
        rootView = view.findViewById(R.id.root);
        //事件监听
        handleListener(position);
        ll_answer_part_wrapper = view.findViewById(R.id.ll_answer_part_wrapper);
        tv_right_answer = (TextView) view.findViewById(R.id.tv_right_answer);
        tv_answer_analyse = (TextView) view.findViewById(R.id.tv_answer_analyse);
        tv_to_ask_question = (TextView) view.findViewById(R.id.tv_to_ask_question);
        tv_answer_count = (TextView) view.findViewById(R.id.tv_answer_count);

        // Opens the ask screen with the whole question passed as the "data" extra, which requires
        // QuestionBean to be Serializable at run time, plus the paper title from set(String).
        tv_to_ask_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PaperQuestionAskInCircleActivity.class);
                intent.putExtra("data", ((Serializable) qustionItems.get(position)));
                intent.putExtra("title", paperTitle);
                mContext.startActivity(intent);
            }
        });

        tv_answer_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The feedback row sends only the question's e_id to the feedback screen; the position is
        // captured by the final parameter of handleView.
        View feedback = view.findViewById(R.id.rl_feedback);
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PaperItemQuestionFeedbackActivity.class);
                intent.putExtra("eid", qustionItems.get(position).getE_id());
                mContext.startActivity(intent);
            }
        });
        //显示题目
        onPaint(position);
    }

    /**
     * Each option view is tagged with its page position; next reads that tag to record which
     * position was answered.
     */
    private void handleListener(int position) {
        tv_A.setOnClickListener(this);
        tv_A.setTag(position);
        tv_B.setOnClickListener(this);
        tv_B.setTag(position);
        tv_C.setOnClickListener(this);
        tv_C.setTag(position);
        tv_D.setOnClickListener(this);
        tv_D.setTag(position);
        tv_E.setOnClickListener(this);
        tv_E.setTag(position);
        tv_F.setOnClickListener(this);
        tv_F.setTag(position);
        tv_G.setOnClickListener(this);
        tv_G.setTag(position);
        tv_H.setOnClickListener(this);
        tv_H.setTag(position);

        ll_A.setOnClickListener(this);
        ll_A.setTag(position);
        ll_B.setOnClickListener(this);
        ll_B.setTag(position);
        ll_C.setOnClickListener(this);
        ll_C.setTag(position);
        ll_D.setOnClickListener(this);
        ll_D.setTag(position);
        ll_E.setOnClickListener(this);
        ll_E.setTag(position);
        ll_F.setOnClickListener(this);
        ll_F.setTag(position);
        ll_G.setOnClickListener(this);
        ll_G.setTag(position);
        ll_H.setOnClickListener(this);
        ll_H.setTag(position);

        rtv_multile_answers.setOnClickListener(this);
        rtv_multile_answers.setTag(position);
        rootView.setOnClickListener(this);
        tv_ding.setOnClickListener(this);


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only forgets the mapping if pages still holds this exact view, so a newer view built for
        // the same position is not dropped.
        container.removeView((View) object);
        if (pages.get(position) == object) {
            pages.remove(position);
        }
    }

    //为笔试题的相关view赋值
    private void onPaint(final int index) {
        Log.i(TAG, "onPaint: index = " + index);
        // An empty list leaves the page blank, with curIndex and every label unchanged.
        if (qustionItems.size() == 0) return;
        // Setting curIndex here makes all later click handling target this question until another
        // page is painted.
        curIndex = index;
        QuestionBean mData = qustionItems.get(index);

        String e_exam_type_to_show = "";

        // An e_exam_type of "0" marks a single-choice question; any other value, including null,
        // is treated as multi-choice.
        if ("0".equals(mData.e_exam_type)) {
            e_exam_type_to_show = "(单选)";
        } else {
            e_exam_type_to_show = "(多选)";
        }
        // Titles are numbered from one, e.g. index 4 gives "5. <title>  (单选)".
        tv_question_title.setText((index + 1) + ". " + mData.e_title + "  " + e_exam_type_to_show);
        tv_ding.setText("有用(" + mData.e_good + ")");
        // An empty e_good keeps the previous ding value; a non-numeric one throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(mData.e_good)) {
            ding = Integer.parseInt(mData.e_good);
        }


        if (mData == null) return;
        // Rows E to H are hidden first and then reopened by e_answer_count, e.g. "6" shows E and
        // F, while "4" or an unlisted value leaves only A to D; a non-numeric count throws.
        ll_E.setVisibility(View.GONE);
        ll_F.setVisibility(View.GONE);
        ll_G.setVisibility(View.GONE);
        ll_H.setVisibility(View.GONE);
        switch (Integer.parseInt(qustionItems.get(curIndex).e_answer_count)) {
            case 8:
                ll_E.setVisibility(View.VISIBLE);
                ll_F.setVisibility(View.VISIBLE);
                ll_G.setVisibility(View.VISIBLE);
                ll_H.setVisibility(View.VISIBLE);
                break;
            case 7:
                ll_E.setVisibility(View.VISIBLE);
                ll_F.setVisibility(View.VISIBLE);
                ll_G.setVisibility(View.VISIBLE);
                break;
            case 6:
                ll_E.setVisibility(View.VISIBLE);
                ll_F.setVisibility(View.VISIBLE);
                break;
            case 5:
                ll_E.setVisibility(View.VISIBLE);
                break;
        }
        // Rows A to D are never hidden here; C and D instead hide only their option text when it
        // is empty.
        tv_A_option.setText(mData.eanswer.getA());
        tv_B_option.setText(mData.eanswer.getB());
        tv_C_option.setText(mData.eanswer.getC());
        tv_C_option.setVisibility(tv_C_option.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        tv_D_option.setText(mData.eanswer.getD());
        tv_D_option.setVisibility(tv_D_option.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        tv_E_option.setText(mData.eanswer.getE());
        tv_F_option.setText(mData.eanswer.getF());
        tv_G_option.setText(mData.eanswer.getG());
        tv_H_option.setText(mData.eanswer.getH());


        // Restoring the saved selection goes through optionSelected, so repainting an answered
        // question also fires the answered listener and can raise farestIndex.
        Huixian();
        tv_right_answer.setText("正确答案:" + mData.e_result);
        // An empty analysis shows a placeholder text, while a null one would throw on isEmpty.
        tv_answer_analyse.setText("答案解析:" + (mData.e_analyze.isEmpty() ? "稍后推出" : mData.e_analyze));

        // Outside mode 101 the answer block is shown only for answered positions, and the submit
        // button is shown only for multi-choice questions not yet answered.
        if (answerMode == 101) {
            ll_answer_part_wrapper.setVisibility(View.GONE);
            rtv_multile_answers.setVisibility(View.GONE);
        } else {
            ll_answer_part_wrapper.setVisibility(sbHasAnsweredQuestionIndex.toString().contains(index + "") ? View.VISIBLE : View.GONE);
            if (!"0".equals(mData.e_exam_type)) {
                if (sbHasAnsweredQuestionIndex.toString().contains(index + "")) {
                    rtv_multile_answers.setVisibility(View.GONE);
                } else {
                    rtv_multile_answers.setVisibility(View.VISIBLE);
                }

            } else {
                rtv_multile_answers.setVisibility(View.GONE);
            }
        }
        /**
         * 多选弹窗
         */
        if (!"0".equals(mData.e_exam_type) && SPUtil.getInt(mContext, "is_multianswer_tiped", 0) == 0) {
            // Launched whenever a multi-choice question is painted while the stored
            // "is_multianswer_tiped" value is 0, passing the current answer mode along.
            Intent intent = new Intent(mContext, MultiAnswerTipActivity.class);
            intent.putExtra("mode", answerMode);
            mContext.startActivity(intent);
        }

    }

    /**
     * Concatenated decimal positions of questions already locked; appended to by next in mode 100
     * and reset by set(items, answers).
     */
    private StringBuilder sbHasAnsweredQuestionIndex;
    /**
     * Notified from optionSelected, so it fires both on user taps and on each repaint of a saved
     * selection.
     */
    private OnQuestionAnsweredListener onQuestionAnsweredListener;

    /**
     * Resets all eight badges and then highlights each letter found in the saved answer, e.g. "AC"
     * highlights A and C and leaves the rest plain.
     */
    private void Huixian() {
        //显示是选中状态
        clearSelected();
        // uAnswerList needs an entry at curIndex, or get throws IndexOutOfBoundsException.
        String temp = uAnswerList.get(curIndex).toString();
        KLog.e("当前题目的用户答案", uAnswerList.get(curIndex).toString());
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

    /**
     * Puts every badge back to the unselected colours; single-choice taps call it so only the
     * newly picked letter stays highlighted.
     */
    private void clearSelected() {
        tv_A.setTextColor(Color.rgb(0, 153, 249));
        tv_B.setTextColor(Color.rgb(0, 153, 249));
        tv_C.setTextColor(Color.rgb(0, 153, 249));
        tv_D.setTextColor(Color.rgb(0, 153, 249));
        tv_E.setTextColor(Color.rgb(0, 153, 249));
        tv_F.setTextColor(Color.rgb(0, 153, 249));
        tv_G.setTextColor(Color.rgb(0, 153, 249));
        tv_H.setTextColor(Color.rgb(0, 153, 249));
        ((GradientDrawable) (tv_A.getBackground().mutate())).setColor(Color.rgb(246, 246, 246));
        ((GradientDrawable) (tv_B.getBackground().mutate())).setColor(Color.rgb(246, 246, 246));
        ((GradientDrawable) (tv_C.getBackground().mutate())).setColor(Color.rgb(246, 246, 246));
        ((GradientDrawable) (tv_D.getBackground().mutate())).setColor(Color.rgb(246, 246, 246));
        ((GradientDrawable) (tv_E.getBackground().mutate())).setColor(Color.rgb(246, 246, 246));
        ((GradientDrawable) (tv_F.getBackground().mutate())).setColor(Color.rgb(246, 246, 246));
        ((GradientDrawable) (tv_G.getBackground().mutate())).setColor(Color.rgb(246, 246, 246));
        ((GradientDrawable) (tv_H.getBackground().mutate())).setColor(Color.rgb(246, 246, 246));
    }

    /**
     * mutate gives this view its own copy of the drawable's state, so recolouring one badge does
     * not recolour others sharing the same background resource; the cast needs each badge
     * background to be a GradientDrawable.
     */
    private void optionSelected(TextView tv) {
        tv.setTextColor(Color.rgb(246, 246, 246));
        ((GradientDrawable) (tv.getBackground().mutate())).setColor(Color.rgb(252, 93, 90));
        // The listener receives curIndex, not the tagged position of the tapped view.
        if (onQuestionAnsweredListener != null) {
            onQuestionAnsweredListener.onQuestionAnswered(curIndex);
        }

        // Keeps the highest index at which any option has been shown selected, e.g. painting
        // answers at 2 and then 7 and then 4 leaves it at 7.
        farestIndex = farestIndex < curIndex ? curIndex : farestIndex;
    }

    /**
     * Restores one badge to the plain colours; used when a multi-choice tap removes an already
     * chosen letter.
     */
    private void optionUnSelected(TextView tv) {
        tv.setTextColor(Color.rgb(0, 153, 249));
        ((GradientDrawable) (tv.getBackground().mutate())).setColor(Color.rgb(246, 246, 246));
    }

    private TextView tv_answer_count;
    private TextView tv_to_ask_question;
    private TextView tv_right_answer;
    private TextView tv_answer_analyse;
    /**
     * Holds the right-answer and analysis texts; its visibility is the main signal of whether the
     * answer is revealed.
     */
    private View ll_answer_part_wrapper;
    private View rl_feedback;
    /**
     * Submit button for multi-choice answers; tapping it goes through next, which reveals the
     * answer and, in mode 100, locks the page.
     */
    private View rtv_multile_answers;
    private View rootView;
    private View ll_A;
    private View ll_B;
    private View ll_C;
    private View ll_D;
    private View ll_E;
    private View ll_F;
    private View ll_G;
    private View ll_H;

    /**
     * Each option has two click targets, its row and its letter badge, and both ids share one case
     * so either tap does the same work.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_A:
            case R.id.tv_A:
                // In a multi-choice question a tap toggles the letter: if present it is removed
                // and the method returns without calling next, otherwise it is appended and
                // selected.
                if (!"0".equals(qustionItems.get(curIndex).e_exam_type)) {//多项
                    KLog.e("进入多项选择");
                    StringBuilder a = uAnswerList.get(curIndex);
                    // Example: answer "ACD" and a tap on C finds C at offset 1, deletes it to give
                    // "AD", clears the badge and returns.
                    for (int i = 0; i < a.length(); i++) {
                        if ('A' == a.charAt(i)) {//如果已经存在这个值，则删除之前的值
                            uAnswerList.get(curIndex).deleteCharAt(i);
                            optionUnSelected(tv_A);
                            return;
                        }
                    }
                    // New letters go to the end, so the stored order follows the tap order, e.g.
                    // tapping D then A gives "DA".
                    uAnswerList.get(curIndex).append('A');
                    optionSelected(tv_A);

                } else {//单项
                    KLog.e("进入单项选择");
                    // A single-choice tap empties the builder before writing the one letter, so
                    // "C" becomes "A" rather than "CA".
                    uAnswerList.get(curIndex).delete(0, uAnswerList.get(curIndex).length());
                    uAnswerList.get(curIndex).append("A");
                    // Clearing first is needed because optionSelected only colours the new badge
                    // and would leave the old choice highlighted.
                    clearSelected();
                    optionSelected(tv_A);
                }
                // Reached only for single-choice taps or newly added multi-choice letters; next
                // then decides whether to reveal, lock or advance.
                next(v);
                break;
            case R.id.ll_B:
            case R.id.tv_B:
                if (!"0".equals(qustionItems.get(curIndex).e_exam_type)) {//多项
                    KLog.e("进入多项选择");
                    StringBuilder b = uAnswerList.get(curIndex);
                    for (int i = 0; i < b.length(); i++) {
                        if ('B' == b.charAt(i)) {//如果已经存在这个值，则删除之前的值
                            uAnswerList.get(curIndex).deleteCharAt(i);
                            optionUnSelected(tv_B);
                            return;
                        }
                    }
                    uAnswerList.get(curIndex).append('B');
                    optionSelected(tv_B);
                } else {//单项
                    KLog.e("进入单项选择");
                    uAnswerList.get(curIndex).delete(0, uAnswerList.get(curIndex).length());
                    uAnswerList.get(curIndex).append("B");
                    clearSelected();
                    optionSelected(tv_B);
                }
                next(v);
                break;
            case R.id.ll_C:
            case R.id.tv_C:
                if (!"0".equals(qustionItems.get(curIndex).e_exam_type)) {//多项
                    StringBuilder c = uAnswerList.get(curIndex);
                    for (int i = 0; i < c.length(); i++) {
                        if ('C' == c.charAt(i)) {//如果已经存在这个值，则删除之前的值
                            uAnswerList.get(curIndex).deleteCharAt(i);
                            optionUnSelected(tv_C);
                            return;
                        }
                    }
                    uAnswerList.get(curIndex).append('C');
                    optionSelected(tv_C);
                } else {//单项
                    uAnswerList.get(curIndex).delete(0, uAnswerList.get(curIndex).length());
                    uAnswerList.get(curIndex).append("C");
                    clearSelected();
                    optionSelected(tv_C);
                }
                next(v);

                break;
            case R.id.ll_D:
            case R.id.tv_D:
                if (!"0".equals(qustionItems.get(curIndex).e_exam_type)) {//多项
                    StringBuilder d = uAnswerList.get(curIndex);
                    for (int i = 0; i < d.length(); i++) {
                        if ('D' == d.charAt(i)) {//如果已经存在这个值，则删除之前的值
                            uAnswerList.get(curIndex).deleteCharAt(i);
                            optionUnSelected(tv_D);
                            return;
                        }
                    }
                    uAnswerList.get(curIndex).append('D');
                    optionSelected(tv_D);
                } else {//单项
                    uAnswerList.get(curIndex).delete(0, uAnswerList.get(curIndex).length());
                    uAnswerList.get(curIndex).append("D");
                    clearSelected();
                    optionSelected(tv_D);
                }
                next(v);

                break;
            case R.id.ll_E:
            case R.id.tv_E:
                if (!"0".equals(qustionItems.get(curIndex).e_exam_type)) {//多项
                    StringBuilder e = uAnswerList.get(curIndex);
                    for (int i = 0; i < e.length(); i++) {
                        if ('E' == e.charAt(i)) {//如果已经存在这个值，则删除之前的值
                            uAnswerList.get(curIndex).deleteCharAt(i);
                            optionUnSelected(tv_E);
                            return;
                        }
                    }
                    uAnswerList.get(curIndex).append('E');
                    optionSelected(tv_E);
                } else {//单项
                    uAnswerList.get(curIndex).delete(0, uAnswerList.get(curIndex).length());
                    uAnswerList.get(curIndex).append("E");
                    clearSelected();
                    optionSelected(tv_E);
                }
                next(v);

                break;
            case R.id.ll_F:
            case R.id.tv_F:
                if (!"0".equals(qustionItems.get(curIndex).e_exam_type)) {//多项
                    StringBuilder f = uAnswerList.get(curIndex);
                    for (int i = 0; i < f.length(); i++) {
                        if ('F' == f.charAt(i)) {//如果已经存在这个值，则删除之前的值
                            uAnswerList.get(curIndex).deleteCharAt(i);
                            optionUnSelected(tv_F);
                            return;
                        }
                    }
                    uAnswerList.get(curIndex).append('F');
                    optionSelected(tv_F);
                } else {//单项
                    uAnswerList.get(curIndex).delete(0, uAnswerList.get(curIndex).length());
                    uAnswerList.get(curIndex).append("F");
                    clearSelected();
                    optionSelected(tv_F);
                }
                next(v);

                break;
            case R.id.ll_G:
            case R.id.tv_G:
                if (!"0".equals(qustionItems.get(curIndex).e_exam_type)) {//多项
                    StringBuilder g = uAnswerList.get(curIndex);
                    for (int i = 0; i < g.length(); i++) {
                        if ('G' == g.charAt(i)) {//如果已经存在这个值，则删除之前的值
                            uAnswerList.get(curIndex).deleteCharAt(i);
                            optionUnSelected(tv_G);
                            return;
                        }
                    }
                    uAnswerList.get(curIndex).append('G');
                    optionSelected(tv_G);
                } else {//单项
                    uAnswerList.get(curIndex).delete(0, uAnswerList.get(curIndex).length());
                    uAnswerList.get(curIndex).append("G");
                    clearSelected();
                    optionSelected(tv_G);
                }
                next(v);

                break;
            case R.id.ll_H:
            case R.id.tv_H:
                if (!"0".equals(qustionItems.get(curIndex).e_exam_type)) {//多项
                    StringBuilder h = uAnswerList.get(curIndex);
                    for (int i = 0; i < h.length(); i++) {
                        if ('H' == h.charAt(i)) {//如果已经存在这个值，则删除之前的值
                            uAnswerList.get(curIndex).deleteCharAt(i);
                            optionUnSelected(tv_H);
                            return;
                        }
                    }
                    uAnswerList.get(curIndex).append('H');
                    optionSelected(tv_H);

                } else {//单项
                    uAnswerList.get(curIndex).delete(0, uAnswerList.get(curIndex).length());
                    uAnswerList.get(curIndex).append("H");
                    clearSelected();
                    optionSelected(tv_H);
                }
                next(v);
                break;


            // The increment only changes the label text of the last bound page.
            case R.id.tv_ding:
                ding++;
                tv_ding.setText("有用(" + ding + ")");
                break;
            // Submit has no letter of its own; next reveals the answer for multi-choice questions
            // and records the position when in mode 100.
            case R.id.rtv_multile_answers:
                next(v);
                break;
            default:
                break;
        }
    }

    /**
     * Repaints the built page that shows the question at index, without moving the pager.
     */
    public void gotoIndexQuestion(int index) {
        // Pages not currently built are skipped, so nothing is repainted for them.
        View page = pages.get(index);
        if (page != null) {
            handleView(index, page);
        }
        // Called after any repaint; its body is empty.
        onQuestionChanged();
    }

    private void onQuestionChanged() {

    }

    /**
     * Only one listener is kept; a new call replaces the previous one and null turns notifications
     * off.
     */
    public void setOnQuestionAnsweredListener(OnQuestionAnsweredListener onQuestionAnsweredListener) {
        this.onQuestionAnsweredListener = onQuestionAnsweredListener;
    }

    /**
     * Receives the index of the question whose option was just shown as selected.
     */
    public interface OnQuestionAnsweredListener {
        void onQuestionAnswered(int index);
    }


    /**
     * Reached after an option tap that selected a letter, or after a submit tap; v decides which
     * branch runs and its tag gives the position to record.
     */
    private void next(View v) {
        // True for any of the sixteen option targets and false for the submit button.
        boolean conditionAnswerClick = v.getId() == R.id.ll_A ||
                v.getId() == R.id.ll_B ||
                v.getId() == R.id.ll_C ||
                v.getId() == R.id.ll_D ||
                v.getId() == R.id.ll_E ||
                v.getId() == R.id.ll_F ||
                v.getId() == R.id.ll_G ||
                v.getId() == R.id.ll_H ||
                v.getId() == R.id.tv_A ||
                v.getId() == R.id.tv_B ||
                v.getId() == R.id.tv_C ||
                v.getId() == R.id.tv_D ||
                v.getId() == R.id.tv_E ||
                v.getId() == R.id.tv_F ||
                v.getId() == R.id.tv_G ||
                v.getId() == R.id.tv_H;
        boolean isSingleChoiceAnswer;
        // Single-choice questions never show the submit button.
        if ("0".equals(qustionItems.get(curIndex).e_exam_type)) {//单选题

            rtv_multile_answers.setVisibility(View.GONE);

            if (answerMode == 100 && conditionAnswerClick) {//模式100下点选项直接显示答案,否则延时翻到下一题
                ll_answer_part_wrapper.setVisibility(View.VISIBLE);
            } else {
                ll_answer_part_wrapper.setVisibility(View.GONE);
                // Runs after 150 ms and moves to the next page only if one exists, e.g. with 10
                // questions and the pager on index 9 it stays put; this needs viewPager from the
                // three-argument constructor.
                MApplication.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        int count = getCount();
                        if (viewPager.getCurrentItem() + 1 < count) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                    }
                }, 150L);
            }

        } else {//多选题

            // For multi-choice, picking a letter changes nothing here; only the submit tap reveals
            // the answer and hides the button.
            if (v.getId() == R.id.rtv_multile_answers) {
                ll_answer_part_wrapper.setVisibility(View.VISIBLE);
                rtv_multile_answers.setVisibility(View.GONE);
            }
        }
        // Views without a tag, such as the root view, skip the locking step.
        if (v.getTag() != null) {
            int position = (int) v.getTag();
            // A page counts as answered by one option tap only for single-choice questions;
            // multi-choice needs the submit tap.
            isSingleChoiceAnswer = "0".equals(qustionItems.get(curIndex).e_exam_type) && conditionAnswerClick;
            boolean isMultiSubmit = v.getId() == R.id.rtv_multile_answers;
            boolean showMultiSubmitButton = answerMode == 100;
            // Locking happens only in mode 100 and only once per position; e.g. a single-choice
            // tap at position 3 appends "3" and disables every option on the bound page.
            if (!sbHasAnsweredQuestionIndex.toString().contains(position + "") && (isSingleChoiceAnswer || isMultiSubmit) && showMultiSubmitButton) {
                // Recording the position makes later binds of this page in handleView and onPaint
                // disable the options and show the answer block.
                sbHasAnsweredQuestionIndex.append(position);
                tv_A.setEnabled(false);
                tv_B.setEnabled(false);
                tv_C.setEnabled(false);
                tv_D.setEnabled(false);
                tv_E.setEnabled(false);
                tv_F.setEnabled(false);
                tv_G.setEnabled(false);
                tv_H.setEnabled(false);

                ll_A.setEnabled(false);
                ll_B.setEnabled(false);
                ll_C.setEnabled(false);
                ll_D.setEnabled(false);
                ll_E.setEnabled(false);
                ll_F.setEnabled(false);
                ll_G.setEnabled(false);
                ll_H.setEnabled(false);
                rtv_multile_answers.setEnabled(false);
            }
        }
    }

    /**
     * Highest index seen by optionSelected, read through getFarestIndex; it only grows and is not
     * reset by set(items, answers).
     */
    private int farestIndex = 0;
    public int getFarestIndex(){
        return farestIndex;
    }
}
