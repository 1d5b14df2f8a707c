/*
 * RecyclerView version of the chapter group list, built on SuperAdapter with one row layout per
 * group. Each bind restores the row's collapsible layout from the bean's expanded flag. Expanding
 * a row fetches that group's children through QuestionNetMaster, shows them in a nested
 * non-scrolling RecyclerView with a ChapterPracticeChildAdapter3, clears the flag on every other
 * group and rebinds all rows. Tapping a child copies its test paper fields into an Intent and
 * opens either the exam preparation screen or the question screen. The launch also writes static
 * fields on QuestionActivityNew and SelfTestingFragment.
 */
package com.torbetro.hushi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torbetro.hushi.R;
import com.torbetro.hushi.activity.QuestionActivityNew;
import com.torbetro.hushi.bean.ChapterPracticeChildBean;
import com.torbetro.hushi.bean.ChapterPracticeGroupBean;
import com.torbetro.hushi.bean.TestPaperBean;
import com.torbetro.hushi.common.request.QuestionNetMaster;
import com.torbetro.hushi.fragment.SelfTestingFragment;
import com.torbetro.hushi.tab3_study.activity.ExamPrepareActivity;
import com.torbetro.hushi.util.CacheManager;
import com.torbetro.hushi.view.BaseArrowExpandableLayout;
import com.socks.library.KLog;

import java.util.List;

import org.byteam.superadapter.OnItemClickListener;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.internal.SuperViewHolder;

public class ChapterPracticeGroupAdapter3 extends SuperAdapter<ChapterPracticeGroupBean> {
    private static final String TAG = "ChapterPracticeGroupAda";
    private final QuestionNetMaster questionNetMaster;
    /**
     * Answer mode put into every launch Intent; it defaults to 101 and must be changed through
     * setAnswer_mode before the child clicks that should use it.
     */
    private int answer_mode = 101;

    public ChapterPracticeGroupAdapter3(Context context) {
        super(context, null, R.layout.adapter_item_group_chapter_practice);
        questionNetMaster = new QuestionNetMaster(context);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, final int layoutPosition, final ChapterPracticeGroupBean item) {
        BaseArrowExpandableLayout expandableLayout = holder.findViewById(R.id.expandableLayout);
        final RecyclerView nscListv = holder.findViewById(R.id.nsc_listv);
        // Vertical scrolling is turned off so the nested list does not scroll on its own inside
        // the row.
        nscListv.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        TextView tv_title = holder.findViewById(R.id.tv_title);
        ProgressBar pb_finished_percent = holder.findViewById(R.id.pb_finished_percent);
        TextView tv_num_finished_percent = holder.findViewById(R.id.tv_num_finished_percent);
        TextView tv_right_percent = holder.findViewById(R.id.tv_right_percent);

        tv_title.setText(item.getGroup_name());
        // the position of the current bind is always used, whatever the layout showed before
        final int currentPosition = layoutPosition;
        // The state is applied from the bean on every bind because holders are recycled; otherwise
        // a reused row could keep another group's open state.
        expandableLayout.setState(getData().get(currentPosition).isExpanded() ? BaseArrowExpandableLayout.State.EXPANDED : BaseArrowExpandableLayout.State.COLLAPSED);
        expandableLayout.setOnHeaderClickListener(new BaseArrowExpandableLayout.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(BaseArrowExpandableLayout expandableLayout) {

                // Each header click flips the bean's flag, so a later rebind restores the layout
                // to match what the user did.
                getData().get(currentPosition).setExpanded(!getData().get(currentPosition).isExpanded());

            }

            @Override
            public void onExpand(BaseArrowExpandableLayout expandableLayout) {
                // The result callback captures this bind's nested list and the returned data; item
                // clicks index into that same list, so child position p opens data.get(p)'s test
                // paper.
                questionNetMaster.getChapterPracticeChildData(getData().get(currentPosition).getId() + "", new CacheManager.ResultObserver<ChapterPracticeChildBean>() {
                    @Override
                    public void result(final List<ChapterPracticeChildBean> data) {
                        ChapterPracticeChildAdapter3 chapterPracticeChildAdapter = new ChapterPracticeChildAdapter3(mContext);
                        nscListv.setAdapter(chapterPracticeChildAdapter);
                        chapterPracticeChildAdapter.replaceAll(data);
                        // The layout is requested again after the data is replaced, so the nested
                        // list is measured with its new item count.
                        nscListv.requestLayout();
                        chapterPracticeChildAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View itemView, int viewType, int position) {
                                ChapterPracticeChildBean chapterPracticeChildBean = data.get(position);
                                goToQuestionActivity(chapterPracticeChildBean.getTestPaperBean(), answer_mode);
                            }
                        });
                    }
                });
                // Only the other groups are cleared; this group's flag is left as the header click
                // set it.
                for (int i = 0; i < getData().size(); i++) {
                    if (currentPosition != i) {
                        getData().get(i).setExpanded(false);
                    }
                }

                // A full rebind makes every other row re-read its cleared flag and collapse
                // through setState.
                notifyDataSetChanged();
            }

            @Override
            public void onCollapse(BaseArrowExpandableLayout expandableLayout) {
            }

            @Override
            public void onExpandFinish(BaseArrowExpandableLayout expandableLayout) {

            }

            @Override
            public void onCollapseFinish(BaseArrowExpandableLayout expandableLayout) {

            }
        });
    }

    public void setAnswer_mode(int answer_mode) {
        this.answer_mode = answer_mode;
    }

    /**
     * Copies the paper fields into extras under fixed keys, picks the target screen, resets the
     * static answer flag and starts the screen from the adapter's context.
     */
    private void goToQuestionActivity(TestPaperBean testPaperBean, int answer_mode) {
        Intent intent = new Intent();

        intent.putExtra("paperid", testPaperBean.p_id);
        intent.putExtra("p_title", testPaperBean.p_title);
        intent.putExtra("p_time", testPaperBean.p_time);
        intent.putExtra("show_analysis", testPaperBean.show_analysis);
        intent.putExtra("answer_mode", answer_mode);
        intent.putExtra("tname", testPaperBean.tname);
        intent.putExtra("qualified", testPaperBean.qualified);
        intent.putExtra("is_remind", testPaperBean.is_remind);
        intent.putExtra("pass_info", testPaperBean.pass_info);
        intent.putExtra("nopass_info", testPaperBean.nopass_info);
        intent.putExtra("good_info", testPaperBean.good_info);
        KLog.i("paperid = " + testPaperBean.p_id);
        KLog.i("p_title = " + testPaperBean.p_title);

        // A static entry-page marker on QuestionActivityNew is set to its paper-database value
        // before each launch.
        QuestionActivityNew.ENTER_PAGE = QuestionActivityNew.ENTER_PAGE_OF_PAPER_DATABASE;
        // The exam preparation screen is chosen only when the static titleMarkTestType equals this
        // fixed title; any other value opens QuestionActivityNew directly.
        if (SelfTestingFragment.titleMarkTestType.equals("模拟考试")) {
            intent.setClass(mContext, ExamPrepareActivity.class);
        } else {
            intent.setClass(mContext, QuestionActivityNew.class);
        }
        // This static flag is reset to false on every launch, whichever screen is opened.
        SelfTestingFragment.allowSeeAnswerAfterSubmitScore = false;
        mContext.startActivity(intent);

    }
}
