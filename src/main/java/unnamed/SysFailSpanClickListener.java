/*
 * Uses the StrongReminderLayout's sysLoadCallback and rxTimer fields. A tap asks the shared
 * SysClassDataManager to request the class data again and lets the callback show loading. It then
 * schedules a ReminderTimeoutAction 3 seconds later on the layout's timer, creating that timer on
 * the first tap.
 */
package unnamed;

import android.text.TextPaint;

import app.cylania.utils.LogPathUtils;
import app.cylania.utils.StringUtils;
import app.cylania.videoclass.control.sys.OnSysLoadCallback;
import app.cylania.videoclass.control.sys.SysClassDataManager;
import app.cylania.videoclass.view.reminder.StrongReminderLayout;
import app.cylania.videoclass.view.timer.RxTimer;

import java.util.concurrent.TimeUnit;

/**
 * The refresh link of the "class data sync failed" reminder: requests the class data again, shows
 * loading if a callback is set, and starts the timeout.
 */
public final class SysFailSpanClickListener implements StringUtils.ISpannableStringListener {
    private final StrongReminderLayout layout;

    public SysFailSpanClickListener(StrongReminderLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(int index) {
        LogPathUtils.setLogIsJoinClass_I("StrongReminderLayout", "onClick tryRequestSys");
        // The request goes through the single shared manager instance, so it is not tied to this
        // layout.
        SysClassDataManager.Companion.getInstance().tryRequestSys();
        OnSysLoadCallback callback = layout.sysLoadCallback;
        // With no callback set, the request is still sent, but no loading is shown.
        if (callback != null) {
            callback.onShowLoad();
        }
        // The timer is stored on the layout, so later taps schedule on the same RxTimer instead of
        // a new one.
        if (layout.rxTimer == null) {
            layout.rxTimer = new RxTimer();
        }
        layout.rxTimer.timer(3L, TimeUnit.SECONDS, new ReminderTimeoutAction(layout, 0));
    }

    @Override
    public void updateDrawState(TextPaint textPaint, int index) {
        // The link keeps its colour but loses the underline.
        textPaint.setUnderlineText(false);
    }
}
