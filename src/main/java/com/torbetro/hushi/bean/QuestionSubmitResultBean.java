/*
 * Maps the answer-submit response: a result code plus a nested data block with ranks and
 * percentage.
 */
package com.torbetro.hushi.bean;

/**
 * 题库提交结果
 */
public class QuestionSubmitResultBean {
    /*{"result":"1","data":{"total_pm":"6","my_pm":"6","bfb":"99%"}}*/

    public int result;
    public Data data;

    public class Data {
        public int total_pm = 0;
        public int my_pm = 0;
        public String bfb;
    }

}
