package ai.velmerel.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velmerel.kit.session.CallType;
import ai.velmerel.kit.session.SessionManager;
import ai.velmerel.sdk.receiver.ReceiveInviteReceiver;
import android.app.Application;
import android.content.IntentFilter;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Job 87: the started SDK service listens to the session and broadcasts an incoming invitation,
 * which a ReceiveInviteReceiver subclass gets in onReceiveInvite. The invitation itself comes in
 * over the UDP signal relays (native), so the session's listener call stands for it here.
 */
@RunWith(RobolectricTestRunner.class)
public class VelmeRelServiceTest {

    @Test
    public void incomingInviteIsBroadcastToTheInviteReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> got = new ArrayList<>();
        app.registerReceiver(new ReceiveInviteReceiver() {
            @Override
            public void onReceiveInvite(long sessionId, long from, String fromName, List<Long> members,
                                        boolean isMultiParty, CallType callType, boolean needPlayRingtone) {
                got.add(sessionId + " " + from + " " + members + " " + isMultiParty + " " + callType + " " + needPlayRingtone);
            }
        }, new IntentFilter(VelmeRelService.RECEIVE_INVITE_ACTION_NAME));

        ServiceController<VelmeRelService> controller = Robolectric.buildService(VelmeRelService.class).create().startCommand(0, 1);
        VelmeRelService service = controller.get();
        assertTrue(SessionManager.instance().stateListeners.contains(service.listener));
        service.listener.onReceiveInvite(900L, 7L, "room-1", new ArrayList<>(List.of(7L, 9L)), true, CallType.VIDEO_CALL, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("900 7 [7, 9] true VIDEO_CALL true"), got);

        controller.destroy();
        assertTrue(!SessionManager.instance().stateListeners.contains(service.listener));
    }
}
