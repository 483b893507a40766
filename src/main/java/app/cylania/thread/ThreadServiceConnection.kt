/*
 * Receives the pool service's binder, takes the IThread out of it and reports it to the
 * IBindThreadService callback. On disconnect, the callback is told once, and both the callback and
 * the listener are cleared.
 */
package app.cylania.thread

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.cylania.utils.LogUtils

class ThreadServiceConnection(iBindThreadService: IBindThreadService) : ServiceConnection {

    var listener: IThread? = null
        private set
    private var bindService: IBindThreadService? = iBindThreadService
    private val logTag = "ThreadServiceConnection"

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        LogUtils.debugI(logTag, "===onServiceConnected===")
        // The cast succeeds only for an in-process ThreadBinder. Otherwise onConnected still
        // fires, with the previous listener, which starts as null.
        if (null != service && service is ThreadBinder){
            listener = service.listener
        }
        bindService?.onConnected(listener)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        LogUtils.debugI(logTag, "===onServiceDisconnected===")
        bindService?.onDisconnected()
        bindService = null
        listener = null
    }
}
