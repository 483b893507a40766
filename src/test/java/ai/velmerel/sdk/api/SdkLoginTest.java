package ai.velmerel.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ai.velmerel.kit.call.CustomSignal;
import ai.velmerel.kit.message.interf.IReceiveCustomSignal;
import android.content.Intent;
import app.cylania.Finger;
import app.cylania.R;
import app.cylania.account.AccountManager;
import app.cylania.account.login.ui.LoginActivity;
import app.cylania.databinding.AccActivityLoginBinding;
import app.cylania.utils.ActivityManager;
import app.cylania.utils.FastDoubleClickUtils;
import app.cylania.utils.NewSpUtils;
import backend.Accounts;
import backend.LocalBackend;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's login logs the SDK in with the secret its backend issued, and the SDK
 * registers with the signal server, which can then reach it (a class event pushed to the user).
 */
@RunWith(RobolectricTestRunner.class)
public class SdkLoginTest {
    private final List<String> got = new CopyOnWriteArrayList<>();
    private final IReceiveCustomSignal listener = new IReceiveCustomSignal() {
        @Override public void onReceiveCustomSignal(CustomSignal s) { got.add(s.getOption() + " " + s.getInfo()); }
        @Override public void onCustomSignalLoss(String signal) { }
    };

    @After
    public void logout() {
        NeuApi.message().unRegisterCustomSignalListener(listener);
        NeuApi.account().logoutLocal();
    }

    @Test
    public void appLoginLogsInTheSdkAndTheSignalServerReachesIt() throws Exception {
        LocalBackend b = SdkHost.backend();
        Accounts.User user = SdkHost.newUser("13900000001", "pw-1");
        ActivityManager.activityStack = null;
        FastDoubleClickUtils.INSTANCE.clearTime();
        NewSpUtils.saveData("login_type", LoginActivity.LOGIN_ACCOUNT);
        AccActivityLoginBinding v = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get().getBinding();
        // The screen first asks for consent to the service and privacy terms, in a dialog over it.
        Finger.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v.getRoot().getContext().getString(R.string.agree));
        v.etPhoneNO.setText(user.phone);
        v.etVerifyCode.setText("pw-1");
        Finger.tap(v.getRoot(), v.getRoot().getContext().getString(R.string.login_agree_read));
        Finger.tap(v.getRoot(), v.getRoot().getContext().getString(R.string.login));

        SdkHost.waitFor(() -> AccountManager.Companion.getInstance().getLastSDKLoginUid() == user.uid);
        assertEquals(user.uid, AccountManager.Companion.getInstance().getLastSDKLoginUid());
        assertTrue(NeuApi.account().hasLogin());
        assertEquals(user.uid, NeuApi.account().getSelfUid());

        NeuApi.message().registerCustomSignalListener(listener);
        JsonObject info = new JsonObject();
        info.addProperty("msg", "hello");
        // The signal channel registers once the relay lists are in, a moment after the login.
        SdkHost.waitFor(() -> {
            b.sdk.signal.push(0, user.uid, 15, info);
            return !got.isEmpty();
        });
        assertEquals("{\"event\":15} {\"msg\":\"hello\"}", got.get(0));
    }
}
