/*
 * Plain data for one reminder: its type index (1 to 14 are handled), whether to show or hide it,
 * and its text.
 */
package app.cylania.videoclass.view.reminder;

import androidx.annotation.Keep;

@Keep
public class ReminderEvent {
    int index;
    boolean isShow;
    String text;

    @Override
    public String toString() {
        return "ReminderEvent{" +
                "index=" + index +
                ", isShow=" + isShow +
                ", text='" + text + '\'' +
                '}';
    }
}
