/*
 * Carries the mutable state of one window: its identity, source files, position and size, playback
 * and paging progress, and classroom flags. addAll overwrites most fields from another instance,
 * while addOpenFile copies only the file-related fields from an OpenFileBean and leaves identity
 * and playback state as they were. toString lists every field but prints only the size of the
 * source list.
 */
package app.cylania.videoclass.module

import androidx.annotation.Keep

@Keep
class WindowData {
    var wid: Long = 0
    var isCopy: Boolean = false
    var expireTime: String = ""
    var sourceId: String = ""
    var sourceName: String = ""
    var sourceList: MutableList<String> = mutableListOf() // 文件列表
    var tHeight = 0.0f
    var tWidth = 0.0f
    var h = 0
    var w = 0
    var tx = 0.0f
    var ty = 0.0f
    var page = "1.0"
    var type = ""
    var isVisible = false
    var progress = 0
    var isPlaying = false
    var step = -1
    var role = 2
    var uid = 0L
    var isOffLine = 1
    var c = ""
    var a = ""
    var canbesync: Boolean = false
    var level: Int = 0
    var status: String = ""
    var pptMedia: PptMedia? = null
    var isWindowInGroup: Boolean = false    //窗口是否在分组教室
    var courseOriginType: String = ""   //课程源类型
    var blackboardWritingPath: String = ""
    var isCourseCanExport: Boolean = false
    var isEnterClassRoom: Boolean = false //窗口进入教室
    var speedRate: Int = 100
    var syncScroll: Boolean = true
    var lastShowTime: Long = 0

    /**
     * Copies field by field instead of replacing the object, so anything holding this instance
     * sees the new values. isWindowInGroup, blackboardWritingPath and isCourseCanExport are not
     * copied and keep their current values.
     */
    fun addAll(data: WindowData) {
        this.wid = data.wid
        this.expireTime = data.expireTime
        this.sourceId = data.sourceId
        this.sourceName = data.sourceName
        // Shares the same list object with data, so a later change to either list shows in both.
        this.sourceList = data.sourceList
        this.tHeight = data.tHeight
        this.tWidth = data.tWidth
        this.h = data.h
        this.w = data.w
        this.tx = data.tx
        this.ty = data.ty
        this.page = data.page
        this.type = data.type
        this.isVisible = data.isVisible
        this.progress = data.progress
        this.isPlaying = data.isPlaying
        this.step = data.step
        this.role = data.role
        this.uid = data.uid
        this.isOffLine = data.isOffLine
        this.c = data.c
        this.a = data.a
        this.canbesync = data.canbesync
        this.level = data.level
        this.status = data.status
        this.pptMedia = data.pptMedia
        this.isCopy = data.isCopy
        this.isEnterClassRoom = data.isEnterClassRoom
        this.courseOriginType = data.courseOriginType
        this.speedRate = data.speedRate
        this.syncScroll = data.syncScroll
        this.lastShowTime = data.lastShowTime
    }

    /**
     * Takes only the source, expiry, position, size, type and lastShowTime fields. wid, page,
     * playback and classroom state stay as they were.
     */
    fun addOpenFile(openFileBean: OpenFileBean) {
        this.expireTime = openFileBean.expireTime
        this.sourceId = openFileBean.sourceId
        this.sourceName = openFileBean.sourceName
        this.tHeight = openFileBean.tHeight
        this.tWidth = openFileBean.tWidth
        this.h = openFileBean.h
        this.w = openFileBean.w
        this.tx = openFileBean.tx
        this.ty = openFileBean.ty
        this.type = openFileBean.type
        this.lastShowTime = openFileBean.lastShowTime
    }

    /**
     * Prints sourceList as its size only, which keeps the string short when the list is long.
     */
    override fun toString(): String =
        "WindowData(wid=$wid, isCopy=$isCopy, expireTime='$expireTime', sourceId='$sourceId', sourceName='$sourceName', sourceList.size=${sourceList.size}, tHeight=$tHeight, tWidth=$tWidth, h=$h, w=$w, tx=$tx, ty=$ty, page='$page', type='$type', isVisible=$isVisible, progress=$progress, isPlaying=$isPlaying, step=$step, role=$role, uid=$uid, isOffLine=$isOffLine, c='$c', a='$a', canbesync='$canbesync',level=${level}, status='$status', pptMedia=$pptMedia, isWindowInGroup=$isWindowInGroup, courseOriginType='$courseOriginType', blackboardWritingPath='$blackboardWritingPath', isEnterClassRoom=$isEnterClassRoom, speedRate=$speedRate, syncScroll=$syncScroll, lastShowTime=$lastShowTime)"
}
