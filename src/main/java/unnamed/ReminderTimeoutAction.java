package unnamed;

import app.cylania.utils.LogPathUtils;
import app.cylania.videoclass.control.sys.OnSysLoadCallback;
import app.cylania.videoclass.view.reminder.StrongReminderLayout;
import app.cylania.videoclass.view.timer.RxTimer;

/**
 * 3 s after a manual class data request (kind 0) or group data request (kind 1) from the reminder:
 * the loading shown for it is dismissed.
 */
public final class ReminderTimeoutAction implements RxTimer.RxAction {
    private final StrongReminderLayout layout;
    private final int kind;

    public ReminderTimeoutAction(StrongReminderLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void action(long number) {
        if (kind == 1) {
            LogPathUtils.setLogIsGroup_I("StrongReminderLayout", "tryRequestGroupSys timeout");
        } else {
            LogPathUtils.setLogIsJoinClass_I("StrongReminderLayout", "tryRequestSys timeout");
        }
        OnSysLoadCallback callback = layout.sysLoadCallback;
        if (callback != null) {
            callback.onDismissLoading();
        }
    }
}
