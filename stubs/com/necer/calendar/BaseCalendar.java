// Stand-in for NCalendar (com.necer.ncalendar), which no reachable registry serves.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.necer.enumeration.CalendarState;
import com.necer.enumeration.CheckModel;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.listener.OnCalendarStateChangedListener;
import com.necer.painter.CalendarPainter;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Calendar page of a month (weeks Sunday first) or of one week. A tap checks a date, a
 * horizontal fling turns the page; the painter draws every cell.
 */
public class BaseCalendar extends View {
    private CalendarPainter painter;
    private CheckModel checkModel = CheckModel.SINGLE_DEFAULT_CHECKED;
    private boolean defaultCheckedFirstDate;
    private boolean weekHoldEnable;
    private CalendarState state = CalendarState.MONTH;
    private LocalDate pageDate = new LocalDate();
    private LocalDate checkedDate = pageDate;
    private boolean initialized;
    private OnCalendarChangedListener onCalendarChangedListener;
    private OnCalendarStateChangedListener onCalendarStateChangedListener;
    private final int rowHeight;
    private final GestureDetector gestureDetector;

    public BaseCalendar(Context context) {
        this(context, null);
    }

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every row is a fixed 50dp here, and no calendar attributes are read from attrs.
        // NCalendar sizes its calendars from its own XML attributes.
        rowHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                // A fling swaps the page at once and redraws. NCalendar's calendars turn pages
                // through a ViewPager, with a sliding animation.
                turnPage(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
    }

    public void setCalendarPainter(CalendarPainter painter) {
        this.painter = painter;
        invalidate();
    }

    public void setCheckMode(CheckModel checkModel) {
        this.checkModel = checkModel;
    }

    public void setDefaultCheckedFirstDate(boolean defaultCheckedFirstDate) {
        this.defaultCheckedFirstDate = defaultCheckedFirstDate;
    }

    /** With true a month page always has six rows, so its height does not change between months. */
    public void setWeekHoldEnable(boolean weekHoldEnable) {
        this.weekHoldEnable = weekHoldEnable;
        requestLayout();
    }

    /** Shows and checks the date, given as yyyy-MM-dd. */
    public void setInitializeDate(String formatDate) {
        checkedDate = new LocalDate(formatDate);
        pageDate = checkedDate;
        refresh(DateChangeBehavior.API);
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        onCalendarChangedListener = listener;
    }

    public void setOnCalendarStateChangedListener(OnCalendarStateChangedListener listener) {
        onCalendarStateChangedListener = listener;
    }

    public CalendarState getCalendarState() {
        return state;
    }

    public void toWeek() {
        setState(CalendarState.WEEK);
    }

    public void toMonth() {
        setState(CalendarState.MONTH);
    }

    public void toLastPager() {
        turnPage(-1);
    }

    public void toNextPager() {
        turnPage(1);
    }

    public void toToday() {
        checkedDate = new LocalDate();
        pageDate = checkedDate;
        refresh(DateChangeBehavior.API);
    }

    /** Redraws the cells, for example after the painter's data changed. */
    public void notifyCalendar() {
        invalidate();
    }

    /** Every date shown on the current page, in order. */
    public List<LocalDate> getCurrPagerDateList() {
        List<LocalDate> dates = new ArrayList<>();
        LocalDate first = firstShownDate();
        for (int i = 0, n = rowCount() * 7; i < n; i++) dates.add(first.plusDays(i));
        return dates;
    }

    private void setState(CalendarState newState) {
        if (state == newState) return;
        state = newState;
        if (checkedDate != null) pageDate = checkedDate;
        requestLayout();
        invalidate();
        if (onCalendarStateChangedListener != null) onCalendarStateChangedListener.onCalendarStateChange(newState);
    }

    private void turnPage(int direction) {
        if (state == CalendarState.MONTH) {
            LocalDate month = pageDate.plusMonths(direction).withDayOfMonth(1);
            int day = checkedDate == null ? 1 : checkedDate.getDayOfMonth();
            pageDate = month.withDayOfMonth(Math.min(day, month.dayOfMonth().getMaximumValue()));
        } else {
            pageDate = pageDate.plusWeeks(direction);
        }
        if (checkModel == CheckModel.SINGLE_DEFAULT_CHECKED) {
            checkedDate = defaultCheckedFirstDate ? firstPageDate() : pageDate;
        }
        refresh(DateChangeBehavior.PAGE);
    }

    private void onTap(float x, float y) {
        int column = (int) (x / (getWidth() / 7f));
        int row = (int) (y / rowHeight);
        if (column < 0 || column > 6 || row < 0 || row >= rowCount()) return;
        LocalDate date = firstShownDate().plusDays(row * 7 + column);
        checkedDate = date;
        if (state == CalendarState.WEEK || date.getMonthOfYear() != pageDate.getMonthOfYear()) pageDate = date;
        refresh(DateChangeBehavior.CLICK);
    }

    private void refresh(DateChangeBehavior behavior) {
        requestLayout();
        invalidate();
        if (onCalendarChangedListener != null && initialized) {
            LocalDate checked = checkedDate != null && getCurrPagerDateList().contains(checkedDate) ? checkedDate : null;
            onCalendarChangedListener.onCalendarChange(this, pageDate.getYear(), pageDate.getMonthOfYear(), checked, behavior);
        }
    }

    /** First date of the page: the 1st of the month, or the week's Sunday. */
    private LocalDate firstPageDate() {
        return state == CalendarState.MONTH ? pageDate.withDayOfMonth(1) : firstShownDate();
    }

    private LocalDate firstShownDate() {
        LocalDate anchor = state == CalendarState.MONTH ? pageDate.withDayOfMonth(1) : pageDate;
        return anchor.minusDays(anchor.getDayOfWeek() % 7);
    }

    private int rowCount() {
        if (state == CalendarState.WEEK) return 1;
        if (weekHoldEnable) return 6;
        LocalDate first = pageDate.withDayOfMonth(1);
        return (first.getDayOfWeek() % 7 + first.dayOfMonth().getMaximumValue() + 6) / 7;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!initialized) {
            initialized = true;
            post(() -> refresh(DateChangeBehavior.INITIALIZE));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(rowCount() * rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (painter == null) return;
        LocalDate today = new LocalDate();
        List<LocalDate> checked = checkedDate == null ? Collections.emptyList() : Collections.singletonList(checkedDate);
        List<LocalDate> dates = getCurrPagerDateList();
        float cellWidth = getWidth() / 7f;
        // This stub keeps no date range, so onDrawDisableDate is never called. NCalendar calls it
        // for dates outside the interval set with setDateInterval.
        for (int i = 0; i < dates.size(); i++) {
            LocalDate date = dates.get(i);
            float left = (i % 7) * cellWidth;
            float top = (i / 7) * rowHeight;
            RectF rect = new RectF(left, top, left + cellWidth, top + rowHeight);
            if (date.equals(today)) {
                painter.onDrawToday(canvas, rect, date, checked);
            } else if (state == CalendarState.WEEK || date.getMonthOfYear() == pageDate.getMonthOfYear()) {
                painter.onDrawCurrentMonthOrWeek(canvas, rect, date, checked);
            } else {
                painter.onDrawLastOrNextMonth(canvas, rect, date, checked);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
