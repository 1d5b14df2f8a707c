/*
 * Gives a CalendarDay the id of its Calendar's time in milliseconds, so two days match only when
 * those exact instants are equal.
 */
package com.torbetro.hushi.proxy.uniq_calendar;

import com.torbetro.hushi.proxy.ProxyUniqList;
import com.prolificinteractive.materialcalendarview.CalendarDay;

public class CalendarDayAdapter extends ProxyUniqList.Adapter<CalendarDay>{

    public CalendarDayAdapter(CalendarDay instance) {
        super(instance);
    }

    @Override
    protected long getUniqId() {
        return instance.getCalendar().getTimeInMillis();
    }
}
