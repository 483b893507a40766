/*
 * Receives per-entity download events. Start, progress and end default to no-ops, while
 * implementers must handle file length, success and failure.
 */
package com.download.service

import app.cylania.account.db.entitiy.DownloadEntity

interface IDownloadStatusListener {
    fun onDownloadStart(downloadEntity: DownloadEntity,originalFileSize : Long){}
    fun onDownloadProgress(downloadEntity: DownloadEntity,curLen : Long, readLength : Int){}
    fun onUpdateFileLength(downloadEntity: DownloadEntity)
    fun onDownloadEnd(downloadEntity: DownloadEntity){}
    fun onDownloadSuccess(downloadEntity: DownloadEntity)
    fun onDownloadFail(downloadEntity: DownloadEntity)
}
