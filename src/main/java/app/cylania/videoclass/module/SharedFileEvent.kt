package app.cylania.videoclass.module

import androidx.annotation.Keep

import app.cylania.base.eventbus.IEvent

/**
 * @param isInClass true: 上课时分享文件 false: 非上课时 分享文件
 */
@Keep
open class SharedFileEvent(val filePath: String, var isInClass: Boolean = false) : IEvent
