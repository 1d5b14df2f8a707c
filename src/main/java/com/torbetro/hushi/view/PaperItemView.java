/*
 * Shows one question of a paper being published as a read-only preview: the paper name, the
 * question title with a single or multiple choice tag, up to eight options, and the correct answer
 * with its analysis. The constructor inflates the layout into this view. fillData then looks up
 * every child view, sets which parts show, and calls onPaint. onPaint fills the text and shows or
 * hides the option rows, then Huixian colours the letter badges of the correct options. The
 * preview keeps the answer part visible and hides the feedback, ask, answer-count and divider
 * views.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.bean.QuestionBean;

/**
 * 发布试卷时显示的单个题目
 */

public class PaperItemView extends FrameLayout {
    /**
     * Because inflate is called with this view as parent and attachToRoot true, it returns this
     * view itself, so every lookup in handleView searches this view's own children.
     */
    private View rootView;

    private TextView tv_paper_name;
    private TextView tv_question_title;

    /**
     * Each row wraps a letter badge and its option text. Rows E to H are shown or hidden from the
     * question's option count, and rows A to D are never hidden here.
     */
    private View ll_A, ll_B, ll_C, ll_D, ll_E, ll_F, ll_G, ll_H;
    /**
     * The tv_X_option views hold the option text. The single-letter tv_X views are the badges
     * whose GradientDrawable backgrounds are recoloured to mark the correct answers.
     */
    private TextView tv_A_option, tv_B_option, tv_C_option,
            tv_D_option, tv_E_option, tv_F_option,
            tv_G_option, tv_H_option, tv_A, tv_B, tv_C, tv_D, tv_E, tv_F, tv_G, tv_H, tv_ding;
    // 答案的显示控件    rl_feedback  tv_right_answer  tv_answer_analyse
    private View ll_answer_part_wrapper;

    private View rl_feedback;
    private TextView tv_right_answer;
    private TextView tv_answer_analyse;
    private TextView tv_to_ask_question;
    private TextView tv_answer_count;    // 一般是隐藏的

    /**
     * Holds e_good as an int when it is non-empty, and stays 0 otherwise.
     */
    int ding = 0;

    public PaperItemView(Context context) {
        this(context, null);
    }

