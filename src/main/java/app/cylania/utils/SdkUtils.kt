/*
 * Starts the call manager's Bluetooth support at most once per process, and only when Bluetooth
 * connect permission is held.
 */
package app.cylania.utils

import ai.velmerel.kit.call.CallManager
import android.app.Application
import app.cylania.base.AppContext

object SdkUtils {
    private var bluetoothInitialized = false

    @JvmStatic
    fun initSdkInitBluetooth() {
        val context = AppContext.getAppContext().applicationContext!!
        if (!PermissionUtils.checkBluetoothConnectPermission(context)) {
            LogUtils.w("SdkUtils", "initSdkInitBluetooth failed: BLUETOOTH_CONNECT permission is denied.")
            return
        }

        // The flag is set after the permission check, so a denied call can be retried once
        // permission is granted.
        if (bluetoothInitialized) {
            return
        }

        bluetoothInitialized = true
        LogUtils.i("SdkUtils", "initSdkInitBluetooth")
        CallManager.instance.initBluetooth(context as Application)
    }
}
