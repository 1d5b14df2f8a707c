/*
 * Carries the result of a finished paper: counts of total, wrong, right and empty answers, the
 * score, rankings, a percentage and message texts.
 */
package com.torbetro.hushi.bean;

/**
 * 试卷已答完时的结果实体类
 */
public class PaperAnsweredResultBean{
	public int use_time;
	public int id;
	public String paperid;
	public int memid;
	public int total_count;
	public int error_count;
	public int true_count;
	public int empty_count;
	public String answer_time;
	public String pass_info;
	public String nopass_info;
	public String good_info;
	public int score;
	public int total_pm;//总排名
	public int my_pm;//我的排名
	/**
	 * bfb is a float here, while QuestionSubmitResultBean keeps its bfb as a String.
	 */
	public float bfb;//百分比
	public int is_remind;
	public int show_analysis;
	public String p_title;
	public int p_time;

    public PaperAnsweredResultBean() {
    }

}
