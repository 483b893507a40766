/*
 * Follow-start message carrying the inherited trigger, a share type, view size, percentage
 * offsets, a uid and a wbid defaulting to -1.
 */
package app.cylania.videoclass.module.browser

import androidx.annotation.Keep

/**
 * 开始跟随数据（自己强制 对端非强制）
 * onCourseFollow
 */
@Keep
class BrowserStartFollowData : BaseBrowserData() {
    /**
     * 共享类型
     */
    var shareType: Long = 0

    var tHeight: Float = 0f
    var tWidth: Float = 0f

    // 位移距离左边屏幕距离百分比
    var tx: Float = 0f

    // 位移距离上边屏幕距离百分比
    var ty: Float = 0f

    var uid: Long = 0

    // shareType 如果是二维码，传值，其他情况为 -1
    var wbid: Long = -1
}
