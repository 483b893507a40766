// Stand-in for NCalendar (com.necer.ncalendar), which no reachable registry serves.
package com.necer.enumeration;

/** A calendar shows a whole month or a single week. */
public enum CalendarState {
    MONTH, WEEK
}
