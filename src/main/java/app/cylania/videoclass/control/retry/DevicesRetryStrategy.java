/*
 * Wraps one kind of device request in a retry loop, passing each request to an
 * OnRetryResultListener with a flag that says whether it is a retry. openRetry starts a
 * five-second interval timer that calls retry until mRetryCount reaches mRetryMax. setIntercept
 * cancels that timer, nulls it and clears the stored state, so a later openRetry starts a fresh
 * loop. mStateList keeps only the flag from the last doRequest(boolean) call.
 */
package app.cylania.videoclass.control.retry;

import app.cylania.utils.LogUtils;
import app.cylania.videoclass.control.retry.iml.OnRetryListener;
import app.cylania.videoclass.control.retry.iml.OnRetryResultListener;
import app.cylania.videoclass.view.timer.RxTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DevicesRetryStrategy implements OnRetryListener {

    /**
     * Counts retries made by the current timer and is reset to 0 whenever openRetry creates a new
     * one.
     */
    public int mRetryCount = 0;
    public int mRetryMax = 3;
    public RxTimer retryTimer;
    public boolean intercepted = false;
    public final OnRetryResultListener resultListener;
    public List<Boolean> mStateList = new ArrayList<>();

    public DevicesRetryStrategy(OnRetryResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public DevicesRetryStrategy(int retryMax, OnRetryResultListener resultListener) {
        this.resultListener = resultListener;
        this.mRetryMax = retryMax;
    }

    @Override
    public void doRequest(boolean addTimer) {
        // Cleared first so the list holds only the latest flag, for example [true] after
        // doRequest(true).
        mStateList.clear();
        LogUtils.i("DevicesRetryStrategy","loadMac---doRequest="+addTimer);
        mStateList.add(addTimer);
        resultListener.doRequest(false);
    }

    @Override
    public void openRetry() {
        // A non-null timer means a loop is already running, so calling this again does nothing.
        if (retryTimer == null) {
            intercepted = false;
            retryTimer = new RxTimer();
            mRetryCount = 0;
            retryTimer.interval(5, TimeUnit.SECONDS, aLong -> {
                // With the default max of 3, the listener gets retries at about 5, 10 and 15
                // seconds, and later ticks return without calling it.
                if (mRetryCount >= mRetryMax) {
                    return;
                }
                mRetryCount++;
                retry();
            });
        }
    }

    @Override
    public void retry() {
        intercepted = false;
        resultListener.doRequest(true);
    }

    @Override
    public void setIntercept() {
        LogUtils.i("DevicesRetryStrategy","loadMac---setIntercept");
        // 取消正在进行的重试
        if (retryTimer != null) {
            intercepted = true; // 设置拦截标志
            // 取消定时器
            retryTimer.cancel();
            retryTimer = null;
            mStateList.clear();
        }
    }

    @Override
    public void doRequest() {
        resultListener.doRequest(false);
    }

}
