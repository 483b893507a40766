/*
 * Tests the SDK HTTP layer against SdkHost. SdkHost.login logs in; the tests then expect atoken
 * "tok-1" and secret "secret-1" on later requests. The config test checks the appId query, the
 * atoken header and a Signature equal to SignatureUtil.getEncrypt over the same secret, path and
 * query. The other tests expect a call before login to get code 4002 without any request. A
 * plain-text reply, an unknown path or a reply with trailing text should each give a non-200 code
 * and a null response.
 */
package com.velmerel.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import ai.velmerel.sdk.api.NeuApi;
import ai.velmerel.sdk.api.SdkHost;
import ai.velmerel.sdk.config.entries.ConfigEntry;
import com.google.gson.reflect.TypeToken;
import com.velmerel.http.entity.HttpResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SDK HTTP — NeuApi.config() on the NeuEnvironment host, signing, and NeuHttp's result codes. */
@RunWith(RobolectricTestRunner.class)
public class NeuHttpTest {

    @After
    public void logout() {
        // Logs out after each test, so a login from one test does not carry into the next.
        NeuApi.account().logoutLocal();
    }

    @Test
    public void sdkConfigIsFetchedSignedFromTheEnvironmentHost() throws Exception {
        MockWebServer server = SdkHost.use();
        SdkHost.login(server);
        SdkHost.replies.put("/AccountMgr/sdkProjectConfig/getSdkConfig", SdkHost.ok("{\"appId\":\"app-1\",\"callOutAndIn\":3}"));
        ConfigEntry config = NeuApi.config().getConfig();
        RecordedRequest req = SdkHost.take(server, "/AccountMgr/sdkProjectConfig/getSdkConfig");
        assertEquals("app-1", req.getRequestUrl().queryParameter("appId"));
        assertEquals("tok-1", req.getHeader("atoken"));
        // The expected Signature is computed with the same secret, path and "?appId=app-1" query;
        // any change in what gets signed makes the two differ.
        assertEquals(com.velmerel.utils.SignatureUtil.getEncrypt("secret-1",
                "/AccountMgr/sdkProjectConfig/getSdkConfig", null, "?appId=app-1", "", null), req.getHeader("Signature"));
        assertNotNull(config);
        assertEquals(3, config.getCallOutAndIn());
    }

    @Test
    public void requestBeforeLoginIsRefusedLocally() throws Exception {
        MockWebServer server = SdkHost.use();
        // The count taken before the call shows the refused request never reached the server.
        int before = server.getRequestCount();
        HttpResponse<String> r = NeuHttp.instance().httpGet("/session/state/sync", new TypeToken<String>() {});
        assertEquals(4002, r.responseCode);
        assertEquals(before, server.getRequestCount());
    }

    @Test
    public void nonStandardAndFailedRepliesGiveTheirCodes() throws Exception {
        MockWebServer server = SdkHost.use();
        SdkHost.login(server);
        // "hello" is not the JSON envelope, so the test expects a non-200 code and no parsed
        // response.
        SdkHost.replies.put("/x/plain", "hello");
        RequestParam p = new RequestParam();
        p.pathProtocol = "/x/plain";
        HttpResponse<String> plain = NeuHttp.instance().request(p, new TypeToken<String>() {});
        assertNotEquals(200, plain.responseCode);
        assertNull(plain.response);
        // The same RequestParam now points at a path with no reply, and the test expects SdkHost
        // to answer it with 404.
        p.pathProtocol = "/x/missing";
        HttpResponse<String> r = NeuHttp.instance().request(p, new TypeToken<String>() {});
        assertEquals(404, r.responseCode);
        assertNull(r.response);
    }

    @Test
    public void replyTheTypedParseRejectsIsNoSuccess() throws Exception {
        MockWebServer server = SdkHost.use();
        SdkHost.login(server);
        // A valid envelope followed by a newline and "{}"; the test expects the typed parse to
        // reject the trailing text.
        SdkHost.replies.put("/x/tail", SdkHost.ok("\"a\"") + "\n{}");
        RequestParam p = new RequestParam();
        p.pathProtocol = "/x/tail";
        HttpResponse<String> r = NeuHttp.instance().request(p, new TypeToken<String>() {});
        assertNotEquals(200, r.responseCode);
        assertNull(r.response);
    }
}
