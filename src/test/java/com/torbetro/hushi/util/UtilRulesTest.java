/*
 * Plain JUnit checks, with no activity, of the word filter, the number checks and the date
 * helpers. Only the date test changes global state (the default time zone), and it restores it in
 * finally.
 */
package com.torbetro.hushi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torbetro.hushi.util.sensitive_word_check.SensitivewordFilter;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.TimeZone;

import org.junit.Test;

/** The rules of the foundation classes that jobs rest on: the chat filter, phone and ID checks, numbers and dates. */
public class UtilRulesTest {

    @Test
    public void sensitiveWordsAreFoundByShortestOrLongestMatch() {
        SensitivewordFilter filter = new SensitivewordFilter(Arrays.asList("中国", "中国人", "作弊", " "));
        // The space in this text is not flagged, although " " is in the word list.
        assertFalse(filter.isContaintSensitiveWord("认真复习 考试顺利", 1));
        assertTrue(filter.isContaintSensitiveWord("有人作弊吗", 1));
        // Mode 1 gives the shortest match, "中国", and mode 2 the longest, "中国人". Results are sets,
        // so the repeated 作弊 below counts once.
        assertEquals(Collections.singleton("中国"), filter.getSensitiveWord("我是中国人", 1));
        assertEquals(Collections.singleton("中国人"), filter.getSensitiveWord("我是中国人", 2));
        assertEquals(new HashSet<>(Arrays.asList("作弊", "中国")), filter.getSensitiveWord("作弊的中国学生又作弊", 1));
    }

    @Test
    public void phoneAndIdNumbersAreChecked() {
        assertTrue(CheckUtil.isMobileNO("13812345678"));
        assertFalse(CheckUtil.isMobileNO("12812345678"));
        assertFalse(CheckUtil.isMobileNO("1381234567"));
        // isMobile accepts the 128 prefix that isMobileNO refuses, so it is the looser of the two
        // checks.
        assertTrue(CheckUtil.isMobile("12812345678"));
        assertTrue(CheckUtil.isNID("11010519491231002X"));
        assertTrue(CheckUtil.isNID("11010519491231002x"));
        assertFalse(CheckUtil.isNID("110105194912310021"));
        assertFalse(CheckUtil.isNID("11010519491231002"));
        // The middle four of eleven digits are masked; a shorter number comes back unchanged.
        assertEquals("138****5678", NumUtil.getPartPasswordNum("13812345678"));
        assertEquals("1381", NumUtil.getPartPasswordNum("1381"));
        assertEquals("12.50", NumUtil.return2InString(12.5));
        assertEquals("03", NumUtil.return2InStringWith0Before(3));
    }

    @Test
    public void datesAreFormattedAndParsed() {
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // 1500000000000 ms is 02:40 UTC on 2017-07-14, which is 10:40 in Shanghai at UTC+8. So
            // stringToLong of 10:00 is 40 minutes less, and a string in another pattern gives 0.
            assertEquals("2017-07-14 10:40", DateUtil.longToDate(1500000000000L));
            assertEquals("星期五", DateUtil.getWeek(1500000000000L));
            assertEquals(1500000000000L - 40 * 60 * 1000L, DateUtil.stringToLong("2017-07-14-10:00"));
            assertEquals(0, DateUtil.stringToLong("2017/07/14 10:00"));
            // 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s.
            assertEquals("01:02:05", DateUtil.calculatTime(3725000));
            long now = System.currentTimeMillis();
            assertEquals("刚刚", DateUtil.friendly_time(now - 5000));
            // The extra second puts the age clearly past 5 minutes and past 3 days, so the whole
            // units still come out as 5 and 3.
            assertEquals("5分钟前", DateUtil.friendly_time(now - 5 * 60 * 1000L - 1000));
            assertEquals("3天前", DateUtil.friendly_time(now - 3 * 24 * 3600 * 1000L - 1000));
            assertEquals("2017-07-14", DateUtil.friendly_time(1500000000000L));
        } finally {
            TimeZone.setDefault(before);
        }
    }
}
