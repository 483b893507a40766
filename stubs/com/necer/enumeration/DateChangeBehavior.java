// Stand-in for NCalendar (com.necer.ncalendar), which no reachable registry serves.
package com.necer.enumeration;

/** What changed the checked date or page: the first display, a tap, a page turn, or code. */
public enum DateChangeBehavior {
    INITIALIZE, CLICK, PAGE, API
}
