/*
 * Declares the callbacks that BrowserReceiveMessage calls, one per decoded browser, screen-share
 * or image message, on the thread that delivered the message. onBrowserScale defaults to doing
 * nothing, so implementers may ignore the rw and mv actions routed there. Every other method must
 * be implemented.
 */
package app.cylania.videoclass.control.classdata.shareBrowser

import app.cylania.videoclass.module.browser.BaseBrowserData
import app.cylania.videoclass.module.browser.BrowserShareData
import app.cylania.videoclass.module.browser.BrowserStartFollowData
import app.cylania.videoclass.module.browser.BrowserSwitchData
import app.cylania.videoclass.module.browser.BrowserSyncData
import app.cylania.videoclass.module.browser.SharePictureData

interface IBrowserReceiveListener {
    /**
     * open remote Browser
     */
    fun onBrowserOpen(baseBrowserData: BaseBrowserData)

    /**
     * close remote Browser
     */
    fun onBrowserClose(baseBrowserData: BaseBrowserData)

    /**
     * open Screen Share
     */
    fun onOpenScreenShare(baseBrowserData: BaseBrowserData)

    /**
     * close Screen Share
     */
    fun onCloseScreenShare(baseBrowserData: BaseBrowserData)

    /**
     * sync remote browser data
     */
    fun onBrowserSyncData(isRefresh: Boolean = true, wid: Long, browserSyncData: BrowserSyncData)

    /**
     * Called for the switch action with the decoded BrowserSwitchData.
     */
    fun onBrowserSwitch(browserSwitchData: BrowserSwitchData)

    /**
     * browser scale
     */
    fun onBrowserScale(wid: Long, browserSyncData: BrowserSyncData) = Unit

    /**
     * Receives the caller's wid together with the decoded startFollow payload.
     */
    fun onBrowserStartFollow(wid: Long, browserStartFollowData: BrowserStartFollowData)

    /**
     * Called for stopFollow only when the payload parsed to a non-null BaseBrowserData.
     */
    fun onBrowserStopFollow(wid: Long, baseBrowserData: BaseBrowserData)

    /**
     * show remote Browser
     */
    fun onBrowserShow()

    /**
     * hide remote Browser
     */
    fun onBrowserHide()
    /**
     * Called for the share action with the caller's wid.
     */
    fun onBrowserShare(wid: Long, browserShareData: BrowserShareData)

    /**
     * img
     */
    fun onBrowserImgMessage(sendUId: Long, sharePictureData: SharePictureData, img: ByteArray)
}
