/*
 * Room row in t_download_list for one download, held in memory by DownDataPool, which mirrors its
 * changes into the table. loadState moves through 0 (not downloaded), 1 (started), 2 (succeeded)
 * and 3 (failed). canRead turns from 0 to 1 once a finished download has been shown.
 */
package app.cylania.account.db.entitiy

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Download entity
 */
@Entity(tableName = "t_download_list")
class DownloadEntity {
    /**
     * Left at 0 before the insert so that Room generates the id; DownDataPool reads it back
     * afterward.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    var downUrl = ""            // 下载链接
    var fileName = ""           // 文件名
    var fileType = ""           // 文件类型
    var createTime: Long = 0    // 创建时间
    var fileLength: Long = 0    // 文件的长度-单位：字节
    /**
     * Number that getFileName places in parentheses when the name repeats.
     */
    var num: Long = 0           // 文件过重名命名
    var canRead = 0             // 是否可以阅读 1：可以阅读    0：未进入到阅读区
    var filePath = ""
    var loadState = 0           // 文件下载状态：0：未下载、1：开始下载(等待中)、2：下载成功、3：下载失败
    var loadProgress = 0f       //  下载进度

    fun isDownloadSuccess():Boolean = loadState == 2

    /**
     * canRead is left out of this text.
     */
    override fun toString(): String {
        return "DownloadEntity(" +
                "id=$id, " +
                "downUrl='$downUrl', " +
                "fileName='$fileName', " +
                "fileType='$fileType', " +
                "createTime=$createTime, " +
                "fileLength=$fileLength, " +
                "num=$num, " +
                "filePath='$filePath', " +
                "loadState=$loadState, " +
                "loadProgress=$loadProgress" +
                ")"
    }

}
