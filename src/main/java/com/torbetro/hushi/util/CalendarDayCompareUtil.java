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
     * 86,400,000 ms. A day on either side of a daylight-saving change is 23 or 25 hours, so
     * fixed-length arithmetic can be off by one hour there.
     */
    private static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24L;

    /**
     * 判断c1是否比c2早1天
     *
     * @return c1比c2早1天 true c1和c2不是这种关系 false
     */
    public static boolean isTheDay_CurrentDayBefore1Day(CalendarDay c1, CalendarDay c2) {
        boolean flag = false;
        long c1TimeInMillis = c1.getCalendar().getTimeInMillis();
        long c2TimeInMillis = c2.getCalendar().getTimeInMillis();
        // Exact equality: true only when c2 is exactly 86,400,000 ms after c1, for example when
        // both are midnight of consecutive days with no clock change between them.
        if ((c2TimeInMillis - c1TimeInMillis) == 1000 * 60 * 60 * 24L) {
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
        if ((c1TimeInMillis - c2TimeInMillis) > ONE_DAY_MILLIS) {
            return true;
        }
        return false;
    }

    /**
     * 获取currentCalendarDay前一天的对象
     */
    public static CalendarDay getBeforeDay(CalendarDay currentCalendarDay) {
        long currentDayTime = currentCalendarDay.getCalendar().getTimeInMillis();
        // Subtracts 24 hours, then takes the date fields from that instant in the default time
        // zone.
        long beforeDayTimeMillis = currentDayTime - ONE_DAY_MILLIS;
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeInMillis(beforeDayTimeMillis);
        CalendarDay beforeDay = CalendarDay.from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        return beforeDay;
    }


}
