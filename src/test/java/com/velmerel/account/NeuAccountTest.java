/*
 * Tests login and logout through NeuApi.account() against the SdkHost mock server. SdkHost.replies
 * maps a path to the body to send, and SdkHost.ok wraps a response in the success envelope. Status
 * records whichever callback fires: onLoginSuccess keeps the uid and its second argument as token,
 * onLoginFailed keeps the code and reason. Each test calls login, reads the request with
 * SdkHost.take and waits with SdkHost.waitFor. logout runs both before and after each test, so
 * every test starts logged out.
 */
package com.velmerel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ai.velmerel.sdk.api.NeuApi;
import ai.velmerel.sdk.api.SdkHost;
import com.velmerel.account.interf.ILoginStatus;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** NeuApi.account() login / logout against the SDK host. */
@RunWith(RobolectricTestRunner.class)
public class NeuAccountTest {

    // An SDK login of an earlier test (same process) would still stand.
    @Before
    @After
    public void logout() {
        NeuApi.account().logoutLocal();
    }

    static final class Status implements ILoginStatus {
        Long uid; String token; int failCode; String failReason;
        /**
         * The second argument is kept as token because the success test expects it to be the
         * atoken from the reply, "tok-1".
         */
        @Override public void onLoginSuccess(Long uid, String reason) { this.uid = uid; token = reason; }
        @Override public void onLoginFailed(int resultCode, String reason) { failCode = resultCode; failReason = reason; }
    }

    @Test
    public void loginSignsRequestAndStoresTheAccount() throws Exception {
        MockWebServer server = SdkHost.use();
        SdkHost.replies.put("/AccountMgr/app/login",
                SdkHost.ok("{\"atoken\":\"tok-1\",\"expire\":3600,\"ikey\":\"\",\"stimestamp\":1000}"));
        Status status = new Status();
        // The uid 42 goes into the JSON body as the string "42", which the assertion below checks.
        NeuApi.account().login("app-1", "secret-1", 42L, "pw", "7", status);
        RecordedRequest req = SdkHost.take(server, "/AccountMgr/app/login");
        assertNotNull(req);
        assertEquals("app-1", req.getRequestUrl().queryParameter("appId"));
        assertNotNull(req.getHeader("Signature"));
        assertTrue(req.getBody().readUtf8().contains("\"uid\":\"42\""));
        // Waits for either callback, so a failed login also ends the wait and the assertions below
        // show what happened.
        SdkHost.waitFor(() -> status.uid != null || status.failReason != null);
        assertEquals(Long.valueOf(42L), status.uid);
        assertEquals("tok-1", status.token);
        assertTrue(NeuApi.account().hasLogin());
        assertEquals(42L, NeuApi.account().getSelfUid());
        // The secret given to login is expected back from the static getAppSecret after success.
        assertEquals("secret-1", NeuAccount.getAppSecret());

        NeuApi.account().logoutLocal();
        assertFalse(NeuApi.account().hasLogin());
    }

    @Test
    public void serverRefusalReachesTheCallerAndNoOneIsLoggedIn() throws Exception {
        MockWebServer server = SdkHost.use();
        // A header status of 862 with no response; the test expects that status and msg to reach
        // onLoginFailed unchanged.
        SdkHost.replies.put("/AccountMgr/app/login", "{\"responseHeader\":{\"status\":862,\"msg\":\"bad secret\"}}");
        Status status = new Status();
        NeuApi.account().login("app-1", "secret-1", 42L, "pw", "7", status);
        assertNotNull(SdkHost.take(server, "/AccountMgr/app/login"));
        SdkHost.waitFor(() -> status.failReason != null);
        assertEquals(862, status.failCode);
        assertEquals("bad secret", status.failReason);
        assertFalse(NeuApi.account().hasLogin());
    }

    @Test
    public void emptyAppIdFailsWithoutARequest() throws Exception {
        MockWebServer server = SdkHost.use();
        Status status = new Status();
        // An empty appId is expected to fail with a fixed message, and take returning null shows
        // no login request reached the server.
        NeuApi.account().login("", "secret-1", 42L, "pw", "7", status);
        SdkHost.waitFor(() -> status.failReason != null);
        assertEquals("AppId can not be empty", status.failReason);
        assertNull(SdkHost.take(server, "/AccountMgr/app/login"));
    }
}
