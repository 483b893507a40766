/*
 * Holds the ICommonConfig taken from a CommonBind once the service connects, and forwards
 * recording commands to it. Before connection, or after a disconnect, those calls are silently
 * ignored.
 */
package com.common

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.cylania.vga.IAudioCallBack

class CommonConnection : ServiceConnection {
    var callBack: ICommonConfig? = null

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // Any other binder type leaves callBack unchanged.
        if (null != service && service is CommonBind) {
            this.callBack = service.callBack
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        this.callBack = null
    }

    fun configRecordAudio(configType: String, listener: IAudioCallBack?) {
        this.callBack?.configRecordAudio(configType, listener)
    }
}
