/*
 * Runs download jobs for a bound client on a one-thread executor created in onCreate. Clients act
 * through the DownBind from onBind, which wraps the callback. Its calls queue a MultiTaskRunnable
 * per DownloadEntity, remove or clear waiting jobs, or set the listener. onUnbind empties the
 * queue, and onDestroy shuts the executor down.
 */
package com.download.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.cylania.account.db.entitiy.DownloadEntity
import app.cylania.utils.LogUtils
import app.cylania.utils.download.DownloadFile
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import unnamed.MultiTaskRunnable

class DownloadService : Service() {
    val tag = "DownloadService"
    companion object{
        const val DEFAULT_FLAGS = 0
    }
    var listener : IDownloadStatusListener? = null
    lateinit var mDownBind : DownBind
    var executor : ThreadPoolExecutor? = null
    var downloadFile : DownloadFile? = null
    val corePoolSize = 1
    val maximumPoolSize = 1
    val keepAliveTime = 30000L
    private val callback: IDownloadCallback = object : IDownloadCallback {
        override fun addData(entity: DownloadEntity) {
            downLoadThread(entity)
        }

        override fun removeData(entity: DownloadEntity, index: Int) {
            // Indexes only jobs still waiting, not the one already running. The size check skips
            // an out-of-range index, for example index 3 when three jobs are waiting, which
            // elementAt would throw on.
            executor?.queue?.apply {
                synchronized(this) {
                    // only remove when the queue holds an element at this index
                    if (size > index){
                        executor?.remove(elementAt(index))
                    }
                }
            }

        }

        override fun refreshData(entitys: ArrayList<DownloadEntity>) {
            // Clearing first makes the new list replace the waiting jobs rather than add to them,
            // and the new jobs are queued in list order.
            clearAll()
            entitys.forEach {
                downLoadThread(it)
            }
        }

        override fun clearAll() {
            // Neither purge nor clear stops the job the worker thread is already running.
            executor?.purge()
            executor?.queue?.clear()
            downloadFile?.onCancel()
        }

        override fun addListener(listener: IDownloadStatusListener) {
            this@DownloadService.listener = listener
        }

        override fun removeListener(listener: IDownloadStatusListener) {
            // Clears the field whatever listener is passed.
            this@DownloadService.listener = null
        }
    }

    private fun downLoadThread(entity: DownloadEntity){
        LogUtils.i(tag,"downLoadThread")
        val toFile = File(entity.filePath)
        // After onDestroy the executor is null, so the entity is dropped and no job is queued.
        executor?.apply {
            this.execute(MultiTaskRunnable(this@DownloadService, entity, 13, toFile))
        }
    }

    override fun onBind(intent: Intent): IBinder{
        mDownBind = DownBind(callback)
        return mDownBind
    }
    override fun onCreate() {
        super.onCreate()
        LogUtils.i(tag,"onCreate")
        // Both pool sizes are 1 and the queue is unbounded, so jobs run one at a time in the order
        // they were queued.
        executor = ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, LinkedBlockingQueue(),
            Executors.defaultThreadFactory()
        )
        downloadFile = DownloadFile()

    }

    override fun onDestroy() {
        LogUtils.i(tag,"onDestroy")
        super.onDestroy()
        executor?.shutdownNow()
        executor = null
    }

    override fun onRebind(intent: Intent?) {
        LogUtils.i(tag,"onRebind")
        super.onRebind(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.i(tag,"onStartCommand")
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        LogUtils.i(tag,"onUnbind")
        // Reads mDownBind, so onBind must have run first.
        mDownBind.listener = null
        executor?.purge()
        executor?.queue?.clear()
        downloadFile?.onCancel()
        // Only onCreate creates downloadFile, so later clearAll calls skip onCancel.
        downloadFile = null
        listener = null
        return super.onUnbind(intent)
    }
}
