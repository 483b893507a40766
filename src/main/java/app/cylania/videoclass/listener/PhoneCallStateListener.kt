/*
 * Call-state callback for Android 12 and later, built on TelephonyCallback. It passes each state
 * change to the shared handling in IPhoneStateListener. On idle with a headset connected, it
 * routes audio to Bluetooth SCO before leaving phone-call mode.
 */
package app.cylania.videoclass.listener

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.telephony.TelephonyCallback
import androidx.annotation.RequiresApi
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils

@RequiresApi(Build.VERSION_CODES.S)
class PhoneCallStateListener(context: Context) : TelephonyCallback(),TelephonyCallback.CallStateListener,
    IPhoneStateListener {
    private val audioManager  =context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    override fun onCallStateChanged(state: Int) {
        LogUtils.i("PhoneState onCallStateChanged() E   state = $state")
        onStateChanged(state)
    }

    override fun startCommunication() {
        if (audioManager != null) {
            LogUtils.i("PhoneState  CALL_STATE_IDLE  mAudioManager != null")
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            audioManager.startBluetoothSco()
            audioManager.isBluetoothScoOn = true
        }
        // Runs after the routing, so phone-call mode is cleared once audio is headed back to the
        // headset.
        NeuApiUtils.getInstance().setPhoneCallMode(false)
    }
}
