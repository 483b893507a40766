package app.cylania.account.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import app.cylania.Finger;
import app.cylania.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contact us: copy the WeChat id and the mail address, write a mail. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Test
    public void copiesWechatIdAndMailAndOpensMailChooser() {
        Application app = RuntimeEnvironment.getApplication();
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // Each "Copy" beside what it copies.
        Finger.tap(activity.findViewById(R.id.wechatLayout), app.getString(R.string.copy));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(app.getString(R.string.wechat_num), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Finger.tap(activity.getWindow().getDecorView(), app.getString(R.string.copy));   // the first, under the mail address
        String copiedMail = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        Finger.tap(activity.getWindow().getDecorView(), app.getString(R.string.contact_us_mail));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The copied address is the one the mail goes to.
        assertEquals("mailto:" + copiedMail, mail.getData().toString());
    }
}
