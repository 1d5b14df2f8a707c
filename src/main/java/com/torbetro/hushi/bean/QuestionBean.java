/*
 * Carries one exam question with its options, answer, analysis and statistics in public fields,
 * most of them strings even when the value is numeric. Eanswer is a non-static inner class, so
 * each option set belongs to an enclosing QuestionBean. Both classes implement Serializable, so a
 * whole question, options included, can be put into an Intent. Serializing an Eanswer also writes
 * its enclosing question.
 */
package com.torbetro.hushi.bean;

import java.io.Serializable;

/**
 * 试卷的一道题 (QUESTION 返回的 data[] 中的一项). Passed between the answer, score and analysis pages
 * in Intents, so it is Serializable. e_result holds the right option letters, e.g. "A" or "ACD".
 */
public class QuestionBean implements Serializable {

    public String id;
    public String examid;
    public String paperid;
    public String e_id;
    public String e_title;
    /** 选项 A..H */
    public Eanswer eanswer;
    /** 选项个数, 4..8 */
    public String e_answer_count;
    /** 正确答案 */
    public String e_result;
    /** "0" 单选 */
    public String e_exam_type;
    public String e_analyze;
    /** 多少百分比的老师觉得会考 */
    public String e_probability;
    /** "有用" 的次数 */
    public String e_good;
    public String e_fenzhi;
    public String e_classid;
    public String e_typeid;
    public String e_status;
    public String addtime;

    /**
     * Leaves every field null, including eanswer, so code that reads the options must allow for a
     * missing option set.
     */
    public QuestionBean() {
    }

    public String getE_id() {
        return e_id;
    }

    public String getExamid() {
        return examid;
    }

    /**
     * 题目的选项文字; an option the question does not have stays null.
     */
    public class Eanswer implements Serializable {
        /**
         * The fields use the same letters as e_result, so an e_result of "AC" points to getA() and
         * getC().
         */
        private String A;
        private String B;
        private String C;
        private String D;
        private String E;
        private String F;
        private String G;
        private String H;

        /**
         * Needs an enclosing QuestionBean; code outside the class creates one as question.new
         * Eanswer().
         */
        public Eanswer() {
        }

        public String getA() {
            return A;
        }

        public void setA(String a) {
            A = a;
        }

        public String getB() {
            return B;
        }

        public void setB(String b) {
            B = b;
        }

        public String getC() {
            return C;
        }

        public void setC(String c) {
            C = c;
        }

        public String getD() {
            return D;
        }

        public void setD(String d) {
            D = d;
        }

        public String getE() {
            return E;
        }

        public void setE(String e) {
            E = e;
        }

        public String getF() {
            return F;
        }

        public void setF(String f) {
            F = f;
        }

        public String getG() {
            return G;
        }

        public void setG(String g) {
            G = g;
        }

        public String getH() {
            return H;
        }

        public void setH(String h) {
            H = h;
        }
    }
}
