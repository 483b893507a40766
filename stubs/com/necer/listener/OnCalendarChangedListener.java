// Stand-in for NCalendar (com.necer.ncalendar), which no reachable registry serves.
package com.necer.listener;

import com.necer.calendar.BaseCalendar;
import com.necer.enumeration.DateChangeBehavior;

import org.joda.time.LocalDate;

public interface OnCalendarChangedListener {
    /** year and month are the shown page's; localDate is the checked date, or null. */
    void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate,
            DateChangeBehavior dateChangeBehavior);
}
