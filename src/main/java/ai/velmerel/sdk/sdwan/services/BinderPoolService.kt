/*
 * Android service whose onBind hands every binding client the same BinderPoolServiceImpl held by
 * this service instance.
 */
package ai.velmerel.sdk.sdwan.services

import android.app.Service
import android.content.Intent
import android.os.IBinder

class BinderPoolService : Service() {

    private val serviceImpl = BinderPoolServiceImpl()

    override fun onBind(intent: Intent?): IBinder? {
        return serviceImpl
    }
}
