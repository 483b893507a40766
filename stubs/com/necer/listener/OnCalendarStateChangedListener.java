// Stand-in for NCalendar (com.necer.ncalendar), which no reachable registry serves.
package com.necer.listener;

import com.necer.enumeration.CalendarState;

public interface OnCalendarStateChangedListener {
    void onCalendarStateChange(CalendarState calendarState);
}
