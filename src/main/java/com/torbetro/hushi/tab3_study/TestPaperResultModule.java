/*
 * Holds the bindable state of a test-paper result screen: title, counts, rank, time and derived
 * flags, with each setter raising a data-binding change so bound views redraw. Two flags are
 * derived in setters rather than set by callers. The enable flag follows whether a title is set,
 * and enableSeeErrorSubjectAnswers is recomputed from show_analysis and error_count whenever
 * either changes. Public fields carry paper ids, messages, the wrong-question cache and retake
 * parameters for TestPaperResultEventHandler, which reads and fills them without notifications.
 */
package com.torbetro.hushi.tab3_study;

import com.torbetro.hushi.BR;
import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.torbetro.hushi.bean.QuestionBean;

import java.util.List;

public class TestPaperResultModule extends BaseObservable {
    private static final String TAG = "TestPaperResultModule";

    /**
     * Placeholder text shown before results arrive: rank as 0/0 and used time as zeros.
     */
    private String p_title, rank = "0/0", used_time = "00:00:00";
    private int total_count = 0, right_percent;
    private int show_analysis;
    private int error_count = 0;
    private int not_do_count = 0;
    private int flag = 2;
    private boolean enableSeeErrorSubjectAnswers;
    private boolean enable;

    /**
     * 错题列表
     */
    public List<QuestionBean> errorQuestionItems;
    /**
     * 此参数为页面交互使用
     */
    public List<String> uAnswerList;

    public String pid;

    public String pass_info, nopass_info, good_info;
    public int is_remind;

    public String p_time;

    //当前用户参加的考试记录
    public ReAnswerPaperParams reAnswerPaperParams;

    @Bindable
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        notifyPropertyChanged(BR.enable);
    }

    @Bindable
    public String getP_title() {
        return p_title;
    }

    public void setP_title(String p_title) {
        this.p_title = p_title;
        notifyPropertyChanged(BR.p_title);
        if (p_title == null) {
            setEnable(false);
        } else {
            setEnable(true);
        }
    }

    @Bindable
    public int getShow_analysis() {
        return show_analysis;
    }

    public void setShow_analysis(int show_analysis) {
        this.show_analysis = show_analysis;
        notifyPropertyChanged(BR.show_analysis);
        // Both this setter and setError_count recompute the flag, so the result is the same in
        // either call order. For example, show_analysis 1 with 3 wrong gives true, while 0 wrong
        // or show_analysis 0 gives false.
        setEnableSeeErrorSubjectAnswers(show_analysis == 1 && error_count > 0);
    }

    @Bindable
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
        notifyPropertyChanged(BR.flag);
    }

    @Bindable
    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
        notifyPropertyChanged(BR.rank);
    }

    @Bindable
    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
        notifyPropertyChanged(BR.total_count);
    }

    @Bindable
    public int getError_count() {
        return error_count;
    }

    public void setError_count(int error_count) {
        this.error_count = error_count;
        notifyPropertyChanged(BR.error_count);
        setEnableSeeErrorSubjectAnswers(show_analysis == 1 && error_count > 0);
    }

    @Bindable
    public int getNot_do_count() {
        return not_do_count;
    }

    public void setNot_do_count(int not_do_count) {
        this.not_do_count = not_do_count;
        notifyPropertyChanged(BR.not_do_count);
    }

    @Bindable
    public int getRight_percent() {
        return right_percent;
    }

    public void setRight_percent(int right_percent) {
        this.right_percent = right_percent;
        notifyPropertyChanged(BR.right_percent);
    }

    @Bindable
    public String getUsed_time() {
        return used_time;
    }

    public void setUsed_time(String used_time) {
        this.used_time = used_time;
        notifyPropertyChanged(BR.used_time);
    }

    /**
     * 根据答题情况计算正确率
     */
    public void refresh() {
        // Skips the zero case to avoid dividing by zero, leaving the old value in place. For
        // example, 20 total, 5 wrong and 3 unanswered give 12*100/20 = 60, and 7 of 9 right gives
        // 77.8, rounded to 78. The field is written directly, so no change notification is sent
        // from here.
        if (total_count != 0) {
            right_percent = (int) Math.round(((total_count - error_count - not_do_count) * 100d / total_count));
        }
    }

    @Bindable
    public boolean isEnableSeeErrorSubjectAnswers() {
        return enableSeeErrorSubjectAnswers;
    }

    public void setEnableSeeErrorSubjectAnswers(boolean enableSeeErrorSubjectAnswers) {
        this.enableSeeErrorSubjectAnswers = enableSeeErrorSubjectAnswers;
        notifyPropertyChanged(BR.enableSeeErrorSubjectAnswers);
    }

    /**
     * Values of the user's earlier attempt that reExam reuses to start the paper again.
     */
    public static class ReAnswerPaperParams {
        public String paperid, p_title;
        public int p_time;

        /**
         * The argument order is title, id, time, which differs from the field declaration order.
         */
        public ReAnswerPaperParams(String p_title, String paperid, int p_time) {
            this.p_title = p_title;
            this.paperid = paperid;
            this.p_time = p_time;
        }
    }
}
