/*
 * All state is static and guarded by the class monitor: a map from each action to its listeners,
 * the filtered actions, the context and the one live receiver. Listeners registered before startup
 * are only collected, because registerReceiver does nothing without a context. Adding an action
 * that is new to the map rebuilds the receiver, so its IntentFilter covers the whole map. dispatch
 * copies the listener set under the lock and posts one pool task per listener outside it.
 */
package ai.velmerel.sdk.events;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.thread.ThreadPool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Source of system broadcast events: one receiver on the application context listens to every
 * action a listener registered for, and each arriving intent is handed to its listeners on the
 * pool through IntentDispatcher. startup also wires the network, power and shutdown states.
 * Actions named in the filtered list are never listened to.
 */
public final class EventSource {

    private static final String TAG = "EventSource";

    /**
     * Receives the intents of the actions it was registered for.
     */
    public interface IntentListener {
        void onIntentArrival(Intent intent);
    }

    /**
     * LinkedHashSet keeps listeners in registration order and drops duplicates; keys are never
     * removed, so an action stays in the filter after its set empties.
     */
    private static final Map<String, Set<IntentListener>> listeners = new HashMap<>();
    private static final Set<String> filteredActions = new HashSet<>();
    private static Context context;
    private static BroadcastReceiver receiver;

    private EventSource() {
    }

    public static synchronized void startup(Context ctx, String[] filtered) {
        // A second startup is ignored, including its filtered list, until shutdown clears context.
        if (context != null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        // Falls back to ctx itself when it has no application context.
        context = app != null ? app : ctx;
        filteredActions.clear();
        if (filtered != null) {
            filteredActions.addAll(Arrays.asList(filtered));
        }
        NetworkState.connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // receiver is still null here, so these registrations cause no rebuild; the single
        // registerReceiver call after them covers all their actions.
        registerEventListener(NetworkState.networkStateReceiver, ConnectivityManager.CONNECTIVITY_ACTION);
        PowerState.registerPowerEvents();
        ShutdownState.registerShutdownEvents();
        registerReceiver();
        NeuLog.iTag(TAG, "started, actions:%s", listeners.keySet());
    }

    public static synchronized void shutdown() {
        unregisterReceiver();
        // Listeners survive shutdown, so a later startup builds the receiver again for every
        // action already in the map.
        context = null;
    }

    public static synchronized void registerEventListener(IntentListener listener, String action) {
        // A filtered action is dropped without notice, so its listener is never called for it.
        if (listener == null || action == null || filteredActions.contains(action)) {
            return;
        }
        Set<IntentListener> set = listeners.get(action);
        boolean newAction = set == null;
        if (newAction) {
            set = new LinkedHashSet<>();
            listeners.put(action, set);
        }
        set.add(listener);
        // The receiver's filter is fixed when registered, so a new action registers it again.
        if (newAction && receiver != null) {
            unregisterReceiver();
            registerReceiver();
        }
    }

    public static synchronized void unregisterEventListener(IntentListener listener) {
        for (Set<IntentListener> set : listeners.values()) {
            // Keys stay even when their set empties; dispatch then finds an empty set and returns.
            set.remove(listener);
        }
    }

    private static void dispatch(Intent intent) {
        String action = intent.getAction();
        ArrayList<IntentListener> targets;
        synchronized (EventSource.class) {
            Set<IntentListener> set = listeners.get(action);
            if (set == null || set.isEmpty()) {
                return;
            }
            // The copy lets listeners register or unregister during delivery and keeps listener
            // code out of the lock.
            targets = new ArrayList<>(set);
        }
        for (IntentListener listener : targets) {
            // Each listener gets its own pool task, all sharing the same Intent object.
            ThreadPool.runOnPool(new IntentDispatcher(listener, intent));
        }
    }

    private static void registerReceiver() {
        // Without a context or any action, receiver stays null, and registerEventListener then
        // skips the rebuild.
        if (context == null || listeners.isEmpty()) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : listeners.keySet()) {
            filter.addAction(action);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // onReceive runs on the main thread; dispatch only posts tasks, so that thread is
                // not held.
                dispatch(intent);
            }
        };
        try {
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            // A failed registration leaves receiver null, so unregisterReceiver skips it and a new
            // action triggers no rebuild.
            receiver = null;
            NeuLog.eTag(TAG, "register receiver failed:%s", e);
        }
    }

    private static void unregisterReceiver() {
        if (context == null || receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            NeuLog.wTag(TAG, "unregister receiver failed:%s", e);
        }
        // Cleared even when unregistering threw, so the next registerReceiver starts from a fresh
        // receiver.
        receiver = null;
    }
}
