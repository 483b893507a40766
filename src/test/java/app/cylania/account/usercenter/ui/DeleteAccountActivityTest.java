package app.cylania.account.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import app.cylania.BoundServices;
import app.cylania.LocalServer;
import app.cylania.account.AccountManager;
import app.cylania.account.db.entitiy.LoginPhoneRecordEntity;
import app.cylania.account.login.ui.LoginActivity;
import app.cylania.db.DBManager;
import app.cylania.utils.ActivityManager;
import app.cylania.utils.FastDoubleClickUtils;
import app.cylania.utils.NewSpUtils;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 23 (delete account): the confirm step, as AccountAndSecurityActivity opens it after the
 * security check, sends the auth key, forgets the remembered phone and returns to Login.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountActivityTest {

    @Test
    public void confirmedDeletionForgetsPhoneAndOpensLogin() throws Exception {
        ActivityManager.activityStack = null;
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
        FastDoubleClickUtils.INSTANCE.clearTime();
        AccountManager.Companion.getInstance().logout();   // no user left logged in by an earlier test: the prefs below name the account
        MockWebServer server = LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                return new MockResponse().setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":true}");
            }
        });
        NewSpUtils.saveData("login_type", 2);
        NewSpUtils.saveData("country_code", "44");
        NewSpUtils.saveData("phone", "+447700900123");
        LoginPhoneRecordEntity record = new LoginPhoneRecordEntity();
        record.setPhone("7700900123");
        record.setCountry("44");
        DBManager.Companion.getInstance().phoneDao().insertUsers(record);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeleteAccountActivity.class)
                .putExtra("delete_account_state", 1).putExtra("reset_authkey", "key-del");
        DeleteAccountActivity activity = Robolectric.buildActivity(DeleteAccountActivity.class, intent).setup().get();
        activity.getBinding().tvOperationName.performClick();
        RecordedRequest cancel = null;
        for (RecordedRequest r; cancel == null && (r = server.takeRequest(3, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().contains("/edu_appserver/validate/cancelAccount")) cancel = r;
        }
        assertTrue(cancel.getBody().readUtf8().replaceAll("\\s", "").contains("\"authKey\":\"key-del\""));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNull(DBManager.Companion.getInstance().phoneDao().queryPhoneInfoByPhone("7700900123"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
