/*
 * Receives list-size and read-state changes; both defaults do nothing.
 */
package com.download.service

interface IDownloadListStatus {
    fun onListSizeChange(size : Int){}
    fun onReadStateChange(isUnRead : Boolean){}
}
