/*
 * Opens InvitationActivity with an AllPermissionEntity from room() in the intent extra. It checks
 * what the copy button puts on the clipboard and into the share intent. The second test swaps the
 * static ConstantUtils.CHANNEL for the screen's lifetime and restores it in a finally block, so
 * other tests see the value it had.
 */
package app.cylania.account.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import app.cylania.BoundServices;
import app.cylania.ConstantUtils;
import app.cylania.Finger;
import app.cylania.R;
import app.cylania.videoclass.module.AllPermissionEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Invite people to a class: the composed class info is copied and shared. */
@RunWith(RobolectricTestRunner.class)
public class InvitationActivityTest {

    @Test
    public void copyPutsClassInfoOnClipboardAndSharesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AllPermissionEntity room = room(app);
        room.setTeacherName("Ann");
        room.setPackageCode(1);
        room.setMaxCount(50);
        Intent intent = new Intent(app, InvitationActivity.class).putExtra("SUBSCRIBE_CLASS_INVITE_MSG", room);
        InvitationActivity activity = Robolectric.buildActivity(InvitationActivity.class, intent).setup().get();
        // The nine-digit number shows split after its third digit: 123456789 becomes "123 456789".
        assertEquals("123 456789", ((TextView) activity.findViewById(R.id.tvClassroomNum)).getText().toString());
        Finger.tap(activity.getWindow().getDecorView(), app.getString(R.string.acc_invitation_copy_invitation_info));
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text must hold the title, the teacher, the join link and the grouped number.
        assertTrue(copied, copied.contains("Maths") && copied.contains("Ann")
                && copied.contains("http://127.0.0.1/join/123456789") && copied.contains("123 456789"));
        // The started activity is a chooser, and the SEND intent rides in its EXTRA_INTENT.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the same string that was copied.
        assertEquals(copied, send.getStringExtra(Intent.EXTRA_TEXT));
        // The subject is the class title.
        assertEquals("Maths", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** The "matrx" channel hides the join link, so the copied and shared info leaves it out too. */
    @Test
    public void hiddenJoinLinkIsNotCopied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AllPermissionEntity room = room(app);
        Intent intent = new Intent(app, InvitationActivity.class).putExtra("SUBSCRIBE_CLASS_INVITE_MSG", room);
        String channel = ConstantUtils.CHANNEL;
        // The channel is set before the screen is built and tapped. The finally block puts the old
        // value back even when a step throws.
        ConstantUtils.CHANNEL = "matrx";
        try {
            InvitationActivity activity = Robolectric.buildActivity(InvitationActivity.class, intent).setup().get();
            Finger.tap(activity.getWindow().getDecorView(), app.getString(R.string.acc_invitation_copy_invitation_info));
        } finally {
            ConstantUtils.CHANNEL = channel;
        }
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        // The grouped number is still there, while no join path is.
        assertTrue(copied, copied.contains("123 456789") && !copied.contains("/join/"));
    }

    /** Binds the app's services and gives the class "Maths", number 123456789, with its join link. */
    private static AllPermissionEntity room(Application app) throws Exception {
        // Every test's entity comes through here, so the app's services are bound before each
        // screen is built.
        BoundServices.bindAll(app);
        AllPermissionEntity room = new AllPermissionEntity();
        room.setTitle("Maths");
        room.setClassroomNum("123456789");
        room.setJoinUrl("http://127.0.0.1/join/123456789");
        return room;
    }
}
