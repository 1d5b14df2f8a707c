/*
 * Holds one answer record for a paper as a data-binding observable: plain fields with getters and
 * setters, of which only answer time, error count, paper title and score are marked bindable and
 * fire change notifications through the generated BR ids. Setting any other field stores the value
 * but tells no bound view, so a layout showing it only picks it up on a full rebind. The four
 * public fields sit outside the getter scheme and outside toString.
 */
package com.torbetro.hushi.activity.person;

import com.torbetro.hushi.BR;
import android.databinding.BaseObservable;
import android.databinding.Bindable;

public class AnswerRecrodDetailBean extends BaseObservable {

    /**
     * The two times here are long, while use_time and p_time below are int, so only these two hold
     * values past Integer.MAX_VALUE.
     */
    private long add_time;
    private long answer_time;
    private int empty_count;
    private int error_count;
    private int id;
    private int is_hidden;
    private int memid;
    private int p_classid;
    private String p_description;
    private int p_id;
    private String p_people;
    private int p_recommend;
    private int p_special;
    private int p_status;
    private int p_stu_count;
    private String p_thumb;
    private int p_time;
    private String p_title;
    private int p_type;
    private int p_typeid;
    private int paperid;
    private int score;
    private int show_analysis;
    private int total_count;
    private int true_count;
    private int use_time;

    /**
     * Public fields read and written directly, with no change notification, and left out of
     * toString, so a logged record does not show them.
     */
    public String good_info;
    public String nopass_info;
    public String pass_info;
    public int is_remind;

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    /**
     * The annotation applies to the getter below despite the blank line; it is what generates the
     * BR.answer_time id that setAnswer_time notifies with.
     */
    @Bindable

    public long getAnswer_time() {
        return answer_time;
    }

    public void setAnswer_time(long answer_time) {
        this.answer_time = answer_time;
        // Notifying after the assignment means a bound view re-reading getAnswer_time sees the new
        // value; without this line the view stays stale until the whole binding is refreshed.
        notifyPropertyChanged(BR.answer_time);
    }

    public int getEmpty_count() {
        return empty_count;
    }

    public void setEmpty_count(int empty_count) {
        // No notifyPropertyChanged here, unlike setError_count, so a view bound to empty_count
        // does not update when it changes.
        this.empty_count = empty_count;
    }

    @Bindable
    public int getError_count() {
        return error_count;
    }

    public void setError_count(int error_count) {
        this.error_count = error_count;
        // Works with the @Bindable getter above: the annotation creates BR.error_count and this
        // call tells observers to re-read it.
        notifyPropertyChanged(BR.error_count);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_hidden() {
        return is_hidden;
    }

    public void setIs_hidden(int is_hidden) {
        this.is_hidden = is_hidden;
    }

    public int getMemid() {
        return memid;
    }

    public void setMemid(int memid) {
        this.memid = memid;
    }

    public int getP_classid() {
        return p_classid;
    }

    public void setP_classid(int p_classid) {
        this.p_classid = p_classid;
    }

    public String getP_description() {
        return p_description;
    }

    public void setP_description(String p_description) {
        this.p_description = p_description;
    }

    public int getP_id() {
        return p_id;
    }

    public void setP_id(int p_id) {
        this.p_id = p_id;
    }

    public String getP_people() {
        return p_people;
    }

    public void setP_people(String p_people) {
        this.p_people = p_people;
    }

    public int getP_recommend() {
        return p_recommend;
    }

    public void setP_recommend(int p_recommend) {
        this.p_recommend = p_recommend;
    }

    public int getP_special() {
        return p_special;
    }

    public void setP_special(int p_special) {
        this.p_special = p_special;
    }

    public int getP_status() {
        return p_status;
    }

    public void setP_status(int p_status) {
        this.p_status = p_status;
    }

    public int getP_stu_count() {
        return p_stu_count;
    }

    public void setP_stu_count(int p_stu_count) {
        this.p_stu_count = p_stu_count;
    }

    public String getP_thumb() {
        return p_thumb;
    }

    public void setP_thumb(String p_thumb) {
        this.p_thumb = p_thumb;
    }

    public int getP_time() {
        return p_time;
    }

    public void setP_time(int p_time) {
        this.p_time = p_time;
    }

    @Bindable
    public String getP_title() {
        return p_title;
    }

    public void setP_title(String p_title) {
        this.p_title = p_title;
        // Same order as the other bindable setters: the field is written first, then observers are
        // told to re-read p_title.
        notifyPropertyChanged(BR.p_title);
    }

    public int getP_type() {
        return p_type;
    }

    public void setP_type(int p_type) {
        this.p_type = p_type;
    }

    public int getP_typeid() {
        return p_typeid;
    }

    public void setP_typeid(int p_typeid) {
        this.p_typeid = p_typeid;
    }

    public int getPaperid() {
        return paperid;
    }

    public void setPaperid(int paperid) {
        this.paperid = paperid;
    }

    @Bindable
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
        // Score changes reach bound views, while total_count and true_count, set through
        // non-notifying setters, do not.
        notifyPropertyChanged(BR.score);
    }

    public int getShow_analysis() {
        return show_analysis;
    }

    public void setShow_analysis(int show_analysis) {
        this.show_analysis = show_analysis;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getTrue_count() {
        return true_count;
    }

    public void setTrue_count(int true_count) {
        this.true_count = true_count;
    }

    public int getUse_time() {
        return use_time;
    }

    public void setUse_time(int use_time) {
        this.use_time = use_time;
    }

    @Override
    public String toString() {
        // Every private field appears in declaration order; the four String fields are wrapped in
        // single quotes, so a null prints as 'null' and an empty string as ''.
        return "AnswerRecrodDetailBean{" +
                "add_time=" + add_time +
                ", answer_time=" + answer_time +
                ", empty_count=" + empty_count +
                ", error_count=" + error_count +
                ", id=" + id +
                ", is_hidden=" + is_hidden +
                ", memid=" + memid +
                ", p_classid=" + p_classid +
                ", p_description='" + p_description + '\'' +
                ", p_id=" + p_id +
                ", p_people='" + p_people + '\'' +
                ", p_recommend=" + p_recommend +
                ", p_special=" + p_special +
                ", p_status=" + p_status +
                ", p_stu_count=" + p_stu_count +
                ", p_thumb='" + p_thumb + '\'' +
                ", p_time=" + p_time +
                ", p_title='" + p_title + '\'' +
                ", p_type=" + p_type +
                ", p_typeid=" + p_typeid +
                ", paperid=" + paperid +
                ", score=" + score +
                ", show_analysis=" + show_analysis +
                ", total_count=" + total_count +
                ", true_count=" + true_count +
                ", use_time=" + use_time +
                '}';
    }

}
