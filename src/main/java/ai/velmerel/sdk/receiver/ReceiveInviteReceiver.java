/*
 * Handles only the session state change action: it reads the session id, sender id and name,
 * member list, multi-party flag, call type and ringtone flag from the intent extras and passes
 * them to onReceiveInvite. onReceiveInvite has an empty body here, so only a subclass that
 * overrides it acts on the values. The context of the latest broadcast is stored so that
 * getContext works inside that call.
 */
package ai.velmerel.sdk.receiver;

import ai.velmerel.kit.session.CallType;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ReceiveInviteReceiver extends BroadcastReceiver {
    /**
     * Replaced on every non-null intent before dispatch; null until the first broadcast arrives.
     */
    private Context mContext;

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        mContext = context;
        String action = intent.getAction();
        if ("com.velmerel.session.state.change".equals(action)) {
            // Missing long extras read as 0 and missing booleans as false, while fromName, members
            // and callType are null when absent.
            long sessionId = intent.getLongExtra("extra_session_id", 0);
            long from = intent.getLongExtra("extra_from", 0);
            String fromName = intent.getStringExtra("extra_from_name");
            // Unchecked cast: an extra that is not a List throws ClassCastException here, and a
            // list with non-Long elements fails only when an element is read.
            List<Long> members = (List<Long>) intent.getSerializableExtra("extra_members");
            boolean isMultiParty = intent.getBooleanExtra("extra_isMultiParty", false);
            CallType callType = (CallType) intent.getSerializableExtra("extra_call_type");
            boolean needPlayRingtone = intent.getBooleanExtra("extra_needPlayRingtone", false);
            onReceiveInvite(sessionId, from, fromName, members, isMultiParty, callType, needPlayRingtone);
        }
    }

    public void onReceiveInvite(long sessionId, long from, String fromName, List<Long> members, boolean isMultiParty, CallType callType, boolean needPlayRingtone) {
        //不写日志
    }
}
