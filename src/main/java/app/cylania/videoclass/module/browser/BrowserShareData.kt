package app.cylania.videoclass.module.browser

import androidx.annotation.Keep

/**
 * 应用共享
 * step 对应原有 status
 * reason 对应原有 message内容
 * 其他就是原有key
 */
@Keep
class BrowserShareData : BaseBrowserData() {
    /**
     * status = 1 share，对应0
     * status = 0 stop，对应1
     * status = 2 异常，对应2
     */
    var step: Int = 0

    // step = 2 时使用
    var reason: Int = 0

    // 共享者自己
    var uid: Long = 0

    // 共享者
    var shareUid: Long = 0

    // shareType 共享类型
    var shareType: Int = 1
}
