/*
 * Builds Chinese display text, and one colour, from plain numbers such as course counts, minutes,
 * sign-in days, correct-answer rates and answer counts. It also adds two string helpers: a
 * character-set comparison and a full-width to half-width converter. Every method is static and
 * keeps no state.
 */
package com.torbetro.hushi.util;

import android.graphics.Color;

import com.torbetro.hushi.tab3_study.TestPaperResultModule;

import java.util.HashSet;
import java.util.Set;

public class MyStringUtil {

    /**
     * Returns only the decimal digits of day, e.g. 7 gives "7"; no unit is appended.
     */
    public static String addDayChar(int day) {
        return day + "";
    }

    public static String string(int arg) {
        return String.valueOf(arg);
    }

    public static String string(long arg) {
        return String.valueOf(arg);
    }

    public static String addCourseStr(int courseCount) {
        return "/" + courseCount + "课时";
    }

    public static String addMinuteStr(int staryTime) {
        return staryTime + "分钟";
    }

    public static String addQuestionStr(int challengeNum) {
        return challengeNum + "道题";
    }
    public static String getCalendarTitleStr(int month) {
        return month + "月签到日历";
    }

    public static String getContinueSignedDaysStr(int signDays) {
        return "您已连续签到 " + signDays + " 天";
    }
    public static String getContinueSignedDaysStr2(int signDays) {
        return "连续签到 " + signDays + " 天";
    }
    public static String getRightPercentStr(int rightRate) {
        return "正确率" + rightRate+ "%";
    }

    /**
     * Rates of 60 and above give the green colour and anything lower gives the red one, so 59 is
     * red and 60 is green. The same threshold of 60 decides the passing branch in the two methods
     * below.
     */
    public static int getRightPercentColor(int rightRate) {
        if(rightRate >= 60){
            return Color.parseColor("#00cc00");
        }else{
            return Color.parseColor("#ff0000");
        }
    }
    /**
     * Three bands: 80 or more gives "优秀", 60 to 79 gives "及格", and below 60 gives "不及格" unless
     * state is 2, in which case the text is empty. For example, a rate of 45 with state 2 returns
     * "".
     */
    public static String getScoreLevelStr(int rightRate, int state) {
        if(rightRate >= 80){
            return "优秀";
        }else if(rightRate >= 60){
            return "及格";
        }else{
            if(state == 2){
                return "";
            }
            return "不及格";
        }
    }

    /**
     * At 60 or more the state is ignored; below 60, state 1 gives "安抚" and every other state,
     * including 2, gives "未答题".
     */
    public static String getScoreActionStr(int rate, int state) {
        if(rate >= 60){
            return "炫耀";
        }else{
            if(state == 1){
                return "安抚";
            }
            return "未答题";
        }
    }
    /**@deprecated  请使用  如下getAnswerResultStr(int total_count, int error_count, int not_do_count) */
    @Deprecated
    public static String getAnswerResultStr(TestPaperResultModule module) {
        return "总答题数"
                .concat(String.valueOf(module.getTotal_count()))
                .concat("题,做错")
                .concat(String.valueOf(module.getError_count()))
                .concat("题,未做")
                .concat(String.valueOf(module.getNot_do_count()))
                .concat("题");
    }
    public static String getAnswerResultStr(int total_count,int error_count,int not_do_count) {
        return "总答题数"
                .concat(String.valueOf(total_count))
                .concat("题,做错")
                .concat(String.valueOf(error_count))
                .concat("题,未做")
                .concat(String.valueOf(not_do_count))
                .concat("题");
    }

    /** 判断两个字符串相互包含完全相同的字符
     * true说明两个字符串包含相同的字符集合
     * false说明两个字符串包含的字符中有不同的字符
     */
    public static boolean isEqualIgnoreOrder(String str1, String str2) {
        // Each string is reduced to its set of distinct characters, so order and repeat counts are
        // ignored: "aab" and "ba" give true, while "ab" and "abc" give false. A null argument
        // throws NullPointerException at the length call.
        Set<Character> setStr1 = new HashSet<>();
        Set<Character> setStr2 = new HashSet<>();

        for (int i = 0; i < str1.length(); i++) {
            setStr1.add(str1.charAt(i));
        }
        for (int i = 0; i < str2.length(); i++) {
            setStr2.add(str2.charAt(i));
        }
        return setStr1.size() == setStr2.size() && setStr1.equals(setStr2);
    }

    /** 全角转半角 */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space, code point 12288, becomes an ordinary space. Characters from
            // 65281 to 65374, the full-width forms of printable ASCII, are shifted down by 65248,
            // so full-width 'Ａ' (65313) becomes 'A' (65); all other characters are copied
            // unchanged.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    public static String getBtnText(boolean isFromPhaseTest) {
        if(isFromPhaseTest){
            return "开始答题";
        }else{
            return "重新答题";
        }
    }



}
