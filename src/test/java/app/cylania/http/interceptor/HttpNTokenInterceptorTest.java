/*
 * Sends one authenticated call to a local mock server. The server answers status 877 to any
 * request whose ntoken header is not nt-new, and its refresh endpoint returns nt-new. The test
 * sets nt-old, runs processAfterLogin, and checks that the final reply is 200 and the new token
 * was stored. It then reads the recorded requests in order: the first call with nt-old, the
 * refresh with nt-old in its body, and the resent call.
 */
package app.cylania.http.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cylania.LocalServer;
import app.cylania.account.AccountManager;
import app.cylania.account.AccountService;
import app.cylania.base.BaseDataEntity;
import app.cylania.utils.NewSpUtils;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An expired ntoken (status 877) is refreshed through account/refreshNtoken and the call is resent. */
@RunWith(RobolectricTestRunner.class)
public class HttpNTokenInterceptorTest {

    @Test
    public void expiredNtokenIsRefreshedAndRequestResent() throws Exception {
        MockWebServer server = LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // The prefix is left open; each reply appends its response value and the closing
                // brace.
                String ok = "{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":";
                if (r.getPath().contains("account/refreshNtoken")) {
                    return new MockResponse().setBody(ok + "{\"ntoken\":\"nt-new\",\"uid\":7}}");
                }
                // Success depends only on the ntoken header, so the first call with nt-old gets
                // 877, and only a resend with the refreshed token gets 200 and true.
                return new MockResponse().setBody(r.getHeaders().values("ntoken").contains("nt-new")
                        ? ok + "true}" : "{\"responseHeader\":{\"status\":877,\"msg\":\"ntoken expired\"}}");
            }
        });
        AccountManager.getInstance().setNToken("nt-old");
        BaseDataEntity<Boolean> reply = AccountService.INSTANCE.processAfterLogin().blockingFirst();
        assertEquals(200, reply.getCode());
        // Checks that the refreshed token was stored under the key ntoken, not just used for the
        // one resend.
        assertEquals("nt-new", NewSpUtils.getString("ntoken"));
        // The one server serves the whole run: requests left by earlier tests come first.
        RecordedRequest first = server.takeRequest(1, TimeUnit.SECONDS);
        while (!first.getPath().contains("processAfterLogin")) first = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("nt-old", first.getHeader("ntoken"));
        // MockWebServer records requests in arrival order, so the refresh must come directly after
        // the first call and before the resend.
        RecordedRequest refresh = server.takeRequest(1, TimeUnit.SECONDS);
        assertTrue(refresh.getPath().contains("account/refreshNtoken"));
        // The refresh request has to carry the expired token in its body.
        assertTrue(refresh.getBody().readUtf8().contains("nt-old"));
        RecordedRequest again = server.takeRequest(1, TimeUnit.SECONDS);
        assertTrue(again.getPath().contains("processAfterLogin"));
    }
}
