/*
 * Shows a toast with the captured text, duration and centering when run, for code that posts it to
 * another thread.
 */
package unnamed;

import ai.velmerel.sdk.utils.ExceptionUtils;

import app.cylania.utils.LogUtils;
import app.cylania.utils.ToastUtils;

public final class ToastRunnable implements Runnable {
    public final CharSequence text;
    public final int duration;
    public final boolean centered;

    public ToastRunnable(CharSequence text, int duration, boolean centered) {
        this.text     = text;
        this.duration = duration;
        this.centered = centered;
    }

    @Override
    public void run() {
        CharSequence c = text;
        int durationLocal = duration;
        boolean centeredLocal = centered;
        try {
            ToastUtils.makeToast(c, durationLocal, centeredLocal).show();
        } catch (Exception e) {
            LogUtils.w("ToastUtils", "toast show fail:%s", ExceptionUtils.getStackTrace(e));
        }
    }
}
