/*
 * Android service that ties a session-state listener to its own lifecycle. Each start command
 * registers the listener with the shared SessionManager, and destroy unregisters it and removes
 * any foreground notification. The class also holds public intent extra keys and an action name
 * for session-state broadcasts.
 */
package ai.velmerel.sdk.service;

import ai.velmerel.kit.session.SessionManager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import unnamed.ServiceSessionStateListener;

/**
 * the foreground server of sdk. the predefine extra action value are defined in this server.
 * */
public class VelmeRelService extends Service {
    public static final String TAG = "VelmeRelService";
    @Keep
    public static final String EXTRA_FROM = "extra_from";
    @Keep
    public static final String EXTRA_MEMBERS = "extra_members";
    @Keep
    public static final String EXTRA_FROM_NAME = "extra_from_name";
    @Keep
    public static final String EXTRA_SESSION_ID = "extra_session_id";
    @Keep
    public static final String EXTRA_UID = "extra.uid";
    @Keep
    public static final String EXTRA_IS_MULTIPARTY = "extra_isMultiParty";
    @Keep
    public static final String EXTRA_CALL_TYPE = "extra_call_type";
    @Keep
    public static final String EXTRA_NEED_PLAY_RINGTONE = "extra_needPlayRingtone";

    @Keep
    public static final String RECEIVE_INVITE_ACTION_NAME = "com.velmerel.session.state.change";//新消息
    public static final int SERVICE_ID = 202002111;
    /**
     * Final and built once per service, so the object registered on start is the same one
     * unregistered on destroy.
     */
    public final ServiceSessionStateListener listener = new ServiceSessionStateListener(this);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is used only through start
        // requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SessionManager.instance().unRegisterSessionStateListener(listener);
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on every start command, not once, so repeated starts repeat the registration.
        SessionManager.instance().registerSessionStateListener(listener);
        // The system recreates the service after it is killed and redelivers the last intent, and
        // that start registers the listener again.
        return Service.START_REDELIVER_INTENT;
    }
}
