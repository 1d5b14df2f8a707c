/*
 * Shows the answers and explanations for a finished paper. The title, question list and user
 * answers come from intent extras; the pager adapter gets the questions and answers, and a
 * five-column grid in a sliding drawer holds one cell per question. Selecting a page tells the
 * adapter which question is current and updates two position labels. Tapping a grid cell jumps the
 * pager to that question and closes the drawer. Back presses close an open drawer first and finish
 * only when it is already closed. getListData needs both adapters, so it relies on initView having
 * run first.
 */
package com.torbetro.hushi.tab3_study;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.base.BaseActivity;
import com.torbetro.hushi.bean.QuestionBean;
import com.torbetro.hushi.tab3_study.adapter.QuestionShowAnswerPagerAdapter;
import com.torbetro.hushi.tab3_study.adapter.UAnswerShowAdapter;
import com.torbetro.hushi.view.LazyViewPager;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.camnter.easyrecyclerview.widget.EasyRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class QuestionShowAnswerActivityByCZ extends BaseActivity
        implements View.OnClickListener {

    @ViewInject(R.id.tv_paper_name)
    TextView tv_paper_name;
    @ViewInject(R.id.tv_total_questions)
    TextView tv_total_questions;
    @ViewInject(R.id.tv_current_position)
    TextView tv_current_position;
    @ViewInject(R.id.pager_questions)
    LazyViewPager vpager_questions;
    @ViewInject(R.id.slide_question_index)
    SlidingDrawer slide_question_index;
    /**
     * 空数据视图
     */
    @ViewInject(R.id.empty_view)
    View emptyView;
    /**
     * 有数据视图
     */
    @ViewInject(R.id.root_view_with_data)
    View rootViewWithData;
    @ViewInject(R.id.tv_top_title)
    TextView tv_top_title;
    private UAnswerShowAdapter uAnswerShowAdapter;

    /**
     * A reused list holding one empty string per question; it only sizes the answer-card grid.
     */
    private ArrayList<String> drawerAnswerCardList;

    /**
     * The questions and user answers deserialized from the starting intent and handed together to
     * the pager adapter.
     */
    private List<QuestionBean> qustionItems;
    private List<String> uAnswerList;
    private QuestionShowAnswerPagerAdapter questionShowAnswerPagerAdapter;

    @ViewInject(R.id.content)
    EasyRecyclerView erv_answer_state_list;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.aty_question_answer_show_by_cz);
        ViewUtils.inject(this);

        tv_top_title.setText("答案解析");

        findViewById(R.id.ll_navigate_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseSliderQuestion();
            }
        });
        findViewById(R.id.llBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFinish();
            }
        });
        vpager_questions.setOffscreenPageLimit(0);
        questionShowAnswerPagerAdapter = new QuestionShowAnswerPagerAdapter(this);
        vpager_questions.setAdapter(questionShowAnswerPagerAdapter);
        vpager_questions.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based and both labels add one. Example: the first of 10 pages
                // shows "1 / 共10道题" and "1/10".
                questionShowAnswerPagerAdapter.gotoIndexQuestion(position);
                tv_total_questions.setText((position + 1) + " / 共" + questionShowAnswerPagerAdapter.getQustionItems().size() + "道题");
                tv_current_position.setText((position + 1) + "/" + questionShowAnswerPagerAdapter.getQustionItems().size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The answer card is laid out five cells per row.
        erv_answer_state_list.setLayoutManager(new GridLayoutManager(this, 5));
        uAnswerShowAdapter = new UAnswerShowAdapter(this);
        erv_answer_state_list.setAdapter(uAnswerShowAdapter);
        uAnswerShowAdapter.setOnItemClickListener(new EasyRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View convertView, int position) {
                // position 从0开始
                vpager_questions.setCurrentItem(position);
                // A grid index equals a pager index because the card has exactly one cell per
                // question; closing the drawer reveals the page just selected.
                slide_question_index.close();
            }
        });

        emptyView = findViewById(R.id.empty_view);

        findViewById(R.id.btn_refresh_data).setOnClickListener(this);

    }

    private void showDataView() {
        rootViewWithData.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // Always shows "1/n" here because the pager starts on its first page; n is the adapter's
        // question count.
        tv_current_position.setText(1 + "/" + questionShowAnswerPagerAdapter.getQustionItems().size());
    }

    /**
     * Clears and refills the card on each call, so its size matches the adapter's current question
     * list. Example: three questions give ["", "", ""].
     */
    private List<String> getAnswerCard() {
        if (drawerAnswerCardList == null) {
            drawerAnswerCardList = new ArrayList<String>();
        }
        drawerAnswerCardList.clear();
        for (int i = 0; i < questionShowAnswerPagerAdapter.getQustionItems().size(); i++) {
            drawerAnswerCardList.add(i, "");
        }

        return drawerAnswerCardList;
    }

    private void openOrCloseSliderQuestion() {
        boolean opened = slide_question_index.isOpened();
        if (opened) {
            slide_question_index.close();
        } else {
            slide_question_index.open();
        }

    }

    @Override
    protected void initData() {
        getListData(getIntent());
    }

    /**
     * Reads the extras "p_title", "qustionItems" and "uAnswerList". The pager adapter must be set
     * before getAnswerCard runs, because the card size is read back from that adapter.
     */
    private void getListData(Intent intent) {
        String p_title = intent.getStringExtra("p_title");
        tv_paper_name.setText(p_title);

        qustionItems = (List<QuestionBean>) intent.getSerializableExtra("qustionItems");
        uAnswerList = (List<String>) intent.getSerializableExtra("uAnswerList");

        questionShowAnswerPagerAdapter.set(qustionItems, uAnswerList);
        uAnswerShowAdapter.set(getAnswerCard());

        showDataView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onBackPressed() {
        myFinish();
    }

    /**
     * Shared by the back button and the top-bar back row; the first press closes an open drawer
     * and a later press finishes.
     */
    private void myFinish() {
        if (slide_question_index.isOpened()) {
            slide_question_index.close();
        } else {
            finish();
        }
    }
}
