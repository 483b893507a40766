/*
 * Span click handler for the strong reminder layout. A click logs the tap and asks the class data
 * manager to retry the group request. It then calls the layout's load callback, if one is set, to
 * show loading. Finally it starts a three-second timer whose action is a ReminderTimeoutAction
 * built on the same layout.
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

public final class ReminderSpanClickListener implements StringUtils.ISpannableStringListener {
    public final StrongReminderLayout layout;

    public ReminderSpanClickListener(StrongReminderLayout strongReminderLayout) {
        this.layout = strongReminderLayout;
    }

    @Override // app.cylania.utils.StringUtils.ISpannableStringListener
    public final void onClick(int index) {
        LogPathUtils.setLogIsGroup_I("StrongReminderLayout", "onClick tryRequestSys");
        SysClassDataManager.Companion.getInstance().tryRequestGroupSys();
        StrongReminderLayout strongReminderLayout = this.layout;
        OnSysLoadCallback onSysLoadCallback = strongReminderLayout.sysLoadCallback;
        if (onSysLoadCallback != null) {
            onSysLoadCallback.onShowLoad();
        }
        // The timer is created lazily on the first click and kept on the layout, so later clicks
        // reuse the same RxTimer.
        if (strongReminderLayout.rxTimer == null) {
            strongReminderLayout.rxTimer = new RxTimer();
        }
        strongReminderLayout.rxTimer.timer(3L, TimeUnit.SECONDS, new ReminderTimeoutAction(strongReminderLayout, 1));
    }

    @Override // app.cylania.utils.StringUtils.ISpannableStringListener
    public final void updateDrawState(TextPaint textPaint, int index) {
        // Only the underline is switched off; every other paint setting is left as given.
        textPaint.setUnderlineText(false);
    }
}
