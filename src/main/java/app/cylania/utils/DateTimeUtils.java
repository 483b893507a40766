/*
 * Converts between Date objects, epoch-millisecond values and text, and compares dates by calendar
 * day. The formatting methods return an empty string for null input and build a fresh
 * SimpleDateFormat on each call, so no formatter is shared between threads. Calendars use the
 * default time zone. Locale-aware methods take the locale from CountryUtils.getLocal(), and the
 * others use the device default. getNextDate starts from NeuApi server time instead of the device
 * clock.
 */
package app.cylania.utils;

import ai.velmerel.sdk.api.NeuApi;

import android.annotation.SuppressLint;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 时间相关工具类
 */
public class DateTimeUtils {
    public final static String PATTEN_0 = "";
    public final static String PATTEN_1 = "";
    public final static String PATTEN_2 = "yyyy/MM/dd";
    public final static String PATTEN_3 = "yyyy/MM/dd";
    /**
     * date2String uses this pattern itself for dates that fall in a different year from now.
     */
    public final static String PATTEN_4 = "yyyy/MM/dd HH:mm:ss";
    public final static String PATTEN_5 = "yyyy-MM-dd HH:mm";
    public final static String PATTEN_6 = "YYYY-MM-DD";

    /**
     * A non-empty pattern p is applied directly. When StringUtils.isEmpty(p), the pattern depends
     * on how the date relates to now: same year and same month and day, same year otherwise, or a
     * different year.
     */
    public static String date2String(String p, Date time) {
        if (time == null) {
            return "";
        } else if (StringUtils.isEmpty(p)) {
            // cPrevious holds the current time and cNow holds the given date.
            Calendar cPrevious = Calendar.getInstance(CountryUtils.getLocal());
            cPrevious.setTime(new Date());
            Calendar cNow = Calendar.getInstance(CountryUtils.getLocal());
            cNow.setTime(time);

            SimpleDateFormat format;

            if (cPrevious.get(Calendar.YEAR) == cNow.get(Calendar.YEAR)) {
                //month
                Calendar cPreviousTemp = Calendar.getInstance(CountryUtils.getLocal());
                cPreviousTemp.setTime(new Date());
                Calendar cNowTemp = Calendar.getInstance(CountryUtils.getLocal());
                cNowTemp.setTime(time);
                Calendar cPreviousTemp2 = Calendar.getInstance(CountryUtils.getLocal());
                cPreviousTemp2.setTime(new Date());
                Calendar cNowTemp2 = Calendar.getInstance(CountryUtils.getLocal());
                cNowTemp2.setTime(time);

                // Month and day are only compared after the years match. So 5 March last year does
                // not count as today's date; it takes the year branch instead.
                if (cPreviousTemp2.get(Calendar.MONTH) == cNowTemp2.get(Calendar.MONTH) &&
                    cPreviousTemp.get(Calendar.DAY_OF_MONTH) == cNowTemp.get(Calendar.DAY_OF_MONTH)) {
                    format = new SimpleDateFormat("", CountryUtils.getLocal());
                } else {
                    format = new SimpleDateFormat("", CountryUtils.getLocal());
                }
            } else {
                //year
                format = new SimpleDateFormat(PATTEN_4,CountryUtils.getLocal());
            }
            return format.format(time);
        }
        else {
            return new SimpleDateFormat(p,CountryUtils.getLocal()).format(time);
        }
    }

    public static String date2String(Date time){
        if (time == null) {
            return "";
        }
        // The output has the same shape as PATTEN_4, for example 2024/03/05 14:30:00.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",CountryUtils.getLocal()).format(time);
    }
    
