/*
 * Draws each calendar day cell in three layers: an optional filled circle behind a selected day,
 * the day number, and a coloured status dot below the number when a CalendarInfo is stored for
 * that date. The three per-cell callbacks from the calendar library run the same sequence and
 * differ only in the today flag and in whether the cell is drawn at full or reduced alpha. Day
 * data comes in through setDayInfo. The selection circle is drawn only after setSelectedDay has
 * been given a non-null date.
 */
package app.cylania.account.usercenter.ui.view.calendar.painter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.cylania.R;
import app.cylania.account.usercenter.ui.view.calendar.CalendarInfo;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.UIUtils;

import com.necer.painter.CalendarPainter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.joda.time.LocalDate;

public class ClassInfoPainter implements CalendarPainter {
    public final Paint circlePaint;
    public final Paint statusPaint;
    protected Paint mTextPaint;
    public LocalDate selectedDay;
    public final Context context;
    /**
     * Keyed by date, so a lookup with any equal LocalDate finds the entry. Calling setDayInfo
     * again for the same date replaces the earlier info.
     */
    public final HashMap<org.joda.time.LocalDate, CalendarInfo> dayInfoMap;

    /**
     * Pixel radii are computed once from dp values, and the dot's vertical offset is derived from
     * both of them.
     */
    public final int circleRadius;
    public final int dotRadius;

    public ClassInfoPainter(final Context context) {
        this.context = context;
        circlePaint = createPaint();
        statusPaint = createPaint();
        mTextPaint = createPaint();
        circleRadius = UIUtils.dp2px(context, 15f);
        dotRadius = UIUtils.dp2px(context, 4f);

        dayInfoMap = new HashMap<>();
        dayInfoMap.clear();
    }

    /**
     * Shared setup for all three paints. Centre alignment lets drawText take the cell's centre x
     * directly.
     */
    public static Paint createPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    public final void drawSelectionCircle(Canvas canvas, RectF rect, LocalDate date, boolean isSelected, boolean isCurrentMonthOrWeek) {
        if (isSelected) {
            // Compares the date against the device's current date. Calendar months are 0-based and
            // Joda months are 1-based, so March gives 2 + 1 = 3, which matches getMonthOfYear() =
            // 3.
            if (Calendar.getInstance().get(Calendar.YEAR) == date.getYear() &&
                    Calendar.getInstance().get(Calendar.MONTH) + 1 == date.getMonthOfYear() &&
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == date.getDayOfMonth()) {
                circlePaint.setColor(Color.parseColor("#0551FF"));
            } else {
                circlePaint.setColor(Color.parseColor("#383C40"));
            }
            // An alpha of 100 out of 255 (about 39% opacity) dims cells that fall outside the
            // current month or week.
            circlePaint.setAlpha(isCurrentMonthOrWeek ? 255 : 100);
            canvas.drawCircle(rect.centerX(), rect.centerY(), circleRadius, circlePaint);
        }
    }

    public final void drawStatusDot(Canvas canvas, RectF rect, LocalDate date, boolean isCurrentMonthOrWeek) {
        CalendarInfo calendarInfo = dayInfoMap.get(date);
        if (calendarInfo != null) {
            int status = calendarInfo.getStatus();
            // Each status code 0 to 3 picks one colour. Any other value leaves statusPaint with
            // whatever colour it last had, because the paint is shared across cells.
            if (status == 1) {
                statusPaint.setColor(AndroidApiAdapter.getColor(R.color.color_C6C6C6));
            }

            if(status == 2) {
                statusPaint.setColor(AndroidApiAdapter.getColor(R.color.color_0551FF));
            }

            if(status == 3) {
                statusPaint.setColor(AndroidApiAdapter.getColor(R.color.color_FFF6E00));
            }

            if(status == 0) {
                statusPaint.setColor(AndroidApiAdapter.getColor(R.color.color_FFFFFF));
            }

            // With radii of 15dp and 4dp, the dot's centre sits 15 + 8 = 23dp below the cell
            // centre. Its top edge is then at 19dp, which is 4dp below the bottom of the circle.
            int dotOffsetY = circleRadius + dotRadius * 2;
            statusPaint.setAlpha(isCurrentMonthOrWeek ? 255 : 100);
            canvas.drawCircle(rect.centerX(), rect.centerY() + dotOffsetY, dotRadius, statusPaint);
        }
    }

    public final void drawDayNumber(Canvas canvas, RectF rect, LocalDate date, boolean isToday, boolean isSelected, boolean isCurrentMonthOrWeek) {
        // The text size is set on every call because mTextPaint is shared and reused for every
        // cell.
        mTextPaint.setTextSize(UIUtils.dp2px(context, 16f));
        // Colour priority: a selected day is white so it shows on the circle; today, when not
        // selected, is blue; every other day is black.
        if (!isSelected && isToday) {
            mTextPaint.setColor(AndroidApiAdapter.getColor(R.color.color_0551FF));
        } else {
            mTextPaint.setColor(isSelected ? Color.WHITE : Color.BLACK);
        }
        mTextPaint.setAlpha(isCurrentMonthOrWeek ? 255 : 100);
        String text = date.getDayOfMonth() + "";
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // Font top is negative and bottom is positive, so subtracting their half-sum centres the
        // glyph box. For example, top = -40 and bottom = 10 put the baseline 15px below centerY.
        int baseLineY = (int) (rect.centerY() - top / 2 - bottom / 2);
        canvas.drawText(text, rect.centerX(), baseLineY, mTextPaint);
    }

    @Override
    public void onDrawToday(Canvas canvas, RectF rectF, LocalDate date, List<LocalDate> selectedList) {
        // No circle is drawn until setSelectedDay gets a non-null date, even for dates that are in
        // selectedList.
        if (selectedDay != null) {
            drawSelectionCircle(canvas, rectF, date, selectedList.contains(date), true);
        }
        drawDayNumber(canvas, rectF, date, true, selectedList.contains(date), true);
        boolean noSelect = selectedList.contains(date);
        drawStatusDot(canvas, rectF, date, true);
    }

    @Override
    public void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rectF, LocalDate date, List<LocalDate> selectedList) {
        if (selectedDay != null) {
            drawSelectionCircle(canvas, rectF, date, selectedList.contains(date), true);
        }
        drawDayNumber(canvas, rectF, date, false, selectedList.contains(date), true);
        boolean noSelect = selectedList.contains(date);
        drawStatusDot(canvas, rectF, date, true);
    }

    @Override
    public void onDrawLastOrNextMonth(Canvas canvas, RectF rectF, LocalDate date, List<LocalDate> selectedList) {
        if (selectedDay != null) {
            // Cells from the adjacent months pass false, so both the circle and the dot are
            // dimmed.
            drawSelectionCircle(canvas, rectF, date, selectedList.contains(date), false);
        }
        drawDayNumber(canvas, rectF, date, false, selectedList.contains(date), false);
        boolean noSelect = selectedList.contains(date);
        drawStatusDot(canvas, rectF, date, false);
    }

    /**
     * Disabled dates are left blank.
     */
    @Override
    public void onDrawDisableDate(Canvas canvas, RectF rectF, LocalDate date) {
    }

    public void setDayInfo(LocalDate date, CalendarInfo info) {
        dayInfoMap.put(date, info);
    }

    public void setSelectedDay(LocalDate selectedDay) {
        this.selectedDay = selectedDay;
    }
}
