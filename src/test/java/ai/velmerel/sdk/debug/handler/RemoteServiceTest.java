package ai.velmerel.sdk.debug.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ai.velmerel.sdk.debug.IPCParameter;
import ai.velmerel.sdk.debug.IPCRequest;
import ai.velmerel.sdk.debug.IPCResponse;
import ai.velmerel.sdk.debug.RemoteServiceProxy;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A debug client in another process drives the SDK's engines through the RemoteService
 * binder, with every call marshalled by RemoteServiceProxy.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteServiceTest {
    private static RemoteServiceProxy client() {
        RemoteService service = Robolectric.buildService(RemoteService.class).create().get();
        RemoteServiceProxy proxy = new RemoteServiceProxy();
        proxy.remote = service.onBind(new Intent());
        return proxy;
    }

    /** The client ranks the device as high-end and the encoder speeds up to match; the settings are listed. */
    @Test
    public void deviceLevelSetRemotelyChangesEncoderRate() throws Exception {
        RemoteServiceProxy client = client();
        String level = client.sendRequest(new IPCRequest("DeviceManager", "getCpuLevel", new IPCParameter[0])).result;
        IPCResponse set = client.sendRequest(new IPCRequest("DeviceManager", "setCpuLevel",
                new IPCParameter[] {new IPCParameter(int.class, "250")}));
        assertTrue(set.message, set.success);
        IPCResponse read = client.sendRequest(new IPCRequest("DeviceManager", "getEncoderFps", new IPCParameter[0]));
        // The device keeps its own level for the other tests of this process.
        client.sendRequest(new IPCRequest("DeviceManager", "setCpuLevel", new IPCParameter[] {new IPCParameter(int.class, level)}));
        assertEquals("20", read.result);
        assertTrue(client.getConfig().contains("setMainVideoFrameRate"));
    }

    /** A request for an object the service does not expose fails with a reason. */
    @Test
    public void unknownObjectFails() throws Exception {
        IPCResponse r = client().sendRequest(new IPCRequest("Nothing", "get", new IPCParameter[0]));
        assertFalse(r.success);
        assertTrue(r.message, r.message.contains("Nothing"));
    }
}
