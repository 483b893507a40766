/*
 * Call-state callback built on the older PhoneStateListener API. It runs the same shared state
 * handling and Bluetooth SCO routing as PhoneCallStateListener.
 */
package app.cylania.videoclass.listener

import android.content.Context
import android.media.AudioManager
import android.telephony.PhoneStateListener
import app.cylania.utils.NeuApiUtils

class TelephonyPhoneStateListener(context: Context) : PhoneStateListener(),
    IPhoneStateListener {
    private val audioManager  =context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    override fun onCallStateChanged(state: Int, phoneNumber: String?) {
        onStateChanged(state)
        super.onCallStateChanged(state, phoneNumber)
    }

    override fun startCommunication() {
        // Communication mode is set before SCO is started, and phone-call mode is cleared last.
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioManager.startBluetoothSco()
        audioManager.isBluetoothScoOn = true
        NeuApiUtils.getInstance().setPhoneCallMode(false)
    }
}
