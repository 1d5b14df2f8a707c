/*
 * Marks each day contained in the given set with a dot: the calendar asks shouldDecorate for each
 * day, and decorate adds the same dot span to every day that passed.
 */
package com.torbetro.hushi.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.torbetro.hushi.R;

import java.util.Collection;
import java.util.HashSet;

/**
 * Marks the given days (the signed-in days of the sign calendar) with a red dot under the number.
 */
public class EventDecorator implements DayViewDecorator {

    private final HashSet<CalendarDay> mDates;
    private final int mColor;
    private final float mRadius;

    public EventDecorator(Context context, Collection<CalendarDay> dates) {
        // Copied into a HashSet so each day check is a hash lookup and later changes to the
        // caller's collection have no effect.
        mDates = new HashSet<CalendarDay>(dates);
        mColor = ContextCompat.getColor(context, R.color.red);
        // The dot radius is 3dp, in pixels for this screen.
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Matching relies on CalendarDay equality, so a day matches whatever instance the calendar
        // passes.
        return mDates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(mRadius, mColor));
    }
}
