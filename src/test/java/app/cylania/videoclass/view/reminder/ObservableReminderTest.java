package app.cylania.videoclass.view.reminder;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;
import app.cylania.R;
import app.cylania.videoclass.LiveClassTestSupport;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Class reminders sent through ObservableReminder show and hide rows on the class screen. */
@RunWith(RobolectricTestRunner.class)
public class ObservableReminderTest {
    private final LiveClassTestSupport.Host host = LiveClassTestSupport.host();
    private final FrameLayout reminders = new FrameLayout(host);
    private final ReminderManager manager = new ReminderManager(host).setParent(reminders);

    @After
    public void leave() {
        manager.unBinder();
    }

    private String rowText(int row) {
        TextView text = reminders.getChildAt(row).findViewById(R.id.networkUnavailableTip);
        return (text != null ? text : (TextView) reminders.getChildAt(row)).getText().toString();
    }

    /** A low-battery warning shows its row and is taken away again. */
    @Test
    public void lowBatteryRowShowsAndHides() {
        ObservableReminder.Companion.getInstance().sendBaseReminder(12, true);
        assertEquals(1, reminders.getChildCount());
        assertEquals(host.getString(R.string.power_low_tip), rowText(0));
        ObservableReminder.Companion.getInstance().sendBaseReminder(12, false);
        assertEquals(0, reminders.getChildCount());
    }

    /** "No network" takes over the row of "network bad" instead of adding a second one. */
    @Test
    public void noNetworkReplacesBadNetworkRow() {
        ObservableReminder.Companion.getInstance().sendBaseReminder(3, true);
        ObservableReminder.Companion.getInstance().sendBaseReminder(33, true);
        assertEquals(1, reminders.getChildCount());
        assertEquals(host.getString(R.string.error_no_net), rowText(0));
    }

    /** "No network" raised after "network bad" was hidden shows its own message, not the old one. */
    @Test
    public void noNetworkAfterHiddenBadNetworkShowsItsOwnText() {
        ObservableReminder reminder = new ObservableReminder();
        reminder.addObserver(new StrongReminderLayout(host, reminders));
        reminder.sendBaseReminder(3, true);
        reminder.sendBaseReminder(3, false);
        reminder.sendBaseReminder(33, true);
        assertEquals(host.getString(R.string.error_no_net), rowText(0));
    }
}
