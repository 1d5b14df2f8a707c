/*
 * Holds one record of mostly int fields with plain accessors and a toString for display. Only
 * add_time (a Long) and is_hidden (a Boolean) are boxed, so they alone can be null, and every
 * other numeric field reads 0 when unset. No accessor validates or converts its value.
 */
package com.torbetro.hushi.bean;

public class HomePageResponseBean {
    /**
     * add_time (Long) and addtime (int) are separate fields with different types; setting one
     * leaves the other unchanged, and add_time stays null until set.
     */
    private Long add_time;
    private int addtime;
    private int btsys_sid;
    private int classhour;
    private int examinetime;
    private String good_info;
    private int id;
    /**
     * is_hidden is a Boolean, not a boolean, so it can hold null as well as true or false.
     */
    private Boolean is_hidden;
    private int is_remind;
    private int kechengbfb;
    private String nopass_info;
    /**
     * p_time is an int here, while ChapterPracticeChildBean keeps a field of the same name as a
     * String, so values move between them only through explicit conversion.
     */
    private int p_time;
    private String p_title;
    private int papercount;
    private int paperhour;
    private int paperid;
    private int paperschedule;
    private String pass_info;
    private String shift_info;
    private String sname;
    private String tasktime;
    private String tname;
    /**
     * schedule and paperschedule are separate ints with separate accessors; updating one never
     * changes the other.
     */
    private int schedule;
    private int subjectid;
    private int subjecttime;
    private int tid;
    private int shitibfb;

    /**
     * good_info is left out of toString, so its value shows only through this getter.
     */
    public String getGood_info() {
        return good_info;
    }

    public void setGood_info(String good_info) {
        this.good_info = good_info;
    }
    /**
     * Like the other int getters, this returns 0 when the value was never set, the same as a
     * stored 0.
     */
    public int getIs_remind() {
        return is_remind;
    }

    public void setIs_remind(int is_remind) {
        this.is_remind = is_remind;
    }
    public String getNopass_info() {
        return nopass_info;
    }

    public void setNopass_info(String nopass_info) {
        this.nopass_info = nopass_info;
    }
    public String getPass_info() {
        return pass_info;
    }

    public void setPass_info(String pass_info) {
        this.pass_info = pass_info;
    }

    public int getP_time() {
        return p_time;
    }

    public void setP_time(int p_time) {
        this.p_time = p_time;
    }

    public String getP_title() {
        return p_title;
    }

    public void setP_title(String p_title) {
        this.p_title = p_title;
    }
    public int getBtsys_sid() {
        return btsys_sid;
    }

    public void setBtsys_sid(int btsys_sid) {
        this.btsys_sid = btsys_sid;
    }
    public int getExaminetime() {
        return examinetime;
    }

    public void setExaminetime(int examinetime) {
        this.examinetime = examinetime;
    }
    public int getPaperschedule() {
        return paperschedule;
    }

    public void setPaperschedule(int paperschedule) {
        this.paperschedule = paperschedule;
    }
    public int getKechengbfb() {
        return kechengbfb;
    }

    public void setKechengbfb(int kechengbfb) {
        this.kechengbfb = kechengbfb;
    }
    public int getPaperhour() {
        return paperhour;
    }

    public void setPaperhour(int paperhour) {
        this.paperhour = paperhour;
    }
    public String getShift_info() {
        return shift_info;
    }

    public void setShift_info(String shift_info) {
        this.shift_info = shift_info;
    }
    public int getPapercount() {
        return papercount;
    }

    public void setPapercount(int papercount) {
        this.papercount = papercount;
    }
    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    public int getClasshour() {
        return classhour;
    }

    public void setClasshour(int classhour) {
        this.classhour = classhour;
    }
    public int getSchedule() {
        return schedule;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }
    public int getAddtime() {
        return addtime;
    }

    public void setAddtime(int addtime) {
        this.addtime = addtime;
    }
    /**
     * Returns the boxed value as is; assigning it to a boolean while it is null throws
     * NullPointerException on unboxing.
     */
    public Boolean getIs_hidden() {
        return is_hidden;
    }

    public void setIs_hidden(Boolean is_hidden) {
        this.is_hidden = is_hidden;
    }
    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }
    public int getSubjecttime() {
        return subjecttime;
    }

    public void setSubjecttime(int subjecttime) {
        this.subjecttime = subjecttime;
    }
    public String getTasktime() {
        return tasktime;
    }

    public void setTasktime(String tasktime) {
        this.tasktime = tasktime;
    }
    /**
     * May also return null; unboxing it to long without a check throws NullPointerException.
     */
    public Long getAdd_time() {
        return add_time;
    }

    /**
     * Accepts null, which then prints as add_time=null in toString.
     */
    public void setAdd_time(Long add_time) {
        this.add_time = add_time;
    }
    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }
    public int getShitibfb() {
        return shitibfb;
    }

    public void setShitibfb(int shitibfb) {
        this.shitibfb = shitibfb;
    }
    public int getPaperid() {
        return paperid;
    }

    public void setPaperid(int paperid) {
        this.paperid = paperid;
    }
    public int getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(int subjectid) {
        this.subjectid = subjectid;
    }
    @Override
    public String toString() {
        // Prints 21 of the 27 fields, leaving out good_info, is_remind, nopass_info, p_time,
        // p_title and pass_info, so two beans that differ only there print alike. Strings are
        // quoted and numbers are not: sname "A" and id 5 print as sname='A', id=5.
        return "HomePageResponseBean{" +
                "btsys_sid=" + btsys_sid +
                ", examinetime=" + examinetime +
                ", paperschedule=" + paperschedule +
                ", kechengbfb=" + kechengbfb +
                ", paperhour=" + paperhour +
                ", shift_info='" + shift_info + '\'' +
                ", papercount=" + papercount +
                ", sname='" + sname + '\'' +
                ", id=" + id +
                ", classhour=" + classhour +
                ", schedule=" + schedule +
                ", addtime=" + addtime +
                ", is_hidden=" + is_hidden +
                ", tname='" + tname + '\'' +
                ", subjecttime=" + subjecttime +
                ", tasktime='" + tasktime + '\'' +
                ", add_time=" + add_time +
                ", tid=" + tid +
                ", shitibfb=" + shitibfb +
                ", paperid=" + paperid +
                ", subjectid=" + subjectid +
                '}';
    }
}