    public static String date2StringForBookConference(Date time){
        if (time == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm",CountryUtils.getLocal()).format(time);
    }

    /**
     * Parses text like 2024-03-05 14:30 in the default time zone and returns epoch milliseconds.
     * Text that does not match throws ParseException to the caller.
     */
    public static Long string2CTimeForBookConference(String date) throws ParseException {
        DateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm",CountryUtils.getLocal());
        Date date1 = fm.parse(date);
        Timestamp ts = new Timestamp(date1.getTime());
        long d = ts.getTime();
        return d;
    }

    public static Long dateToCTime(String date, String time) {
        // The slashes become dashes so that Timestamp.valueOf accepts the text: 2024/03/05 and
        // 14:30:00 become 2024-03-05 14:30:00. Any other shape makes valueOf throw
        // IllegalArgumentException.
        String tempTime = date + " " + time;
        tempTime = tempTime.replaceAll("/", "-");
        Timestamp time2 = Timestamp.valueOf(tempTime);
        return time2.getTime();
    }

    @SuppressLint("SimpleDateFormat")
    public static Long dateToCTime(String dateStr) {
        // Seconds are appended because the input carries only hours and minutes: 2024/03/05 14:30
        // becomes 2024-03-05 14:30:00 before parsing.
        dateStr = dateStr + ":00";
        dateStr = dateStr.replaceAll("/", "-");

        Timestamp ts = Timestamp.valueOf(dateStr);
        return ts.getTime();
    }

    @SuppressLint("SimpleDateFormat")
    public static String cTimeToTime(Long cTime) {
        if (cTime == null) {
            return "";
        }
        String datePattern = "";
        SimpleDateFormat format = new SimpleDateFormat(datePattern);
        return format.format(cTime);
    }

    public static Date toDate(String res) {
        try {
            // A null res becomes the text null here. That fails to parse, so the method returns
            // null instead of throwing. Trailing text after yyyy-MM-dd is ignored by parse, so
            // 2024-03-05 10:00 gives 5 March.
            String tempTime = res + "";
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            return format.parse(tempTime);
        } catch (ParseException e) {
            return null;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String cTimeToDateStr(Long cTime) {
        if (cTime == null) {
            return "";
        }
        // Renders the day only, such as 2024/03/05, in the device default locale and time zone.
        String datePattern = PATTEN_3;
        SimpleDateFormat format = new SimpleDateFormat(datePattern);
        return format.format(cTime);
    }

    @SuppressLint("SimpleDateFormat")
    public static String cTimeToDateStrHHMM(Long cTime) {
        if (cTime == null) {
            return "";
        }
        // Same as cTimeToDateStr plus hours and minutes, for example 2024/03/05 14:30.
        String datePattern = "yyyy/MM/dd HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(datePattern);
        return format.format(cTime);
    }

    @SuppressLint("SimpleDateFormat")
    public static String cTimeToHHMMStr(Long cTime) {
        if (cTime == null) {
            return "";
        }
        String datePattern = "";
        SimpleDateFormat format = new SimpleDateFormat(datePattern);
        return format.format(cTime);
    }

    @SuppressLint("SimpleDateFormat")
    public static String cTimeToHHMMStrDuration(Long cTime) {
        if (cTime == null) {
            return "";
        }
        String datePattern = "";
        SimpleDateFormat format = new SimpleDateFormat(datePattern);
        return format.format(cTime);
    }

    @SuppressLint("SimpleDateFormat")
    public static String cTimeToYYYYMMDDStr(Long cTime) {
        if (cTime == null) {
            return "";
        }
        String datePattern = "";
        SimpleDateFormat format = new SimpleDateFormat(datePattern);
        return format.format(cTime);
    }

    /**
     * Null maps to the current moment rather than to null, so callers always get a Date.
     */
    public static Date cTimeToDate(Long cTime) {
        if (cTime == null) {
            return new Date();
        }
        return new Date(cTime);
    }

    /**
     * 获取今天的字符串
     */
    public static String getCurrentDay() {
        String str = "";
        Calendar mCalendar = Calendar.getInstance();
        str += mCalendar.get(Calendar.DAY_OF_MONTH) ;
        // Pads to two digits: day 7 gives 07 and day 17 gives 17.
        if (mCalendar.get(Calendar.DAY_OF_MONTH) < 10) {
            str = "0" + str;
        }
        return str;
    }

    /**
     * 获取当前日期所属月份数字字符串，如果小于10 ，则在前面补0
     *
     */
    public static String getCurrentMonth() {

        String str = "";
        Calendar mCalendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. March is 2 and becomes 03.
        str += (mCalendar.get(Calendar.MONTH) + 1);
        if ((mCalendar.get(Calendar.MONTH) + 1) < 10) {
            str = "0" + str;
        }
        return str;
    }

    /**
     * 获取当前日期的年份数字字符串
     *
     * @return String
     */
    public static String getCurrentYear() {
        String str = "";
        Calendar mCalendar = Calendar.getInstance();
        str += mCalendar.get(Calendar.YEAR);
        return str;
    }

    /**
     * 获取日期的年份数字字符串
     *
     * @return String
     */
    public static String getYear(Date date) {
        String str = "";
        Calendar mCalendar = Calendar.getInstance();
        // A null date makes setTime throw NullPointerException, here and in getMonth and getDay.
        mCalendar.setTime(date);
        str += mCalendar.get(Calendar.YEAR);
        return str;
    }

    /**
     * 获取日期的月份数字字符串
     *
     * @return String
     */
    public static String getMonth(Date date) {
        String str = "";
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);
        str += (mCalendar.get(Calendar.MONTH) + 1);
        if ((mCalendar.get(Calendar.MONTH) + 1) < 10) {
            str = "0" + str;
        }
        return str;
    }

    /**
     * 获取日期的日
     *
     * @return String
     */
    public static String getDay(Date date) {
        String str = "";
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);
        str += mCalendar.get(Calendar.DAY_OF_MONTH);
        if (mCalendar.get(Calendar.DAY_OF_MONTH) < 10) {
            str = "0" + str;
        }
        return str;
    }

    /**
     * 获取日期
     * X天后的日期（月-日）
     *
     * @param weekday X天后
     * @return String
     */
    public static String getFeatureDate_noyear(int weekday) {

        Calendar c = Calendar.getInstance();
        // A negative weekday counts backwards, and Calendar rolls over month and year ends. Adding
        // 3 to 30 December gives 01-02.
        c.add(Calendar.DATE, weekday);
        String month = "";
        String day = "";
        month += (c.get(Calendar.MONTH) + 1);
        if ((c.get(Calendar.MONTH) + 1) < 10) {
            month = "0" + month;
        }
        day += c.get(Calendar.DAY_OF_MONTH);
        c.get(Calendar.DAY_OF_WEEK);
        c.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        c.get(Calendar.DAY_OF_YEAR);
        if (c.get(Calendar.DAY_OF_MONTH) < 10) {
            day = "0" + day;
        }
        return month + "-" + day;
    }


    /**
     * 将日期与今天比较：1 已过去，2 今天，3 未到
     */
    public static int getState(Date sDate) {

        final int TRANSED = 1; /* 过去1 */
        final int TRAN = 2; /* 进行中 */
        final int TRANRES = 3;/* 未进行 */

        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        // The clone keeps the caller's Date unchanged by the setYear call below.
        sDate = (Date) sDate.clone();
        sDate.setYear(sDate.getYear() + 1900); // Date类的年份是从0开始的，真正的年份要+1900

        StringBuilder builder = new StringBuilder();
        builder.append("year=");
        builder.append(year);
        builder.append("month=");
        builder.append(month);
        builder.append("day=");
        builder.append(day);
        builder.append("::date.year=");
        builder.append(sDate.getYear());
        builder.append("date.month=");
        builder.append(sDate.getMonth());
        builder.append("date.day=");
        builder.append(sDate.getDate());
        builder.append("date=");
        builder.append(sDate.toString());
        LogUtils.i("DateTimeUtils", builder.toString());

        // Fields are compared year first, then month, then day of month, so any earlier year
        // counts as past whatever the month. For example, with today 10 May, 3 May of the same
        // year gives 1, 10 May gives 2 and 12 May gives 3.
        if (sDate.getYear() == year) {
            if (month == sDate.getMonth()) {
                if (sDate.getDate() == day) {
                    return TRAN; /* 进行中 */
                } else if (sDate.getDate() < day) {
                    return TRANSED;/* 过去 */
                } else {
                    return TRANRES; /* 未进行 */
                }
            } else if (sDate.getMonth() < month) {
                return TRANSED;/* 过去 */
            } else {
                return TRANRES;/* 未进行 */
            }
        } else if (sDate.getYear() < year) {
            return TRANSED;/* 过去 */
        } else {
            return TRANRES;/* 未进行 */
        }

    }

    /**
     * 获取日期对应的星期
     */
    public static String getWeekOfDate(Date time) {
        String[] weekOfDays = {"", "", "", "",
                "", "", ""};

        Calendar c = Calendar.getInstance();
        c.setTime(time);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the index runs from 0 for
        // Sunday to 6 for Saturday.
        int day = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day < 0) {
            day = 0;
        }
        return weekOfDays[day];
    }

    public static boolean isTheSameDay(Date prevTime, Date nowTime) {
        Calendar cPrevious = Calendar.getInstance();
        Calendar cNow = Calendar.getInstance();
        cPrevious.setTime(prevTime);
        cNow.setTime(nowTime);
        // Compares only the calendar day in the default time zone. 00:01 and 23:59 of the same
        // date match, but 23:59 and 00:01 the next morning do not.
        if (cPrevious.get(Calendar.YEAR) == cNow.get(Calendar.YEAR) && cPrevious.get(Calendar.MONTH) == cNow.get(Calendar.MONTH) && cPrevious
                .get(Calendar.DAY_OF_MONTH) == cNow.get(Calendar.DAY_OF_MONTH)) {
            return true;
        }
        return false;
    }

    /**
     * 获取服务器时间的下一天
     */
    public static Date getNextDate() {
        Date date = new Date(NeuApi.account().getServerTime());
        Calendar c = new GregorianCalendar();
        c.setTime(date);
        // Adding one DATE keeps the time of day and rolls over month and year ends, so 31 December
        // becomes 1 January.
        c.add(Calendar.DATE, 1);
        return c.getTime();

    }
}
