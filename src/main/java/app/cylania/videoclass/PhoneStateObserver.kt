/*
 * Watches call state only while its lifecycle owner is resumed, registering on resume and
 * unregistering on pause. On API 31 (S) and above it uses a TelephonyCallback listener run on the
 * context's main executor, and registers only once READ_PHONE_STATE is granted. Below that it uses
 * the older PhoneStateListener through listen(). Only one of the two listener fields is created,
 * chosen by the same SDK check the lifecycle methods use, so the other stays null.
 */
package app.cylania.videoclass

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.cylania.utils.LogUtils
import app.cylania.videoclass.listener.PhoneCallStateListener
import app.cylania.videoclass.listener.TelephonyPhoneStateListener

class PhoneStateObserver(val context: Context) : LifecycleObserver {
    private val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    private val callStateListener: PhoneCallStateListener? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PhoneCallStateListener(context) else null
    private val phoneStateListener: TelephonyPhoneStateListener? =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) TelephonyPhoneStateListener(context) else null

    /**
     * Call events are not delivered while the owner is paused or stopped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        LogUtils.i(logTag, "unRegisterCallStateListener")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            callStateListener?.let { telephonyManager?.unregisterTelephonyCallback(it) }
        } else {
            if (phoneStateListener != null && telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        LogUtils.i(logTag, "registerCallStateListener")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Without the permission nothing is registered until a later resume finds it granted.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return
            }
            callStateListener?.let { telephonyManager?.registerTelephonyCallback(context.mainExecutor, it) }
        } else {
            // Undone by the LISTEN_NONE call in onPause.
            telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        }
    }

    companion object {
        /**
         * Resolves to the class's simple name, PhoneStateObserver.
         */
        private val logTag = PhoneStateObserver::class.java.simpleName
    }
}
