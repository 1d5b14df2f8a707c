/*
 * Holds one ranking row for a paper, with rank, score and time used all kept as Strings.
 */
package com.torbetro.hushi.bean;

public class QuestionTopBean {
    /*{"paiming":"1","paperid":"4","p_title":"第一章基本要求及特点  第二章测绘技术及方法","score":"100","use_time":"0"}*/

    public String paiming;
    public String paperid;
    public String p_title;
    public String score;
    public String use_time;

}
