/*
 * A ProxyUniqList of CalendarDay values that drops a day repeated right after itself. Inside this
 * class the name CalendarDayAdapter resolves to the nested class below, not the same-named
 * top-level class in this package; both derive the same millisecond id.
 */
package com.torbetro.hushi.proxy.uniq_calendar;

import com.torbetro.hushi.proxy.ProxyUniqList;
import com.prolificinteractive.materialcalendarview.CalendarDay;

public class CalendarDayProxyUniqList extends ProxyUniqList<CalendarDay> {
    @Override
    public Adapter<CalendarDay> getAdapter(CalendarDay instance) {
        return new CalendarDayAdapter(instance);
    }

    class CalendarDayAdapter extends ProxyUniqList.Adapter<CalendarDay> {

        public CalendarDayAdapter(CalendarDay instance) {
            super(instance);
        }

        @Override
        protected long getUniqId() {
            return instance.getCalendar().getTimeInMillis();
        }
    }
}
