/*
 * Hands the service's IThread to clients through the IBinder returned on bind.
 */
package app.cylania.thread

import android.os.Binder

class ThreadBinder : Binder {
    var listener: IThread? = null

    constructor(listener: IThread?) : super() {
        this.listener = listener
    }
}
