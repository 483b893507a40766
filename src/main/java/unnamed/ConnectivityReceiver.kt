package unnamed

import ai.velmerel.sdk.utils.NetworkManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Network change broadcast of releases before API 24 (kind 0): each change is passed to
 * NetworkManager.
 */
class ConnectivityReceiver(private val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        NetworkManager.onNetStateChanged()
    }
}
