package com.torbetro.hushi.util;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Helpers for comparing CalendarDay values, working on each day's Calendar millisecond value.
 */
public class CalendarDayCompareUtil {

    /**
     * 判断2个CalendarDay是否是相同的
     *
     * @return true 是同一天 false 不是同一天
     */
    public static boolean is2CalendarDaySame(CalendarDay c1, CalendarDay c2) {
        boolean flag = false;
        if (c1.getYear() == c2.getYear() && c1.getMonth() == c2.getMonth() && c1.getDay() == c2.getDay()) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * 判断c1是否比c2早1天
     *
     * @return c1比c2早1天 true c1和c2不是这种关系 false
     */
    public static boolean isTheDay_CurrentDayBefore1Day(CalendarDay c1, CalendarDay c2) {
        boolean flag = false;
        long c1TimeInMillis = c1.getCalendar().getTimeInMillis();
        long c2TimeInMillis = c2.getCalendar().getTimeInMillis();
        // Exact equality: true only when c2 is exactly one calendar day after c1, for example when
        // both are midnight of consecutive days, whatever clock change lies between them.
        Calendar nextDay = GregorianCalendar.getInstance();
        nextDay.setTimeInMillis(c1TimeInMillis);
        nextDay.add(Calendar.DATE, 1);
        if (c2TimeInMillis == nextDay.getTimeInMillis()) {
            flag = true;
        }

        return flag;
    }

    /**
     * 判断c1是否比当前日期晚一天以上
     */
    public static boolean isTheDay_CurrentDayBefore1DayMore(CalendarDay c1) {
        GregorianCalendar currentDate = new GregorianCalendar();
        // Builds today from the date fields only, so the time of day is dropped; Calendar.MONTH is
        // zero-based, the same base CalendarDay.from is given here.
        CalendarDay c2 = CalendarDay.from(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE));
        long c1TimeInMillis = c1.getCalendar().getTimeInMillis();
        long c2TimeInMillis = c2.getCalendar().getTimeInMillis();
        // Strictly greater: a day exactly one day after today returns false, two days after
        // returns true.
        Calendar tomorrow = GregorianCalendar.getInstance();
        tomorrow.setTimeInMillis(c2TimeInMillis);
        tomorrow.add(Calendar.DATE, 1);
        if (c1TimeInMillis > tomorrow.getTimeInMillis()) {
            return true;
        }
        return false;
    }

    /**
     * 获取currentCalendarDay前一天的对象
     */
    public static CalendarDay getBeforeDay(CalendarDay currentCalendarDay) {
        long currentDayTime = currentCalendarDay.getCalendar().getTimeInMillis();
        // Steps back one calendar day, then takes the date fields from that instant in the default
        // time zone.
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeInMillis(currentDayTime);
        calendar.add(Calendar.DATE, -1);
        CalendarDay beforeDay = CalendarDay.from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        return beforeDay;
    }


}
