/*
 * Holds a time span split into whole days, hours, minutes and seconds, together with the whole
 * span in seconds. TimeUtils.dateDiff and dateLongDiff build it from a millisecond difference. The
 * public fields and setters do nothing to keep the parts consistent with each other.
 */
package app.cylania.videoclass.view.timer;

/**
 * 时间封装实体类
 */
public class Day {
    /**
     * 差多少天
     */
    public long day;

    /**
     * 差多少小时
     */
    public long hour;

    /**
     * 差多少分钟
     */
    public long minute;

    /**
     * 差多少秒
     */
    public long seconds ;


    /**
     * 两个时间相差的总秒数
     */
    public long differenceSecond;

    /**
     * Values are stored as given, with no normalization; a negative span produces parts that are
     * negative or zero.
     */
    public Day(long day, long hour, long minute, long seconds, long diff) {
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.seconds = seconds;
        this.differenceSecond = diff;
    }

    public long getDay() {
        return day;
    }

    public long getHour() {
        return hour;
    }

    public long getMinute() {
        return minute;
    }

    public long getSeconds() {
        return seconds;
    }

    /**
     * This is the full span in seconds, not a remainder: a span of 1 day 1 hour 1 minute 1 second
     * gives 90,061.
     */
    public long getDifferenceSecond() {
        return differenceSecond;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public void setHour(long hour) {
        this.hour = hour;
    }

    public void setMinute(long minute) {
        this.minute = minute;
    }

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }

    public void setDifferenceSecond(long differenceSecond) {
        this.differenceSecond = differenceSecond;
    }

    @Override
    public String toString() {
        return "Day{" +
                "day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", seconds=" + seconds +
                ", differenceSecond=" + differenceSecond +
                '}';
    }
}
