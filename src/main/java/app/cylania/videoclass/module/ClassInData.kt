/*
 * Holds the mutable settings of one class session: the config list, the device check grade entry,
 * the session and lesson ids, the classroom number, and the lock, view, hand effect, speaker,
 * mirror and camera options. Each field starts from the default set here, and toString prints them
 * all.
 */
package app.cylania.videoclass.module

import androidx.annotation.Keep

import app.cylania.account.entry.DeviceCheckGradeEntry
import app.cylania.config.ConfigBean

@Keep
class ClassInData {
    var configList: List<ConfigBean>? = null
    var deviceCheckGradeEntry: DeviceCheckGradeEntry? = null
    var sessionId: Long = 0 //班级id
    var lessonId: String = "" //课堂id
    var classroomNum: Int = 0 //课堂号 b端
    var isLock = false //是否锁定
    var hostOnly: Int = 0 //观感模式
    var isVideoDisplay: Boolean = false //视频呈现
    var isHandEffect: Boolean = true //手势特效
    var isSpeaker: Boolean = true //扬声器设备
    var isMirror: Boolean = false
    var cameraId: Int = 0

    override fun toString(): String {
        return "ClassInData(configList=$configList, deviceCheckGradeEntry=$deviceCheckGradeEntry, sessionId=$sessionId, lessonId='$lessonId', classroomNum=$classroomNum, isLock=$isLock, hostOnly=$hostOnly, isVideoDisplay=$isVideoDisplay, isHandEffect=$isHandEffect, isSpeaker=$isSpeaker, isMirror=$isMirror, cameraId=$cameraId)"
    }
}
