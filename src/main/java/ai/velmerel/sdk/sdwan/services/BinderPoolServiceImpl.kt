/*
 * Pool binder that maps integer ids to shared sub-service binders: SIGNAL_SERVICE returns
 * SignalServiceImpl.instance, MEDIA_SERVICE returns MediaServiceImpl.instance, and any other id
 * returns null.
 */
package ai.velmerel.sdk.sdwan.services

import ai.velmerel.sdk.sdwan.IBinderPoolService

import android.os.IBinder

class BinderPoolServiceImpl : IBinderPoolService.Stub() {

    override fun getService(serviceId: Int): IBinder? {
        return when (serviceId) {
            SIGNAL_SERVICE -> SignalServiceImpl.instance
            MEDIA_SERVICE -> MediaServiceImpl.instance
            else -> null
        }
    }

    /**
     * Clients pass these values to BinderPoolManager.getService.
     */
    companion object {
        const val SIGNAL_SERVICE = 1
        const val MEDIA_SERVICE = 2
    }
}
