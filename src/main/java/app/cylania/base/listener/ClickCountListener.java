/*
 * Counts rapid clicks on a view and reports each counted click to an OnClickCountListener. A click
 * is counted only if it comes no more than clickInterval milliseconds after the last one, and
 * success is flagged once the count reaches maxClickTime. The count lives in mutable fields shared
 * by onClick and the getters and setters, and it is reset after a success or after a click that
 * came too late.
 */
package app.cylania.base.listener;

import android.view.View;

/**
 * 按钮点击计数监听
 */
public class ClickCountListener implements View.OnClickListener {

    /**
     * 最大的点击次数
     */
    public long maxClickTime = 10;

    public int count = 0;
    public long lastClickTime = 0;
    public long clickInterval = 1000;

    public final OnClickCountListener listener;

    public ClickCountListener(OnClickCountListener listener) {
        this.listener = listener;
    }

    public ClickCountListener(long clickInterval, OnClickCountListener listener) {
        this.listener = listener;
        this.clickInterval = clickInterval;
    }

    /**
     * An int literal selects this overload and a long literal selects the interval one, so new
     * ClickCountListener(5, l) sets five clicks, not five milliseconds.
     */
    public ClickCountListener(int maxClickTime, OnClickCountListener listener) {
        this.listener = listener;
        this.maxClickTime = maxClickTime;
    }

    public ClickCountListener(long clickInterval, int maxClickTime, OnClickCountListener listener) {
        this.listener = listener;
        this.clickInterval = clickInterval;
        this.maxClickTime = maxClickTime;
    }

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (count == 0) {
            lastClickTime = currentTime;
        }
        // A gap longer than clickInterval drops the count to zero and returns without a callback,
        // so that click is not counted; with an interval of 1000, clicks at 0 ms and 1500 ms leave
        // count at 0.
        if ((count == 0 || (currentTime - lastClickTime) <= clickInterval)) {
            count++;
            lastClickTime = currentTime;
        } else {
            count = 0;
            return;
        }
        // With maxClickTime 3, clicks at 0, 500 and 900 ms report counts 1, 2 and 3, and the third
        // one reports success before count is reset.
        boolean success = count >= maxClickTime;
        if (null != listener) {
            listener.onClick(count, success);
        }
        if (success) {
            count = 0;
        }
    }

    /**
     * 获取点击次数
     */
    public int getCount() {
        return count;
    }

    /**
     * 获取判断多久内点击调整
     */
    public long getClickInterval() {
        return clickInterval;
    }

    /**
     * 获取所需点击次数
     */
    public long getMaxClickTime() {
        return maxClickTime;
    }

    /**
     * 设置多久内点击调整
     */
    public void setClickInterval(long clickInterval) {
        this.clickInterval = clickInterval;
    }

    /**
     * 设置所需点击次数
     */
    public void setMaxClickTime(long maxClickTime) {
        this.maxClickTime = maxClickTime;
    }


    /**
     * 计数点击监听接口
     */
    public interface OnClickCountListener {
        /**
         * 执行的方法
         */
        void onClick(int count, boolean isSuccess);
    }

}
