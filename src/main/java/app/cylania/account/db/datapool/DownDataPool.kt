/*
 * Keeps an in-memory list of download records that mirrors the download table, plus an
 * id-to-position map so a record can be found by id without scanning. init loads the table rows in
 * createTime order. Add, update and delete calls then change the list, the map and the table
 * together while holding the lock on downloadList. Each entry in idToIndex must equal its record's
 * current position in the list, so every removal rewrites the entries that follow it. getFileName
 * uses the same list to choose a numbered name when a stored file already has the same base name
 * and suffix.
 */
package app.cylania.account.db.datapool

import android.os.Looper
import app.cylania.account.db.dao.DownloadDao
import app.cylania.account.db.entitiy.DownloadEntity
import app.cylania.db.DBManager
import app.cylania.utils.LogUtils
import app.cylania.utils.ThreadUtil
import java.io.File

/**
 * Download DataPool
 */
object DownDataPool {
    val TAG = DownDataPool::class.java.simpleName

    /**
     * Every method that changes this list or idToIndex synchronizes on this list.
     */
    val downloadList = ArrayList<DownloadEntity>()
    /**
     * Maps a record id to its position in downloadList; the id's entry is removed when its record
     * is removed.
     */
    val idToIndex = HashMap<Long, Int>()
    val downloadDao: DownloadDao = DBManager.instance.downloadDao()

    fun init(downloadPath: String){
        ThreadUtil.runOnThread {
            // Load the stored downloads, oldest first
            val dbDownList = downloadDao.queryDownloadList().sortedBy { it.createTime }
            synchronized(downloadList) {
                dbDownList.forEach { dbDown ->
                    downloadList.add(dbDown)
                    // Position of the record just appended: the third loaded record, for example,
                    // gets index 2.
                    idToIndex[dbDown.id] = downloadList.size - 1
                }
            }
        }
    }

    fun getDownloadData(id: Long): DownloadEntity? {
        synchronized(downloadList) {
            val signDataArray = downloadList.toMutableList()
            // Returns null when the id is unknown or when its stored index is at or past the end
            // of the list.
            return if (idToIndex[id] != null && idToIndex[id]!! < signDataArray.size) signDataArray[idToIndex[id]!!] else null
        }
    }

    /**     add    **/
    fun addData(data: DownloadEntity) {
        synchronized(downloadList) {
            // The row is inserted first and then read back by fileName to learn the id the table
            // generated; if no row with that name is found, nothing is added in memory and data.id
            // is left unchanged.
            downloadDao.insertDownloadData(data)
            val dbData = downloadDao.queryDownloadData(data.fileName) ?: return
            downloadList.add(dbData)
            idToIndex[dbData.id] = downloadList.size - 1
            data.id = dbData.id
        }
    }

    /**     update    **/
    fun updateDownLoadProgress(data: DownloadEntity) {
        synchronized(downloadList) {
            // Only the progress field of the held record changes, and nothing is written to the
            // table.
            if (idToIndex.size <= 0) return
            val index = idToIndex[data.id] ?: return
            if (index < 0) return
            downloadList[index].loadProgress = data.loadProgress
        }
    }
    fun upDateDownloadData(downloadEntity: DownloadEntity) {
        synchronized(downloadList) {
            if (idToIndex.size <= 0) return
            val index = idToIndex[downloadEntity.id] ?: return
            if (index < 0) return
            // Replaces the held object with the one passed in, then writes it to the table; ids
            // not in the map are ignored.
            downloadList[index] = downloadEntity
            downloadDao.upDateDownloadData(downloadEntity)
        }
    }
    fun getUnReadDownloadList(): ArrayList<DownloadEntity> {
        val downloadEntityList = ArrayList<DownloadEntity>()
        // A snapshot is copied under the lock, so the filtering below runs without holding it.
        synchronized(downloadList) {
            downloadEntityList.addAll(downloadList)
        }
        val unReadList = arrayListOf<DownloadEntity>()
        // not yet read (0) and finished with success (2) or failure (3)
        downloadEntityList.forEach { data ->
            if (data.canRead == 0 && (data.loadState == 2 || data.loadState == 3)) unReadList.add(data)
        }
        return unReadList
    }

    /**
     * Sets canRead to 1 on the records that getUnReadDownloadList would return, then writes only
     * those records to the table after the lock is released.
     */
    fun setDateDownloadCanReadState() {
        val downloadDataList = arrayListOf<DownloadEntity>()
        synchronized(downloadList) {
            downloadList.forEach { downloadData ->
                if (downloadData.canRead == 0 && (downloadData.loadState == 2 || downloadData.loadState == 3)) {
                    downloadData.canRead = 1
                    downloadDataList.add(downloadData)
                }
            }
        }
        downloadDao.upDateDownloadData(downloadDataList)
    }

