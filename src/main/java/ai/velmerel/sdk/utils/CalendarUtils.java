package ai.velmerel.sdk.utils;

import java.util.ArrayDeque;
import java.util.Calendar;

/**
 * A small pool of Calendar objects, so that formatting log times does not build a new Calendar
 * each time. A calendar taken with getInstance goes back with recycle once its fields are read.
 */
public class CalendarUtils {

    private static final int MAX_POOL_SIZE = 8;
    private static final ArrayDeque<Calendar> pool = new ArrayDeque<>();

    public static Calendar getInstance() {
        Calendar calendar;
        synchronized (pool) {
            calendar = pool.poll();
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        return calendar;
    }

    public static void recycle(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        synchronized (pool) {
            if (pool.size() < MAX_POOL_SIZE) {
                pool.push(calendar);
            }
        }
    }
}
