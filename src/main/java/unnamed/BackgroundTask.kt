/*
 * Runs one queued job chosen by taskType. Types 0 and 1 show msg as a toast, and any other type
 * beyond 2 passes msg to the signal callback. Type 2 treats msg as a directory path and rebuilds
 * the in-memory download pool. Holding the downloadList lock, it clears the list and index and
 * matches the stored DownloadEntity rows against files on disk. It then writes state changes and
 * new rows to the DAO and refills downloadList and idToIndex from a fresh, filtered, sorted query.
 */
package unnamed

import ai.velmerel.sdk.sdwan.signal.SignalManager
import app.cylania.account.db.datapool.DownDataPool
import app.cylania.account.db.datapool.DownDataPoolSortComparator
import app.cylania.account.db.entitiy.DownloadEntity
import app.cylania.utils.LogUtils
import app.cylania.utils.ToastUtils
import java.io.File

class BackgroundTask(
    private val msg: String,
    private val taskType: Int
) : Runnable {
    override fun run() {
        // Branches 0 and 1 behave identically.
        when (taskType) {
            0 -> {
                val msgCopy = msg
                ToastUtils.show(msgCopy)
            }

            1 -> {
                val msgCopy = msg
                ToastUtils.show(msgCopy)
            }

            2 -> {
                val filePath = msg
                // Locking downloadList hides the cleared, half-built list from other code, but
                // only from code that synchronizes on the same list.
                synchronized(DownDataPool.downloadList) {

                    // 清空之前的数据
                    DownDataPool.downloadList.clear()
                    DownDataPool.idToIndex.clear()

                    val oldDataList = DownDataPool.downloadDao.queryDownloadList().toMutableList()
                    // listFiles gives null when the path is not a readable directory, so null and
                    // an empty folder both take the else branch below.
                    val fileList = File(filePath).listFiles()?.toMutableList()

                    LogUtils.i(DownDataPool.TAG, "init ${fileList?.size}, ${oldDataList.size}")

                    oldDataList.removeAll {
                        !DownDataPool.isValidFileType(it.fileType)
                    }

                    val removedDataList = mutableListOf<DownloadEntity>()
                    if (fileList?.isNotEmpty() == true) {
                        for (data in oldDataList) {
                            for (file in fileList) {
                                // A path match whose length equals the stored fileLength marks the
                                // record complete (state 2). Either way the file leaves fileList
                                // so it is not inserted again. The break is also required, because
                                // removing from fileList and then continuing the same for-in would
                                // throw ConcurrentModificationException.
                                if (data.filePath == file.absolutePath) {

                                    // 校验文件长度
                                    if (data.fileLength == file.length()) {
                                        data.loadState = 2
                                        removedDataList.add(data)
                                    }

                                    fileList.remove(file)
                                    break
                                }
                            }
                        }

                        // What remains are records with no file on disk or whose length differs
                        // from the file, e.g. stored 100 bytes but 80 on disk.
                        oldDataList.removeAll(removedDataList)
                        LogUtils.i(
                            DownDataPool.TAG,
                            "init remove ${oldDataList.size}, ${removedDataList.size}"
                        )

                        for (data in oldDataList) {
                            // Only states 1 and 2 are downgraded to 3 and queued for the batch
                            // update; records in other states are left as they are.
                            if (data.loadState == 1 || data.loadState == 2) {
                                data.loadState = 3
                                removedDataList.add(data)
                            }
                        }

                        val addList = mutableListOf<DownloadEntity>()
                        for (file in fileList) {
                            // The type is the text after the last dot, so "a.b.mp4" gives "mp4". A
                            // name with no dot yields the whole name, which then usually fails
                            // isValidFileType.
                            val fileNames = file.name.split(".")
                            val type = fileNames[fileNames.size - 1]
                            if (DownDataPool.isValidFileType(type)) {
                                val fileData = DownloadEntity()
                                fileData.fileName = file.name
                                fileData.fileType = type
                                fileData.createTime = System.currentTimeMillis()
                                fileData.fileLength = file.length()
                                // Files left unmatched become new complete records (state 2) with
                                // num 0 and createTime set to now.
                                fileData.num = 0
                                fileData.filePath = file.absolutePath
                                fileData.loadState = 2
                                addList.add(fileData)
                            }
                        }
                        // 添加新数据
                        DownDataPool.downloadDao.insertDownloadData(addList)
                    } else {
                        // With no files on disk, any stored local file for a record is deleted and
                        // records in state 1 or 2 are marked 3.
                        for (data in oldDataList) {
                            if (DownDataPool.isValidFileType(data.fileType)) {
                                val file = File(data.filePath)
                                // 删除数据库中存储的本地文件
                                if (file.exists())
                                    file.delete()

                                if (data.loadState == 1 || data.loadState == 2) {
                                    data.loadState = 3
                                    removedDataList.add(data)
                                }
                            }
                        }
                    }

                    // 批量更新已修改的记录
                    if (removedDataList.isNotEmpty())
                        // removedDataList holds every record whose loadState was changed here,
                        // both those kept as 2 and those set to 3.
                        DownDataPool.downloadDao.upDateDownloadData(removedDataList.toMutableList())

                    // 已更新可用数据，重新获取
                    val tempDataList = DownDataPool.downloadDao.queryDownloadList().toMutableList()
                    tempDataList.removeAll {
                        !DownDataPool.isValidFileType(it.fileType)
                    }

                    tempDataList.sortWith(DownDataPoolSortComparator())

                    DownDataPool.downloadList.addAll(tempDataList)

                    // 根据最终确定的下载列表 更新数据索引
                    for (i in 0 until tempDataList.size) {
                        // The index must be built after sorting; e.g. a sorted list [id 7, id 3]
                        // yields 7→0 and 3→1.
                        DownDataPool.idToIndex.put(tempDataList[i].id, i)
                    }

                    LogUtils.i(DownDataPool.TAG, "init success ${DownDataPool.downloadList.size}")
                }
            }

            else -> {
                // When signalCallback is null, the message is silently dropped.
                SignalManager.signalCallback?.onSignalPacketSend(msg)
            }
        }
    }
}
