package unnamed;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import ai.velmerel.kit.session.CallType;
import ai.velmerel.kit.session.SimpleSessionState;
import ai.velmerel.sdk.service.VelmeRelService;

/**
 * Session listener of the SDK service: an incoming call invitation is broadcast in the app
 * (RECEIVE_INVITE_ACTION_NAME) with the caller, members, session, call type and whether to ring.
 */
public final class ServiceSessionStateListener extends SimpleSessionState {
    private final VelmeRelService service;

    public ServiceSessionStateListener(VelmeRelService service) {
        this.service = service;
    }

    /**
     * Each invitation comes through both onReceiveInvite forms (ReceiveInviteTask); the one with
     * needJoin is broadcast, as it tells whether to ring.
     */
    @Override
    public void onReceiveInvite(long sessionId, long from, String channelId, List<Long> members, boolean isMultiParty, CallType callType, boolean needJoin) {
        boolean needPlayRingtone = !needJoin;
        Intent intent = new Intent(VelmeRelService.RECEIVE_INVITE_ACTION_NAME);
        intent.setPackage(service.getPackageName());
        intent.putExtra(VelmeRelService.EXTRA_FROM, from);
        intent.putExtra(VelmeRelService.EXTRA_SESSION_ID, sessionId);
        if (members != null) {
            // ReceiveInviteReceiver reads the members back as a serialized List<Long>.
            intent.putExtra(VelmeRelService.EXTRA_MEMBERS, new ArrayList<>(members));
        }
        intent.putExtra(VelmeRelService.EXTRA_IS_MULTIPARTY, isMultiParty);
        intent.putExtra(VelmeRelService.EXTRA_CALL_TYPE, callType);
        intent.putExtra(VelmeRelService.EXTRA_NEED_PLAY_RINGTONE, needPlayRingtone);
        service.sendBroadcast(intent);
    }
}
