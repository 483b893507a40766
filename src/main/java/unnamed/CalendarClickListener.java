package unnamed;

import android.view.View;

import com.necer.enumeration.CalendarState;

import app.cylania.account.usercenter.ui.view.calendar.CalendarListLayout;

/**
 * Buttons of the schedule calendar: 0 previous page, 1 next page, 2 the date text and 3 the
 * open row switch between the week and the month view, 4 goes back to today.
 */
public final class CalendarClickListener implements View.OnClickListener {
    private final CalendarListLayout layout;
    private final int kind;

    public CalendarClickListener(CalendarListLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                layout.calendar.toLastPager();
                break;
            case 1:
                layout.calendar.toNextPager();
                break;
            case 2:
            case 3:
                if (layout.calendar.getCalendarState() == CalendarState.MONTH) {
                    layout.calendar.toWeek();
                } else {
                    layout.calendar.toMonth();
                }
                break;
            default:
                layout.calendar.toToday();
                break;
        }
    }
}
