/*
 * Builds date and timestamp strings from Calendar or Time fields, and renders the default zone's
 * current UTC offset. Padded and unpadded variants sit side by side, so methods that look alike
 * give different widths for the same instant.
 */
package ai.velmerel.sdk.utils;

import android.text.format.Time;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * Left-pads to two digits: 7 gives "07", 0 gives "00", 12 gives "12"; values of 100 or more
     * are appended whole.
     */
    public static void appendTwoDigits(int number, RecycleStringBuilder dateSb) {
        if (number == 0) {
            dateSb.append("00");
        } else if (number < 10) {
            dateSb.append("0").append(number);
        } else {
            dateSb.append(number);
        }
    }

    public static String getCurrentDate() {
        RecycleStringBuilder dateSb = RecycleStringBuilder.Companion.obtain();
        Calendar c = CalendarUtils.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        dateSb.append(c.get(Calendar.YEAR)).append("-");
        // Calendar.MONTH counts from 0, so index 2 prints "03".
        appendTwoDigits(1 + c.get(Calendar.MONTH), dateSb);
        dateSb.append("-");
        appendTwoDigits(c.get(Calendar.DATE), dateSb);
        CalendarUtils.recycle(c);
        String dateStr = dateSb.toString();
        dateSb.recycle();
        return dateStr;
    }

    public static String getCurrentTimeString() {
        return getTimeString(System.currentTimeMillis());
    }

    /**
     * Nothing is padded: month index 2 and minute 5 print as "3" and "5". '_' joins date and time,
     * and milliseconds come last.
     */
    public static String getCurrentTimeStringX(long millis) {
        RecycleStringBuilder dateSb = RecycleStringBuilder.Companion.obtain();
        Calendar c = CalendarUtils.getInstance();
        c.setTimeInMillis(millis);
        dateSb.append(c.get(Calendar.YEAR)).append("-");
        dateSb.append(c.get(Calendar.MONTH) + 1).append("-");
        dateSb.append(c.get(Calendar.DATE)).append("_");
        dateSb.append(c.get(Calendar.HOUR_OF_DAY)).append("-");
        dateSb.append(c.get(Calendar.MINUTE)).append("-");
        dateSb.append(c.get(Calendar.SECOND)).append("-");
        dateSb.append(c.get(Calendar.MILLISECOND));
        String dateStr = dateSb.toString();
        dateSb.recycle();
        return dateStr;
    }

    public static String getHttpTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        // The offset is taken at the current instant, so it includes daylight saving and can
        // change across the year.
        int offset = tz.getOffset(Calendar.getInstance(tz).getTimeInMillis());
        String sign = offset >= 0 ? "+" : "-";
        // Java's % keeps the sign, so zones west of UTC give negative parts and Math.abs strips
        // them. For example, +5:30 is 19800000 ms, giving h 5 and min 30 and so "+0530". Likewise
        // -3:30 is -12600000 ms, giving h -3 and min -30 and so "-0330".
        int min = offset / (1000 * 60) % 60;
        int h = offset / (1000 * 60 * 60);
        String zone = String.format(Locale.US, "%02d%02d", Math.abs(h), Math.abs(min));
        return sign.concat(zone);
    }

    /**
     * Time.month is 0-based, nothing is padded and there are no milliseconds: hour 9, minute 5,
     * second 0 gives "9-5-0".
     */
    public static String getTimeString(long millis) {
        Time time = new Time();
        time.set(millis);
        StringBuilder dateSb = new StringBuilder();
        dateSb.append(time.year).append("-");
        dateSb.append(1 + time.month).append("-");
        dateSb.append(time.monthDay).append("_");
        dateSb.append(time.hour).append("-");
        dateSb.append(time.minute).append("-");
        dateSb.append(time.second);
        return dateSb.toString();
    }

    /**
     * Same offset as getHttpTimeZone, with a colon, for example "+05:30".
     */
    public static String getTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getOffset(Calendar.getInstance(tz).getTimeInMillis());
        String sign = offset >= 0 ? "+" : "-";
        int min = offset / (1000 * 60) % 60;
        int h = offset / (1000 * 60 * 60);
        String zone = String.format(Locale.US, "%02d:%02d", Math.abs(h), Math.abs(min));
        return sign.concat(zone);
    }

    /**
     * Dot-separated and unpadded, so month index 0 and day 9 give "1.9" after the year.
     */
    public static String longToDateString(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        StringBuilder dateBuilder = new StringBuilder();
        dateBuilder.append(c.get(Calendar.YEAR)).append(".")
                .append(c.get(Calendar.MONTH) + 1).append(".")
                .append(c.get(Calendar.DATE));
        return dateBuilder.toString();
    }

    public static String getCurrentTimeStringX() {
        RecycleStringBuilder dateSb = RecycleStringBuilder.Companion.obtain();
        Calendar c = CalendarUtils.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        dateSb.append(c.get(Calendar.YEAR)).append("-");
        appendTwoDigits(1 + c.get(Calendar.MONTH), dateSb);
        dateSb.append("-");
        appendTwoDigits(c.get(Calendar.DATE), dateSb);
        dateSb.append("_");
        appendTwoDigits(c.get(Calendar.HOUR_OF_DAY), dateSb);
        dateSb.append("-");
        appendTwoDigits(c.get(Calendar.MINUTE), dateSb);
        dateSb.append("-");
        appendTwoDigits(c.get(Calendar.SECOND), dateSb);
        dateSb.append("-");
        int millis = c.get(Calendar.MILLISECOND);
        // Milliseconds are padded to three digits: 7 gives "007", 45 gives "045", 123 stays "123".
        if (millis < 10) {
            dateSb.append("00").append(millis);
        } else if (millis < 100) {
            dateSb.append("0").append(millis);
        } else {
            dateSb.append(millis);
        }
        CalendarUtils.recycle(c);
        String dateStr = dateSb.toString();
        dateSb.recycle();
        return dateStr;
    }
}
