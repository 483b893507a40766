// Stand-in for NCalendar (com.necer.ncalendar), which no reachable registry serves.
package com.necer.enumeration;

/** One checked date; DEFAULT_CHECKED also checks a date of each page the user turns to. */
public enum CheckModel {
    SINGLE_DEFAULT_CHECKED, SINGLE_DEFAULT_UNCHECKED
}
