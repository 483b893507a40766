/*
 * Connects a reminder layout to the shared reminder observable so that posted events reach it, and
 * releases both on unbind. setParent must run before setSysLoadCallback, because the layout is
 * created there.
 */
package app.cylania.videoclass.view.reminder;

import android.content.Context;
import android.widget.FrameLayout;

import app.cylania.videoclass.control.sys.OnSysLoadCallback;

public class ReminderManager {
    public Context context;
    public StrongReminderLayout reminderLayout;

    public ReminderManager(Context context) {
        this.context = context;
    }

    /**
     * The layout is built only once per manager, so later calls keep the first parent and register
     * the same layout again.
     */
    public ReminderManager setParent(FrameLayout parent) {
        if (reminderLayout == null) {
            reminderLayout = new StrongReminderLayout(context, parent);
        }
        ObservableReminder.Companion.getInstance().addObserver(reminderLayout);
        return this;
    }

    public void setSysLoadCallback(OnSysLoadCallback sysLoadCallback) {
        reminderLayout.setOnSysLoadCallback(sysLoadCallback);
    }

    /**
     * Releases the context and the layout, then detaches from the shared observable and unbinds
     * it.
     */
    public void unBinder() {
        if (context != null)
            context = null;
        if (reminderLayout != null) {
            reminderLayout.unBinder();
            reminderLayout = null;
        }

        ObservableReminder.Companion.getInstance().deleteObserver(reminderLayout);
        ObservableReminder.Companion.getInstance().unBinder();

    }
}
