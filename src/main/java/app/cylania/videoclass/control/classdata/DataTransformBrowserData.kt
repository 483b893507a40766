/*
 * Reacts to browser-share results reported through its base class: on success it announces the
 * share under mWid and starts sending the browser screen, while on error it only logs.
 */
package app.cylania.videoclass.control.classdata

import app.cylania.utils.LogPathUtils
import app.cylania.videoclass.control.classdata.iml.OnBrowserDataIml
import app.cylania.videoclass.control.classdata.shareBrowser.ShareBrowserManager
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.module.browser.BrowserShareData

class DataTransformBrowserData(onBrowserDataIml: OnBrowserDataIml) :
    BaseDataTransformBrowserData(onBrowserDataIml) {

    /**
     * 共享屏幕
     */
    override fun onShareBrowserSuccess(uid: Long) {
        LogPathUtils.setLogIsShareBrowser_I(TAG, "onShareBrowserSuccess")
        // shareType 2 marks the share as started; the announcement goes out before the screen
        // itself.
        val mBrowserShareData = BrowserShareData().apply {
            this.uid = uid //共享人的uid
            shareType = 2 // 2开启
        }
        SingnalSendHandler.instance.sendShare(mWid, mBrowserShareData) // 发送共享的消息
        ShareBrowserManager.instance.sendBrowserScreen(mWid, uid)
    }

    override fun onShareBrowserError(uid: Long) {
        LogPathUtils.setLogIsShareBrowser_I(TAG, "onShareBrowserError")
    }
}
