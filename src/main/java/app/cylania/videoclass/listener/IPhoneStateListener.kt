/*
 * Handles phone call state changes for both call-state listener implementations: ringing puts the
 * app into phone-call mode, and idle takes it back out. When the call ends and a Bluetooth headset
 * is connected, audio is first routed back to the headset. Implementers forward platform callbacks
 * to onStateChanged and supply startCommunication, which does the headset routing.
 */
package app.cylania.videoclass.listener

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.os.CountDownTimer
import android.telephony.TelephonyManager
import app.cylania.base.AppContext
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.PermissionUtils

interface IPhoneStateListener {
    companion object

    fun onStateChanged(state: Int) {
        // Other states, such as off-hook, are ignored, so the phone-call mode set while ringing
        // lasts until the state returns to idle.
        when (state) {
            TelephonyManager.CALL_STATE_IDLE -> {
                val appContext = AppContext.getAppContext()
                // Without the Bluetooth connect permission the headset counts as disconnected, so
                // idle just clears phone-call mode.
                val isBTConnected = if (PermissionUtils.checkBluetoothConnectPermission(appContext)) {
                    val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                    bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
                } else {
                    false
                }
                LogUtils.i("PhoneState", "CALL_STATE_IDLE isBTConnected: $isBTConnected")
                if (isBTConnected) {
                    // Give the headset a moment before routing audio back to it
                    object : CountDownTimer(1000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {

                        }

                        /**
                         * With a 1000 ms total and a 1000 ms interval, this fires once after about
                         * a second; this branch relies on startCommunication to clear phone-call
                         * mode.
                         */
                        override fun onFinish() {
                            startCommunication()
                        }

                    }.start()
                } else {
                    NeuApiUtils.getInstance().setPhoneCallMode(false)
                }
            }

            TelephonyManager.CALL_STATE_RINGING -> {
                LogUtils.i("PhoneState", "CALL_STATE_RINGING")
                NeuApiUtils.getInstance().setPhoneCallMode(true)

            }
        }

    }

    fun startCommunication()
}
