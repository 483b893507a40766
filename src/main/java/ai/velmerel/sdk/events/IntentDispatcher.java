/*
 * Wraps one listener and one intent as a Runnable so a delivery can be queued and run later. run
 * hands the intent to onIntentArrival and logs any Throwable instead of rethrowing it, so nothing
 * escapes to the thread that runs it.
 */
package ai.velmerel.sdk.events;

import ai.velmerel.sdk.CommonConstants;
import ai.velmerel.sdk.debug.NeuLog;

import android.content.Intent;

/**
 * Delivers an intent to an event listener, logging any failure.
 *
 */
public final class IntentDispatcher implements Runnable {

    public final EventSource.IntentListener listener;
    public final Intent intent;

    public IntentDispatcher(EventSource.IntentListener listener, Intent intent) {
        this.listener = listener;
        this.intent = intent;
    }

    @Override
    public final void run() {
        final Intent intent = this.intent;
        final EventSource.IntentListener listener = this.listener;

        try {
            listener.onIntentArrival(intent);
        } catch (Throwable e) {
            NeuLog.eTag("EventSource", "error delivering: %s to %s %s", intent, listener, e);
        }
    }

    @Override
    public final String toString() {
        // In debug builds this prints as "Event: [<intent> --> <listener>]"; otherwise Object's
        // default class-and-hash form is returned.
        if (CommonConstants.IS_DEBUG) {
            StringBuilder sb = new StringBuilder();

            sb.append("Event: [");
            sb.append(intent);
            sb.append(" --> ");
            sb.append(listener);
            sb.append("]");
            return sb.toString();
        }

        return super.toString();
    }
}