    fun stopUpload() {
        synchronized(downloadList) {
            // Each record in state 1 has its file deleted and is reset to state 0; the whole list
            // is then written back to the table.
            downloadList.forEach { downloadEntity ->
                if (downloadEntity.loadState == 1) {
                    val file = File(downloadEntity.filePath)
                    if (file.exists()) file.delete()
                    downloadEntity.loadState = 0
                    val indexOf = downloadList.indexOf(downloadEntity)
                    if (indexOf>=0) downloadList[indexOf].loadState = downloadEntity.loadState
                }
            }
            downloadDao.upDateDownloadData(downloadList)
        }
    }

    /**     del    **/
    fun clear() {
        // Deletes each record's file, empties both in-memory structures and removes every row from
        // the table.
        synchronized(downloadList) {
            downloadList.forEach { downloadEntity ->
                val file = File(downloadEntity.filePath)
                if (file.exists()) file.delete()
            }
            downloadList.clear()
            idToIndex.clear()
            downloadDao.deleteDownloadAll()
        }
    }

    fun isValidFileType(fileType: String): Boolean {
        // Returns false for an empty type and for the exact strings "apk" and "APK"; other
        // spellings such as "Apk" return true.
        return fileType != "" && fileType != "apk" && fileType != "APK"
    }

    fun deleteData(data: DownloadEntity) {
        synchronized(downloadList) {
            if (downloadList.size <= 0)
                return
            val index = idToIndex[data.id] ?: return

            if (index >= 0) {
                val file = File(data.filePath)
                if (file.exists()) file.delete()
                downloadList.removeAt(index)
                idToIndex.remove(data.id)
                downloadDao.deleteDownloadData(data)
                // removeAt shifts every later record down by one, so their map entries are
                // rewritten from index onward. For example, deleting index 1 of 4 moves the old
                // index 2 to 1 and the old index 3 to 2.
                for (i in index until downloadList.size) idToIndex[downloadList[i].id] = i
            }
        }
    }

    fun deleteData(datas: ArrayList<DownloadEntity>) {
        if (downloadList.size <= 0)
            return
        synchronized(downloadList) {
            val deleteList = ArrayList<DownloadEntity>()
            datas.forEach { downloadEntity ->
                val file = File(downloadEntity.filePath)
                // The file is deleted for every record passed in, including ones not held in the
                // list, and the DAO receives the full input list.
                if (file.exists()) file.delete()
                val index = idToIndex[downloadEntity.id] ?: -1
                if (index >= 0) {
                    deleteList.add(downloadList[index])
                    idToIndex.remove(downloadEntity.id)
                }
            }
            downloadList.removeAll(deleteList)
            downloadDao.deleteDownloadData(datas)
            val size = downloadList.size
            // removeAll can shift positions anywhere in the list, so the whole map is rebuilt from
            // 0.
            for (i in  0 until size) idToIndex[downloadList[i].id] = i
        }
    }

    /**
     * Throws Exception when called on the main thread, when the name is empty, when it contains
     * "/", or when it has no dot.
     */
    @Throws(Exception::class)
    fun getFileName(downloadEntity: DownloadEntity): String {
        val strFileName = downloadEntity.fileName   // 文件名加后缀 e.g. 111.mp3
        if (Looper.getMainLooper() == Looper.myLooper())
            throw Exception("Do not call this method in the main thread")
        if (strFileName.isEmpty())
            throw Exception("The file name cannot be empty")
        if (strFileName.contains("/"))
            throw Exception("The file name cannot contain special characters such as /")
        if (strFileName.split(".").size<=1)
            throw Exception("Please bring the file format")


        // For "111.mp3" the suffix is "mp3" and the name is "111"; for "a.b.mp3" the name is
        // "a.b".
        val suffix = strFileName.substringAfterLast('.', "")      // 后缀 e.g. mp3
        val name   = strFileName.substringBeforeLast(".")     // 文件名不加后缀 e.g. 111
        LogUtils.i(TAG, "getFileName: $strFileName, $suffix, $name")
        if (downloadList.isEmpty())
            return strFileName

        synchronized(downloadList) {
            val findDownloads = ArrayList<DownloadEntity>()
            downloadList.forEach { download ->
                val isNameStart = download.fileName.startsWith(name)
                val isSuffixEnd = download.fileName.endsWith( ".$suffix")
                if (isNameStart && isSuffixEnd)
                    findDownloads.add(download)
            }

            if (findDownloads.isNotEmpty()) {
                val nums =  findDownloads.map { it.num }.toSet().sorted()
                // One more than the largest num among the matches. If the highest match has num 2,
                // the entity gets num 3 and the result is "111(3).mp3"; a single match with num 0
                // gives "111(1).mp3".
                val maxNum = nums[nums.lastIndex] + 1
                downloadEntity.num = maxNum
                val newFileName = "$name($maxNum).$suffix"
                LogUtils.i(TAG, "getFileName: $newFileName")
                return newFileName
            }

            return strFileName
        }
    }
}
