/*
 * Passes each connectivity broadcast on to NetworkManager.onNetStateChanged and ignores intents
 * with any other action.
 */
package ai.velmerel.kit.live.receiver

import ai.velmerel.kit.live.utils.NetworkManager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Before API 24: turns the CONNECTIVITY_ACTION broadcast into NetworkManager.onNetStateChanged.
 */
class NetworkStateReceiver : BroadcastReceiver() {

    @Suppress("DEPRECATION")
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent gives a null action here, which never equals the action, so it is dropped.
        if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            NetworkManager.onNetStateChanged()
        }
    }
}
