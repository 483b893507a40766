/*
 * Client side of the download service binding, which also acts as the service's status listener.
 * On connection it registers itself with the service's IDownloadCallback, initialises DownDataPool
 * with the download path, and watches app foreground and background changes to manage a summary
 * notification. Status events update activeTasks and the matching DownDataPool record, then post a
 * DownloadTask or DownloadProgressNotifier to the UI thread. Commands from callers are posted as
 * runnables to a background thread. The length, success and fail handlers lock on activeTasks
 * around their list and pool updates.
 */
package com.download.service

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.cylania.account.db.datapool.DownDataPool
import app.cylania.account.db.entitiy.DownloadEntity
import app.cylania.base.AppContext
import app.cylania.base.AppManager
import app.cylania.utils.LogUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.download.DownloadNotification
import unnamed.DispatchRunnable4
import unnamed.DownloadDispatchRunnable
import unnamed.DownloadProgressNotifier
import unnamed.DownloadTask

class DownloadConnection : ServiceConnection, IDownloadStatusListener {
    private val TAG = DownloadConnection::class.java.simpleName
    private var downloadPath = ""
    var callback: IDownloadCallback? = null
    private var notification: DownloadNotification? = null
    /**
     * Tasks currently downloading; getDownloadSize reports its size.
     */
    internal val activeTasks = ArrayList<DownloadEntity>()
    /**
     * Snapshot of activeTasks taken when the app goes to background, used to compute the
     * notification totals.
     */
    private val notificationTasks = ArrayList<DownloadEntity>()
    /**
     * add does not check for duplicates, so a listener added twice stays registered until it is
     * removed twice.
     */
    internal val callbacks = ArrayList<IDownloadStatusListener>()
    internal val listStatusList = ArrayList<IDownloadListStatus>()
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        LogUtils.i(TAG, "onServiceConnected:$binder, ${binder is DownBind}")
        // Only a DownBind from the same process is accepted; any other binder leaves the
        // connection unset.
        if (binder != null && binder is DownBind) {
            callback = binder.listener
            callback?.addListener(this)
            // Relies on setDownloadPath having been called before binding.
            DownDataPool.init(downloadPath)
            AppManager.instance.registerAppStatusListener(object : AppManager.IAppStatus {
                override fun onAppCreate() {
                    super.onAppCreate()
                }

                // Returning to foreground drops the notification and its snapshot entirely.
                override fun onAppToForeground() {
                    notification?.cancelNotification()
                    notification = null
                    notificationTasks.clear()
                }

                // Cancels any earlier notification and rebuilds the snapshot from the current
                // activeTasks; with no active tasks, no new notification is built.
                override fun onAppToBackground() {
                    notification?.cancelNotification()
                    notificationTasks.clear()
                    if (activeTasks.isNotEmpty()) {
                        notificationTasks.addAll(activeTasks)
                        val newNotification =
                            DownloadNotification(AppContext.getAppContext())
                        // The total is the sum of fileLength; for example, two tasks of 100 and
                        // 250 bytes give updateTaskNum(2, 350).
                        var fileSize = 0L
                        notificationTasks.forEach {
                            fileSize += it.fileLength
                        }
                        newNotification.updateTaskNum(notificationTasks.size, fileSize)
                        notification = newNotification
                    }
                }
            })
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        LogUtils.i(TAG, "onServiceDisconnected")
        callback = null
        // Clearing activeTasks under its lock resets getDownloadSize to 0.
        synchronized(activeTasks) {
            activeTasks.clear()
            callback?.clearAll()
        }
    }

    fun setDownloadPath(downloadPath: String) {
        this.downloadPath = downloadPath
    }

    override fun onDownloadStart(downloadEntity: DownloadEntity, originalFileSize: Long) {
    }

    override fun onUpdateFileLength(downloadEntity: DownloadEntity) {
        synchronized(activeTasks) {
            // indexOf relies on DownloadEntity equality, so an entity not in activeTasks is
            // ignored.
            val index = activeTasks.indexOf(downloadEntity)
            if (index < 0 || activeTasks.isEmpty()) {
                return
            }
            //update fileLength
            val downloadTask = activeTasks[index]
            // notificationTasks holds the same objects as activeTasks, so updating this element
            // also changes the next updateNotification total.
            downloadTask.fileLength = downloadEntity.fileLength
            // The pool record is looked up by id, and it is updated and announced only if it
            // exists.
            val entity = DownDataPool.getDownloadData(downloadEntity.id)
            if (entity != null) {
                entity.fileLength = downloadEntity.fileLength
                DownDataPool.upDateDownloadData(entity)
                ThreadUtil.runOnUIThread(DownloadTask(this@DownloadConnection, entity, 1))
            }
        }
    }

