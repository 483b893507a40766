/*
 * Click handler for the speaker button that passes the event's type index to the layout's load
 * callback, which is read from the layout at click time.
 */
package app.cylania.videoclass.view.reminder;

import android.view.View;

/**
 * <p>打开扬声器点击事件</p>
 */
public final  class OpenSpeakerClickListener implements View.OnClickListener {
    public final StrongReminderLayout layout;
    public final ReminderEvent event;

    public OpenSpeakerClickListener(StrongReminderLayout layout, ReminderEvent event) {
        this.layout = layout;
        this.event = event;
    }

    @Override
    public final void onClick(View v) {
        layout.sysLoadCallback.onClickInvoke(event.index);
    }
}
