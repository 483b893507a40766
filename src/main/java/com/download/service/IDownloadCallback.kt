/*
 * Lists the operations a client uses on the download queue, implemented by the service's callback
 * object.
 */
package com.download.service

import app.cylania.account.db.entitiy.DownloadEntity

interface IDownloadCallback {
    fun addData(entity: DownloadEntity)
    fun removeData(entity: DownloadEntity, index : Int)
    fun refreshData(entitys : ArrayList<DownloadEntity>)
    fun clearAll()
    fun addListener(listener: IDownloadStatusListener)
    fun removeListener(listener: IDownloadStatusListener)
}
