/*
 * Click handler that hides the reminder for the event's type by sending a false show flag to the
 * shared reminder observable.
 */
package app.cylania.videoclass.view.reminder;

import android.view.View;

/**
 * <p>关闭提醒</p>
 */
public final  class CloseReminderClickListener implements View.OnClickListener {
    public final ReminderEvent event;

    public CloseReminderClickListener(ReminderEvent event) {
        this.event = event;
    }

    @Override
    public final void onClick(View v) {
        ObservableReminder.Companion.getInstance().sendBaseReminder(event.index, false);
    }

}
