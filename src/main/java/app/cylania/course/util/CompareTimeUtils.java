/*
 * Provides a double-click filter and turns a lesson's start time, end time and two grace periods
 * into a ClassState. compareTime gets the second difference between server time and the start
 * time, then maps it into one of six ranges. The result is stored in the singleton's state field
 * as well as returned.
 */
package app.cylania.course.util;

import ai.velmerel.sdk.api.NeuApi;

import app.cylania.videoclass.view.timer.ClassState;
import app.cylania.videoclass.view.timer.Day;
import app.cylania.videoclass.view.timer.TimeUtils;

public class CompareTimeUtils {

    public static volatile CompareTimeUtils mInstance;
    public static long lastClickTime;
    public ClassState state;

    /**
     * Double-checked locking on the class object. The volatile field makes a fully built instance
     * visible to threads that skip the lock.
     */
    public static CompareTimeUtils getInstance() {
        if (mInstance == null) {
            synchronized (CompareTimeUtils.class) {
                if (mInstance == null) {
                    mInstance = new CompareTimeUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 快速点击过滤，距上次点击不少于1秒时返回true
     */
    public static boolean isFastClick() {
        // lastClickTime is updated on every call, even when the call returns false. So taps at 0,
        // 800 and 1600 ms return true, false, false.
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= 1000) {
            flag = true;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    public ClassState compareTime(long startTime, long endTime, int quickTime, int delayTime) {
        final long left_time = delayTime;
        final long beginTime = startTime;
        final long quickstart_time = quickTime;

        // Milliseconds to whole seconds, truncated: a 2,700,500 ms lesson gives 2700.
        final long teacher_time = (endTime - startTime) / 1000;

        Day day = TimeUtils.dateLongDiff(NeuApi.account().getServerTime(), beginTime, "yyyy-MM-dd HH:mm:ss");
        if (day != null) {
            long diff = day.getDifferenceSecond();

            // A positive difference above quickTime gives NO_START, one from 1 up to quickTime
            // gives QUICK_START, and zero gives SATRTING. quickTime and delayTime are compared
            // directly against second counts.
            if (diff > 0) {
                if (diff > quickstart_time) {
                    state = ClassState.NO_START;
                }else{
                    state = ClassState.QUICK_START;
                    diff = quickstart_time - diff;
                }
            } else if (diff == 0) {
                state = ClassState.SATRTING;
            }
            // Example: teacher_time 2700, delayTime 600 and diff -3000 give an overrun of 300,
            // which is under 600, so the state is DELAY. A diff of -3300 makes the overrun equal
            // 600 and gives END.
            if (diff < 0) {
                if (Math.abs(diff) <= teacher_time) {
                    state = ClassState.SATRTING;
                } else {
                    if (Math.abs(diff) - teacher_time < left_time) {
                        state = ClassState.DELAY;
                    } else {
                        state = ClassState.END;
                    }
                }
            }
        }else {
            state = ClassState.ERROR;
        }
        return state;
    }
}
