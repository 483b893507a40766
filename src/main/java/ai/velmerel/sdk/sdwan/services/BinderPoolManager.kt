/*
 * Connects the app to BinderPoolService and keeps its IBinderPoolService proxy, through which
 * callers fetch sub-service binders by integer id. bindService starts and binds the service, then
 * blocks up to one second on a latch. onServiceConnected releases that latch after storing the
 * proxy, notifying mListener and registering a death recipient. If the remote binder dies, the
 * recipient clears the proxy and calls bindService again. getService returns null while no proxy
 * is held or when the remote call throws.
 */
package ai.velmerel.sdk.sdwan.services

import ai.velmerel.sdk.sdwan.IBinderPoolService
import ai.velmerel.sdk.utils.logE

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException

import com.velmerel.base.App
import com.velmerel.log.InitLog

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import unnamed.BinderPoolManagerHolder

/**
 * 所有service的门户 连接 IBinderPoolService提供pool的ibinder，从而能获取各个sub service child的binder对象
 */
class BinderPoolManager {

    companion object {
        const val TAG = "[BinderPoolManager] "
        val instance: BinderPoolManager
            get() = BinderPoolManagerHolder.instance
    }

    private lateinit var mCountDownLatch: CountDownLatch
    /**
     * Called from onServiceConnected before the latch is counted down, so it can run while
     * bindService is still waiting.
     */
    var mListener: OnServiceConnectedListener? = null
    /**
     * Null until the first connection and again after a binder death, until the rebind connects.
     */
    private var mService: IBinderPoolService? = null

    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            mService = IBinderPoolService.Stub.asInterface(service)
            mListener?.onServiceConnected()
            InitLog.log("$TAG onServiceConnected mService:$mService")
            try {
                // Links the pool binder to mDeathRecipient so a crash of the service process
                // triggers a rebind.
                mService?.asBinder()?.linkToDeath(mDeathRecipient, 0)
            } catch (e: RemoteException) {
                this.logE(e)
            }
            // Releases bindService's wait. If the connection takes over one second, the wait has
            // already timed out and this count has no effect.
            mCountDownLatch.countDown()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            InitLog.log("$TAG onServiceDisconnected:$name")
        }
    }
    private val mDeathRecipient = object : IBinder.DeathRecipient {
        override fun binderDied() {
            InitLog.log("$TAG binderDied, prepare to restart server")
            // Detaches the recipient from the dead binder before dropping the proxy.
            mService?.asBinder()?.unlinkToDeath(this, 0)
            mService = null
            // Rebinding blocks this thread for up to one second on the new latch.
            bindService()
        }
    }

    fun bindService() {
        val context = App.getAppContext()
        // With no application context, nothing is bound and mService keeps its current value.
        if (context == null) {
            InitLog.log("$TAG bindService: context is null")
            return
        }
        val service = Intent(context, BinderPoolService::class.java)
        try {
            InitLog.log("$TAG bindService")
            // A CountDownLatch cannot be reset, so each bind gets a fresh one with a count of 1.
            mCountDownLatch = CountDownLatch(1)

            // A started service keeps running independently of bindings.
            context.startService(service)
            context.bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE)
            // The await result is ignored, so this returns after connection or after one second
            // either way. Callers find out through getService returning null.
            mCountDownLatch.await(1, TimeUnit.SECONDS)
        } catch (t: Throwable) {
            InitLog.log("$TAG bindService startService exception:%s", t)
        }
        InitLog.log("$TAG bindService finish")
    }

    fun getService(serviceid: Int): IBinder? {
        return try {
            InitLog.log("%s getService:%d,%s", TAG, serviceid, mService)
            // Ids are those of BinderPoolServiceImpl: 1 gives the signal binder, 2 the media
            // binder, and any other id null.
            mService?.getService(serviceid)

        } catch (t: Exception) {
            //如果抛出异常 返回null
            InitLog.log("%s getService:%s", TAG, t)
            null
        }

    }

    interface OnServiceConnectedListener {
        fun onServiceConnected()
    }
}