    override fun onDownloadSuccess(downloadEntity: DownloadEntity) {
        synchronized(activeTasks) {
            // Removed from activeTasks but not from notificationTasks, so the notification still
            // counts it until the app returns to foreground.
            activeTasks.remove(downloadEntity)
            val entity = DownDataPool.getDownloadData(downloadEntity.id)
            if (entity != null) {
                entity.loadState = downloadEntity.loadState
                DownDataPool.upDateDownloadData(entity)
                ThreadUtil.runOnUIThread(DownloadTask(this@DownloadConnection, entity, 3))
            }
        }
    }

    /**
     * Recomputes the count, total size and file paths from the background snapshot; nothing is
     * shown when no notification exists.
     */
    private fun updateNotification() {
        val list = ArrayList<String>()
        var fileSize = 0L
        notificationTasks.forEach {
            fileSize += it.fileLength
            list.add(it.filePath)
        }
        notification?.updateTaskNum(notificationTasks.size, fileSize, list)
    }

    override fun onDownloadEnd(downloadEntity: DownloadEntity) {
        updateNotification()
    }

    override fun onDownloadProgress(
        downloadEntity: DownloadEntity,
        curLen: Long,
        readLength: Int
    ) {
        // The notification receives bytes for this file path even when the pool has no record.
        // This handler runs without the activeTasks lock.
        notification?.addDownloadSize(downloadEntity.filePath, curLen, readLength)
        val entity = DownDataPool.getDownloadData(downloadEntity.id)
        if (entity == null) {
            return
        }
        entity.loadProgress = downloadEntity.loadProgress
        // The first progress event in a state other than 1 writes the full record with state 1;
        // later events write only the progress.
        if (entity.loadState != 1) {
            entity.loadState = 1
            DownDataPool.upDateDownloadData(entity)
        }else {
            DownDataPool.updateDownLoadProgress(entity)
        }
        ThreadUtil.runOnUIThread(
            DownloadProgressNotifier(
                this,
                entity,
                curLen,
                readLength
            )
        )
    }

    override fun onDownloadFail(downloadEntity: DownloadEntity) {
        synchronized(activeTasks) {
            // Removed from both lists, so the next updateNotification no longer counts the failed
            // file.
            notificationTasks.remove(downloadEntity)
            activeTasks.remove(downloadEntity)
            val entity = DownDataPool.getDownloadData(downloadEntity.id)
            if (entity != null) {
                entity.loadState = downloadEntity.loadState
                DownDataPool.upDateDownloadData(entity)
                ThreadUtil.runOnUIThread(DownloadTask(this@DownloadConnection, entity, 0))
            }
        }
    }

    fun addTask(entity: DownloadEntity) {
        // Posted to a background thread, so activeTasks may not reflect the change yet when this
        // returns.
        ThreadUtil.runOnThread(DownloadTask(this, entity, 4))
    }

    fun removeTask(entity: DownloadEntity) {
        ThreadUtil.runOnThread(DownloadTask(this, entity, 2))
    }

    fun removeTask(entitys: ArrayList<DownloadEntity>) {
        ThreadUtil.runOnThread(DispatchRunnable4(0, this, entitys))
    }

    fun getDownloadSize(): Int {
        return activeTasks.size
    }

    /**
     * Matches by id rather than by equality, unlike the indexOf and remove calls in the status
     * handlers, and it reads without the lock.
     */
    fun containsTask(entity: DownloadEntity): Boolean {
        activeTasks.forEach {
            if (it.id == entity.id) {
                return true
            }
        }
        return false
    }

    fun clear(){
        ThreadUtil.runOnThread(DownloadDispatchRunnable(this, 6))
    }

    fun checkoutDownloadList(){
        ThreadUtil.runOnThread(DownloadDispatchRunnable(this, 0))
    }

    fun updateReadState(){
        // Unlike clear and checkoutDownloadList, this runnable is posted to the UI thread.
        ThreadUtil.runOnUIThread(DownloadDispatchRunnable(this, 7))
    }

    fun addDownloadCallback(listener: IDownloadStatusListener){
        callbacks.add(listener)
    }

    fun removeDownloadCallback(listener: IDownloadStatusListener){
        callbacks.remove(listener)
    }

    fun addDownloadListStatus(listStatus: IDownloadListStatus){
        listStatusList.add(listStatus)
    }

    fun removeDownloadListStatus(listStatus: IDownloadListStatus){
        listStatusList.remove(listStatus)
    }
}
