/*
 * Singleton facade for downloads. init resolves the app-specific external Downloads directory and
 * binds DownloadService through one DownloadConnection. The other methods either forward to that
 * connection or post a runnable to a background thread through ThreadUtil, while reads of the task
 * list and unread state go straight to DownDataPool. init must run first, since the connection
 * initialises DownDataPool with the path only once the service is connected.
 */
package com.download.service

import android.content.Context
import android.content.Intent
import android.os.Environment
import app.cylania.account.db.datapool.DownDataPool
import app.cylania.account.db.entitiy.DownloadEntity
import app.cylania.utils.LogUtils
import app.cylania.utils.ThreadUtil
import unnamed.DeferredActionRunnable
import unnamed.DownloadEntityDeleter
import unnamed.DownloadRunnable
import unnamed.MaintenanceTask

object DownServiceManager {
    internal var downloadPath = ""
    val TAG = DownServiceManager::class.java.simpleName
    internal val connection = DownloadConnection()

    fun init(context : Context) {
        // getExternalFilesDir can return null, for example when external storage is unavailable;
        // the path then falls back to empty.
        val downloadRootPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath?:""
        this.downloadPath = downloadRootPath
        // With no path the service is never bound, so calls that go through the connection have no
        // service behind them.
        if (downloadPath.isEmpty()) {
            LogUtils.e(TAG, "get downloadPath fail")
            return
        }
        val intent = Intent(context, DownloadService::class.java)
        // The path must be set before binding, because onServiceConnected passes it to
        // DownDataPool.init.
        connection.setDownloadPath(downloadPath)
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    /**
     * length defaults to 0 when the caller omits it; the work runs off the calling thread.
     */
    fun addDownloadData(url : String, name : String, length : Long = 0) {
        ThreadUtil.runOnThread(DeferredActionRunnable(url, name, length, 4))
    }

    fun removeDownloadData(entity: DownloadEntity) {
        connection.removeTask(entity)
    }

    fun retryDownloadData(entity: DownloadEntity) {
        ThreadUtil.runOnThread(DownloadRunnable(entity, 0))
    }

    fun upDateDownloadData(downloadEntity: DownloadEntity) {
        ThreadUtil.runOnThread(DownloadRunnable(downloadEntity, 1))
    }

    /**
     * The single-entity overload goes through the connection, but a list is handled by
     * DownloadEntityDeleter.
     */
    fun removeDownloadData(entitys: ArrayList<DownloadEntity>) {
        ThreadUtil.runOnThread(DownloadEntityDeleter(entitys, 1))
    }

    fun checkoutDownloadList() {
        connection.checkoutDownloadList()
    }

    /**
     * stopAllTask and clear both clear the connection first and then post a MaintenanceTask; they
     * differ only in the code passed to it.
     */
    fun stopAllTask() {
        connection.clear()
        ThreadUtil.runOnThread(MaintenanceTask(2))
    }

    fun clear(){
        connection.clear()
        ThreadUtil.runOnThread(MaintenanceTask(1))
    }

    fun addDownloadCallback(listener: IDownloadStatusListener) {
       connection.addDownloadCallback(listener)
    }

    fun removeDownloadCallback(listener: IDownloadStatusListener) {
        connection.removeDownloadCallback(listener)
    }

    fun addDownloadStatus(listStatus: IDownloadListStatus){
        connection.addDownloadListStatus(listStatus)
    }

    fun removeDownloadStatus(listStatus: IDownloadListStatus){
        connection.removeDownloadListStatus(listStatus)
    }

    fun getDownloadSize() : Int {
        return connection.getDownloadSize()
    }

    fun getDownloadList() : ArrayList<DownloadEntity>{
        return DownDataPool.downloadList
    }

    /**
     * True when DownDataPool reports at least one unread download.
     */
    fun getDownloadUnRead(): Boolean {
        val unReadDownList = DownDataPool.getUnReadDownloadList()
        return unReadDownList.isNotEmpty()
    }

    fun setCanReadState(){
        ThreadUtil.runOnThread(MaintenanceTask(3))
    }
}