    public PaperItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PaperItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_question_page_view_for_publish_paper_item, this, true);
    }

    /**
     * Can be called again for a new question, because each call looks up the views afresh and
     * repaints. With a null bean only the paper name is set.
     */
    public void fillData(String paperTitle, QuestionBean questionBean) {
        handleView(rootView, paperTitle, questionBean);
    }

    private void handleView(View view, String paperTitle, QuestionBean questionBean) {

        tv_paper_name = (TextView) view.findViewById(R.id.tv_paper_name);
        tv_paper_name.setText(paperTitle);
        tv_question_title = (TextView) view.findViewById(R.id.tv_question_title);

        ll_A = view.findViewById(R.id.ll_A);
        ll_B = view.findViewById(R.id.ll_B);
        ll_C = view.findViewById(R.id.ll_C);
        ll_D = view.findViewById(R.id.ll_D);
        ll_E = view.findViewById(R.id.ll_E);
        ll_F = view.findViewById(R.id.ll_F);
        ll_G = view.findViewById(R.id.ll_G);
        ll_H = view.findViewById(R.id.ll_H);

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

        tv_ding = (TextView) view.findViewById(R.id.tv_ding);
        ll_answer_part_wrapper = view.findViewById(R.id.ll_answer_part_wrapper);
        // In this preview the answer and analysis block is always shown, while the feedback,
        // ask-question, answer-count and divider views below are hidden.
        ll_answer_part_wrapper.setVisibility(View.VISIBLE);
        rl_feedback = view.findViewById(R.id.rl_feedback);
        rl_feedback.setVisibility(View.GONE);
        tv_right_answer = (TextView) view.findViewById(R.id.tv_right_answer);
        tv_answer_analyse = (TextView) view.findViewById(R.id.tv_answer_analyse);
        tv_to_ask_question = (TextView) view.findViewById(R.id.tv_to_ask_question);
        tv_to_ask_question.setVisibility(View.GONE);
        tv_answer_count = (TextView) view.findViewById(R.id.tv_answer_count);
        tv_answer_count.setVisibility(View.GONE);
        View divider001 = view.findViewById(R.id.divider001);
        divider001.setVisibility(View.GONE);
        // This must run last, since onPaint and Huixian use the fields assigned above.
        onPaint(questionBean);
    }

    /**
     * 根据Bean绘制题目
     *
     * @param questionBean
     */
    private void onPaint(QuestionBean questionBean) {
        if (questionBean != null) {
            String single_multiple;
            // Only the exact string "0" counts as single choice. Any other value, null included,
            // is tagged as multiple choice.
            if ("0".equals(questionBean.e_exam_type)) {
                single_multiple = "(单选)";
            } else {
                single_multiple = "(多选)";
            }
            tv_question_title.setText(questionBean.e_title + "  " + single_multiple);
            tv_ding.setText("有用(" + questionBean.e_good + ")");
            if (!TextUtils.isEmpty(questionBean.e_good)) {
                // A non-empty value that is not a whole number makes parseInt throw
                // NumberFormatException.
                ding = Integer.parseInt(questionBean.e_good);
            }
        }
        if (questionBean != null) {
            // E to H are hidden first, so that a repaint of a reused view doesn't keep rows from
            // the previous question.
            ll_E.setVisibility(View.GONE);
            ll_F.setVisibility(View.GONE);
            ll_G.setVisibility(View.GONE);
            ll_H.setVisibility(View.GONE);

            // 根据选项个数显示E到H选项
            switch (Integer.parseInt(questionBean.e_answer_count)) {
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
            tv_A_option.setText(questionBean.eanswer.getA());
            tv_B_option.setText(questionBean.eanswer.getB());

            tv_C_option.setText(questionBean.eanswer.getC());
            // Only the text view collapses when C or D is empty. Its row and letter badge stay
            // visible.
            tv_C_option.setVisibility(tv_C_option.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);

            tv_D_option.setText(questionBean.eanswer.getD());
            tv_D_option.setVisibility(tv_D_option.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);

            tv_E_option.setText(questionBean.eanswer.getE());
            tv_F_option.setText(questionBean.eanswer.getF());
            tv_G_option.setText(questionBean.eanswer.getG());
            tv_H_option.setText(questionBean.eanswer.getH());

            // 显示答案和解析
            tv_right_answer.setText("正确答案:" + questionBean.e_result);
            // An empty analysis is shown as the placeholder text instead of a bare label.
            tv_answer_analyse.setText("答案解析:" + (questionBean.e_analyze.isEmpty() ? "暂无" : questionBean.e_analyze));
            ll_answer_part_wrapper.setVisibility(View.VISIBLE);
        }
        // Called even with a null bean, since Huixian does its own null check.
        Huixian(questionBean);
    }

    /**
     * mutate() gives this badge its own drawable state, so changing its colour does not spread to
     * other views that share the same background. The background must be a GradientDrawable, or
     * the cast throws ClassCastException.
     */
    private void optionSelected(TextView tv) {
        tv.setTextColor(Color.rgb(246, 246, 246));
        GradientDrawable myGrad = (GradientDrawable) tv.getBackground().mutate();
        myGrad.setColor(Color.rgb(252, 93, 90));
    }

    private void optionUnSelected(TextView tv) {
        tv.setTextColor(Color.rgb(0, 153, 249));
        GradientDrawable myGrad = (GradientDrawable) tv.getBackground().mutate();
        myGrad.setColor(Color.rgb(246, 246, 246));
    }

    private void Huixian(QuestionBean questionBean) {
        if (questionBean != null) {
            // Each letter is tested on its own with contains, so order and separators don't
            // matter. For example, "A,C" or "CA" both highlight A and C. Lowercase letters are not
            // matched.
            String temp = questionBean.e_result.toString();
            // All badges are reset first, so that highlights from a previous question don't stay.
            clearSelected();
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
     * 清除所有
     */
    private void clearSelected() {

        // These are the same unselected text and background colours that optionUnSelected applies,
        // set here for all eight badges.
        tv_A.setTextColor(Color.rgb(0, 153, 249));
        tv_B.setTextColor(Color.rgb(0, 153, 249));
        tv_C.setTextColor(Color.rgb(0, 153, 249));
        tv_D.setTextColor(Color.rgb(0, 153, 249));
        tv_E.setTextColor(Color.rgb(0, 153, 249));
        tv_F.setTextColor(Color.rgb(0, 153, 249));
        tv_G.setTextColor(Color.rgb(0, 153, 249));
        tv_H.setTextColor(Color.rgb(0, 153, 249));

        GradientDrawable mGradDrawable = (GradientDrawable) tv_A.getBackground().mutate();
        mGradDrawable.setColor(Color.rgb(246, 246, 246));

        GradientDrawable mGradDrawable2 = (GradientDrawable) tv_B.getBackground().mutate();
        mGradDrawable2.setColor(Color.rgb(246, 246, 246));

        GradientDrawable mGradDrawable3 = (GradientDrawable) tv_C.getBackground().mutate();
        mGradDrawable3.setColor(Color.rgb(246, 246, 246));

        GradientDrawable mGradDrawable4 = (GradientDrawable) tv_D.getBackground().mutate();
        mGradDrawable4.setColor(Color.rgb(246, 246, 246));

        GradientDrawable mGradDrawable5 = (GradientDrawable) tv_E.getBackground().mutate();
        mGradDrawable5.setColor(Color.rgb(246, 246, 246));

        GradientDrawable mGradDrawable6 = (GradientDrawable) tv_F.getBackground().mutate();
        mGradDrawable6.setColor(Color.rgb(246, 246, 246));

        GradientDrawable mGradDrawable7 = (GradientDrawable) tv_G.getBackground().mutate();
        mGradDrawable7.setColor(Color.rgb(246, 246, 246));

        GradientDrawable mGradDrawable8 = (GradientDrawable) tv_H.getBackground().mutate();
        mGradDrawable8.setColor(Color.rgb(246, 246, 246));
    }
}
