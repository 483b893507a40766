/*
 * Measures elapsed milliseconds between calls with one static timestamp that every instance
 * shares; call startTime first, because getInterval returns 0 while the timestamp is 0.
 */
package app.cylania.utils;

public class TimeStruct {

    public static long lastTimeMillis = 0;

    /**
     * 记录时间
     */
    public void startTime() {

        lastTimeMillis = System.currentTimeMillis();

    }

    /**
     * 获取时间间隔并开启下次计算
     */
    public long getInterval() {
        long spendTime = 0;
        if (lastTimeMillis != 0) {
            long nowTime = System.currentTimeMillis();
            spendTime = nowTime - lastTimeMillis;
            // Moves the mark forward so the next call measures only from now.
            lastTimeMillis = nowTime;
        }

        return spendTime;
    }

    /**
     * 重置时间
     */
    public void resetTime() {

        lastTimeMillis = 0;
    }

}
