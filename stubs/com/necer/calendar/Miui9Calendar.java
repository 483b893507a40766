// Stand-in for NCalendar (com.necer.ncalendar), which no reachable registry serves.
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;

/** The month/week calendar the app places in its layouts. */
public class Miui9Calendar extends BaseCalendar {
    public Miui9Calendar(Context context) {
        super(context);
    }

    public Miui9Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
