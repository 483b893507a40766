/*
 * Copies each download event of one DownloadEntity onto it (length, progress, state) and then
 * passes it to the service's listener, read fresh at each call. With no listener set, only the
 * entity changes.
 */
package com.download.service

import ai.velmerel.sdk.utils.ExceptionUtils
import app.cylania.account.db.entitiy.DownloadEntity
import app.cylania.utils.LogUtils
import app.cylania.utils.download.DownloadFile
import java.io.File

class DownloadThreadCallback(private val service: DownloadService, private val entity: DownloadEntity): DownloadFile.IDownLoadFile {
    override fun onDownloadStart(fileSize: Long) {
        service.listener?.onDownloadStart(entity, fileSize)
    }

    override fun onFileLength(contentLength: Long) {
        entity.fileLength = contentLength
        service.listener?.onUpdateFileLength(entity)
    }

    override fun onProgress(progress: Float, curLen: Long, readLength: Int) {
        entity.loadProgress = progress
        service.listener?.onDownloadProgress(entity,curLen, readLength)
    }

    override fun onSuccess(targetFile: File?) {
        entity.loadState = 2
        targetFile?.apply {
            if (exists()){
                val temLen = length()
                // The file on disk wins over the reported length, and the listener hears of it
                // only on a mismatch: reported 1000, file 980 gives fileLength 980 and one
                // onUpdateFileLength before onDownloadSuccess.
                if (entity.fileLength != temLen){
                    entity.fileLength = temLen
                    service.listener?.onUpdateFileLength(entity)
                }
            }
        }
        service.listener?.onDownloadSuccess(entity)
    }

    override fun onFail(e: Exception?) {
        // getStackTrace receives e even when it is null.
        LogUtils.w(service.tag,"downloadFail:" + ExceptionUtils.getStackTrace(e))
        entity.loadState = 3
        service.listener?.onDownloadFail(entity)
    }

    override fun onEnd() {
        service.listener?.onDownloadEnd(entity)
    }

}
