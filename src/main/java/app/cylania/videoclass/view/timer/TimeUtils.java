/*
 * Static helpers that split millisecond or second spans into day, hour, minute and second parts,
 * and that format instants as date strings. The span methods use integer division and remainders,
 * so parts are truncated except where Math.ceil rounds minutes up. The date methods build a new
 * SimpleDateFormat on each call, which uses the default time zone. getUiTimeStr and
 * getUiTimeStr_HHMMSS reuse one static buffer.
 */
package app.cylania.videoclass.view.timer;

import app.cylania.R;
import app.cylania.base.AppContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.CommonUtils;
import unnamed.ReportUtils;

public class TimeUtils {
    /**
     * Pattern shared by timeYMDChinese and getCurrentTime.
     */
    public static final String FOTMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Static state shared by the two getUiTimeStr methods; each call clears it before use, so
     * calls from different threads must not overlap.
     */
    public static StringBuffer sharedBuffer;

    /**
     * 根据传入的两个时间的差值，返回Day对象
     *
     * @param endTime 结束时间
     * @return 返回时间差
     */
    public static Day dateDiff(String startTime, String endTime, String format) {
        //按照传入的格式生成一个simpledateformate对象
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Example: a difference of 90,061,000 ms gives day 1, hour 1, min 1, sec 1 and a total of
        // 90,061 seconds.
        long nd = 1000 * 24 * 60 * 60;//一天的毫秒数
        long nh = 1000 * 60 * 60;//一小时的毫秒数
        long nm = 1000 * 60;//一分钟的毫秒数
        long ns = 1000;//一秒钟的毫秒数
        long diff;
        //获得两个时间的毫秒时间差异
        try {
            // Both strings are parsed with the same pattern and default time zone; a string the
            // pattern cannot parse ends in the catch block, so callers get null.
            diff = sdf.parse(endTime).getTime() - sdf.parse(startTime).getTime();
            long day = diff / nd;//计算差多少天
            long hour = diff % nd / nh;//计算差多少小时
            long min = diff % nd % nh / nm;//计算差多少分钟
            long sec = diff % nd % nh % nm / ns;//计算差多少秒
            long seconds = diff / ns;
            return new Day(day, hour, min, sec, seconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据传入的两个毫秒时间的差值，返回Day对象
     *
     * @param endTime 结束时间
     * @return 返回时间差
     */
    public static Day dateLongDiff(long startTime, long endTime, String format) {
        //按照传入的格式生成一个simpledateformate对象
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Uses the same split as dateDiff, but on two millisecond values that need no parsing, so
        // it never returns null.
        long nd = 1000 * 24 * 60 * 60;//一天的毫秒数
        long nh = 1000 * 60 * 60;//一小时的毫秒数
        long nm = 1000 * 60;//一分钟的毫秒数
        long ns = 1000;//一秒钟的毫秒数
        long diff;
        //获得两个时间的毫秒时间差异
        diff = endTime - startTime;
        long day = diff / nd;//计算差多少天
        long hour = diff % nd / nh;//计算差多少小时
        long min = diff % nd % nh / nm;//计算差多少分钟
        long sec = diff % nd % nh % nm / ns;//计算差多少秒
        long second = diff / ns;
        return new Day(day, hour, min, sec, second);
    }

    public static String formatTime(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        // Example: 3,723,004 ms becomes 0 days, 1 hour, 2 minutes, 3 seconds and 4 ms, shown as
        // 1小时2分钟3秒4毫秒; zero parts are skipped, so 0 gives an empty string. A null ms fails when it
        // is unboxed.
        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        }
        if (minute > 0) {
            sb.append(minute + "分钟");
        }
        if (second > 0) {
            sb.append(second + "秒");
        }
        if (milliSecond > 0) {
            sb.append(milliSecond + "毫秒");
        }
        return sb.toString();
    }

    public static long getMinuteLong(int minutes) {
        // Returns seconds. The product is computed in int before widening, so it wraps above
        // 35,791,394 minutes.
        return minutes * 60;
    }

    public static String formatTimeHour(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Long hour = ms / hh;
        // Minutes round up with no carry into hours: 3,660,001 ms gives 1 hour and 2 minutes, and
        // 3,599,001 ms gives 60 minutes with no hour part.
        double minute = Math.ceil((double) (ms - hour * hh) / mi);
        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            sb.append(hour);
            sb.append(AppContext.getAppContext().getString(R.string.time_hour_hrs));
        }
        if (minute > 0) {
            int min = Double.valueOf(minute).intValue();
            sb.append(min);
            // The singular label is used only when exactly one minute is shown.
            sb.append(AppContext.getAppContext().getString(min == 1 ? R.string.time_minute_min : R.string.time_minute_mins));
        }
        return sb.toString();
    }
    public static String formatTimeForKickOff(long ms) {
        Date date = new Date(ms);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Uses the default time zone, like the other formatters below.
        return formatter.format(date);
    }

    public static String formatTimeDay(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        // Minutes are truncated, so a span under one minute gives an empty string; 90,000,000 ms
        // shows only 1 day and 1 hour.
        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + AppContext.getAppContext().getString(R.string.time_day));
        }
        if (hour > 0) {
            sb.append(hour + AppContext.getAppContext().getString(R.string.time_hour));
        }
        if (minute > 0) {
            sb.append(minute + AppContext.getAppContext().getString(R.string.time_minute));
        }
        return sb.toString();
    }

    public static String formatTimeStr(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        // Gives the same result as formatTimeDay for every input.
        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + AppContext.getAppContext().getString(R.string.time_day));
        }
        if (hour > 0) {
            sb.append(hour + AppContext.getAppContext().getString(R.string.time_hour));
        }
        if (minute > 0) {
            sb.append(minute + AppContext.getAppContext().getString(R.string.time_minute));
        }
        return sb.toString();
    }

    public static String formatTime2Day(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        // Minutes round up, and because the test is >= 0 they are always appended: 0 ms gives "0"
        // plus the minute label, and 1 ms gives 1 minute.
        double minute = Math.ceil((double) (ms - day * dd - hour * hh) / mi);
        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + AppContext.getAppContext().getString(R.string.time_day));
        }
        if (hour > 0) {
            sb.append(hour + AppContext.getAppContext().getString(R.string.time_hour));
        }
        if (minute >= 0) {
            sb.append(new Double(minute).intValue() + AppContext.getAppContext().getString(R.string.time_minute));
        }
        return sb.toString();
    }

    public static String timeHMChinese(long time) {
        Date mDate = new Date(time);
        String dateTime = null;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
        dateTime = sDateFormat.format(mDate);
        return dateTime;
    }

    public static String timeYMDChinese(long time) {
        Date mDate = new Date(time);
        String dateTime = null;
        SimpleDateFormat sDateFormat = new SimpleDateFormat(FOTMAT);
        dateTime = sDateFormat.format(mDate);
        return dateTime;
    }

    public static String timeEYMDChinese(long time) {
        Date mDate = new Date(time);
        String dateTime = null;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateTime = sDateFormat.format(mDate);
        return dateTime;
    }

    public static String timeEYMDChinese(long time, Locale locale) {
        Date mDate = new Date(time);
        String dateTime = null;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("E yyyy-MM-dd", locale);
        dateTime = sDateFormat.format(mDate);
        return dateTime;
    }

    public static String timeYMDHMChinese(long time) {
        Date mDate = new Date(time);
        String dateTime = null;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        dateTime = sDateFormat.format(mDate);
        return dateTime;
    }

    public static String timeYMDEChinese(long time) {
        Date mDate = new Date(time);
        String dateTime = null;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd E");
        dateTime = sDateFormat.format(mDate);
        return dateTime;
    }

    /**
     * 将传入的毫秒时间格式化为 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime(long time) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(FOTMAT);
        // Formats the passed value as a boxed Long through Format.format.
        return sdf.format(time);
    }

    public static String timeYMDHMS(long time) {
        Date mDate = new Date(time);
        String dateTime;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        dateTime = sDateFormat.format(mDate);
        return dateTime;
    }

    public static String timeYMDHMSNoStyle(long time) {
        Date mDate = new Date(time);
        String dateTime;
        // Produces the same output as timeYMDHMS.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        dateTime = sDateFormat.format(mDate);
        return dateTime;
    }

    public static String timeYMD_HMS(long time) {
        Date mDate = new Date(time);
        String dateTime;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        dateTime = sDateFormat.format(mDate);
        return dateTime;
    }

    public static String timeYMDEHMChinese(long time, Locale locale) {
        Date mDate = new Date(time);
        String dateTime;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd E HH:mm", locale);
        dateTime = sDateFormat.format(mDate);
        return dateTime;
    }

    public static String timeYMDEHMLocale(long time, String locale, Locale classLocale) {
        String format;
        // A null or empty value falls back to the default pattern, leading space included.
        // Otherwise the locale argument itself is used as the pattern and classLocale supplies the
        // language; an invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        if (locale == null || locale.equals("")) {
            format = " yyyy-MM-dd E HH:mm";
        } else {
            format = locale;
        }

        Date mDate = new Date(time);
        String dateTime;
        SimpleDateFormat sDateFormat = new SimpleDateFormat(format, classLocale);
        dateTime = sDateFormat.format(mDate);
        return dateTime;
    }

    public static int getMinute(long time) {
        // Whole minutes in a millisecond span, truncated, then cast to int.
        return (int) (time / (60 * 1000));
    }

    public static int getHour(long time) {
        return (int) (time / (60 * 1000 * 60));
    }

    /**
     * 获取小时和分钟
     *
     * @param time 1秒 =1000
     * @return int[]  0 ：小时 1：分钟
     */
    public static int[] getHourAndMinute(long time) {
        int[] value = new int[2];
        // Example: 5,400,000 ms gives {1, 30}. The hour product on the next line is computed in
        // int, so it wraps when value[0] is 597 or more.
        value[0] = (int) (time / (60 * 1000 * 60));
        value[1] = (int) ((time - value[0] * 60 * 1000 * 60) / (60 * 1000));
        return value;
    }

    /**
     * @param time 秒数 转化成 时分秒格式
     */
    public static String getUiTimeStr(long time) {
        if(sharedBuffer == null) {
            sharedBuffer = new StringBuffer();
        } else {
            sharedBuffer.delete(0, sharedBuffer.length());
        }
        // The input is in seconds, and whole days are dropped: 90,000 becomes 3,600, or 1 hour.
        // 3,725 splits into hour 1, min 2, second 5.
        time = time % 86400;
        long hour = time / 3600;
        long min = time % 3600;
        long second = min % 60;
        min = min / 60;
        String hhs;
        String mmss;
        String sss;
        // Values under 10 go through ReportUtils.concatLong with "0"; the hour segment is added
        // only when hour is above zero.
        if (hour < 10) {
            hhs = ReportUtils.concatLong(hour, "0");
        } else {
            hhs = CommonUtils.concatLongAndString(hour, "");
        }
        if (hour > 0) {
            sharedBuffer.append(hhs).append(":");
        }
        if (min < 10) {
            mmss = ReportUtils.concatLong(min, "0");
        } else {
            mmss = CommonUtils.concatLongAndString(min, "");
        }
        sharedBuffer.append(mmss).append(":");
        if (second < 10) {
            sss = ReportUtils.concatLong(second, "0");
        } else {
            sss = CommonUtils.concatLongAndString(second, "");
        }
        sharedBuffer.append(sss);
        // toString copies the buffer, so the returned string is not changed by later calls.
        return sharedBuffer.toString();
    }

    public static String getUiTimeStr_HHMMSS(long time) {
        if(sharedBuffer == null) {
            sharedBuffer = new StringBuffer();
        } else {
            sharedBuffer.delete(0, sharedBuffer.length());
        }
        time = time % 86400;
        long hour = time / 3600;
        long min = time % 3600;
        long second = min % 60;
        min = min / 60;
        String hhs;
        String mmss;
        String sss;
        // For non-negative input this yields the same segments as getUiTimeStr; a negative hour is
        // appended here but left out there.
        if (hour < 10) {
            if (hour != 0) {
                hhs = ReportUtils.concatLong(hour, "0");
                sharedBuffer.append(hhs).append(":");
            }
        } else {
            hhs = CommonUtils.concatLongAndString(hour, "");
            sharedBuffer.append(hhs).append(":");
        }
        if (min < 10) {
            mmss = ReportUtils.concatLong(min, "0");
        } else {
            mmss = CommonUtils.concatLongAndString(min, "");
        }
        sharedBuffer.append(mmss).append(":");
        if (second < 10) {
            sss = ReportUtils.concatLong(second, "0");
        } else {
            sss = CommonUtils.concatLongAndString(second, "");
        }
        sharedBuffer.append(sss);
        return sharedBuffer.toString();
    }
}
