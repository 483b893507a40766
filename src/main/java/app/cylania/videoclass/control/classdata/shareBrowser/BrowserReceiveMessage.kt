/*
 * Decodes incoming shared-browser, screen-share and image messages and hands each one to the
 * registered IBrowserReceiveListener instances. onReceiveBrowserMessage picks a branch by action
 * code, turns the JSON into the matching data class with GsonUtils, and calls the matching
 * listener method. onReceiveScreenMessage does the same for screen-share open and close.
 * onReceiveBrowserImgMessage also gunzips the image bytes before passing them on. The listener
 * list is the only shared state: addListeners fills it and unBindAllListener or
 * clearOldListenerAndData empty it, so a listener sees only messages that arrive while it is
 * registered.
 */
package app.cylania.videoclass.control.classdata.shareBrowser

import app.cylania.utils.FileUtils
import app.cylania.utils.GsonUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.videoclass.module.browser.BaseBrowserData
import app.cylania.videoclass.module.browser.BrowserShareData
import app.cylania.videoclass.module.browser.BrowserStartFollowData
import app.cylania.videoclass.module.browser.BrowserSwitchData
import app.cylania.videoclass.module.browser.BrowserSyncData
import app.cylania.videoclass.module.browser.SharePictureData
import java.util.concurrent.CopyOnWriteArrayList

object BrowserReceiveMessage {
    private const val TAG = "BrowserReceiveMessage"

    /**
     * CopyOnWriteArrayList makes each dispatch loop iterate a snapshot, so a listener that adds or
     * removes listeners during a callback causes no ConcurrentModificationException and only
     * changes who gets later messages.
     */
    private val listeners = CopyOnWriteArrayList<IBrowserReceiveListener>()

    // bytes
    fun onReceiveBrowserImgMessage(uid: Long, imgs: ByteArray, text: String) {
        // Parsing, unzipping and every listener call share one try, so any exception is logged and
        // the listeners not yet reached are skipped for this image.
        try {
            val sharePictureData = GsonUtils.toBean(text, SharePictureData::class.java)
            LogPathUtils.setLogIsShareBrowser_I(
                TAG,
                "onReceive size=%d,sharePictureData=%s",
                imgs.size,
                sharePictureData
            )
            // The bytes are gunzipped once here, and the same resulting array is handed to every
            // listener.
            val tempBytes = FileUtils.gzipBytesToBytes(imgs)
            for (iBrowserReceiveListener in listeners) {
                // The !! runs only inside the loop, so a null parse result throws, and is caught,
                // only when at least one listener is registered.
                iBrowserReceiveListener.onBrowserImgMessage(uid, sharePictureData!!, tempBytes)
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "onReceiveBrowserImgMessage is fail")
        }
    }

    /**
     * String command
     */
    fun onReceiveBrowserMessage(action: String, jsonStr: String, wid: Long) {
        // Actions without a branch are ignored because the when has no else.
        when (action) {
            "ou" -> {
                // getBaseBrowserData yields null for JSON that fails to parse or parses to null,
                // and the elvis return drops the message before any listener is called.
                val baseBrowserData = getBaseBrowserData(jsonStr) ?: return
                try {
                    for (iBrowserReceiveListener in listeners) {
                        iBrowserReceiveListener.onBrowserOpen(baseBrowserData)
                    }
                } catch (e: Exception) {
                    LogUtils.e(TAG, "openBrowser is fail")
                }
            }

            "cw" -> {
                val baseBrowserData = getBaseBrowserData(jsonStr) ?: return
                try {
                    for (iBrowserReceiveListener in listeners) {
                        iBrowserReceiveListener.onBrowserClose(baseBrowserData)
                    }
                } catch (e: Exception) {
                    LogUtils.e(TAG, "openBrowser is fail")
                }
            }

            "sw" -> {
                try {
                    LogUtils.debugI(TAG, "showBrowser==")
                    for (iBrowserReceiveListener in listeners) {
                        iBrowserReceiveListener.onBrowserShow()
                    }
                } catch (e: Exception) {
                    LogUtils.e(TAG, "showBrowser is fail")
                }
            }

            "hw" -> {
                try {
                    for (iBrowserReceiveListener in listeners) {
                        iBrowserReceiveListener.onBrowserHide()
                    }
                } catch (e: Exception) {
                    LogUtils.e(TAG, "hideBrowser is fail")
                }
            }

            "sync" -> {
                try {
                    LogUtils.debugI(TAG, "syncData==$jsonStr")
                    val browserSyncData = GsonUtils.toBean(jsonStr, BrowserSyncData::class.java)
                    for (iBrowserReceiveListener in listeners) {
                        LogUtils.debugI(TAG, "syncData")
                        // This path always passes isRefresh as true, and wid comes straight from
                        // the caller.
                        iBrowserReceiveListener.onBrowserSyncData(true, wid, browserSyncData!!)
                    }
                } catch (e: Exception) {
                    LogUtils.e(TAG, "syncData is fail")
                }
            }

            "switch" -> {
                try {
                    val browserSwitchData = GsonUtils.toBean(jsonStr, BrowserSwitchData::class.java)
                    for (iBrowserReceiveListener in listeners) {
                        iBrowserReceiveListener.onBrowserSwitch(browserSwitchData!!)
                    }
                } catch (e: Exception) {
                    LogUtils.e(TAG, "syncData is fail")
                }
            }

            "rw", "mv" -> {
                // rw and mv share this branch. Both decode to BrowserSyncData and are reported
                // through onBrowserScale, so listeners cannot tell the two apart.
                try {
                    val browserSyncRollingData = GsonUtils.toBean(jsonStr, BrowserSyncData::class.java)
                    for (iBrowserReceiveListener in listeners) {
                        iBrowserReceiveListener.onBrowserScale(wid, browserSyncRollingData!!)
                    }
                } catch (e: Exception) {
                    LogUtils.e(TAG, "getBaseBrowserData error %s", jsonStr)
                }
            }

            "startFollow" -> {
                try {
                    val browserStartFollowData = GsonUtils.toBean(jsonStr, BrowserStartFollowData::class.java)
                    for (iBrowserReceiveListener in listeners) {
                        iBrowserReceiveListener.onBrowserStartFollow(wid, browserStartFollowData!!)
                    }
                } catch (e: Exception) {
                    LogUtils.e(TAG, "getBaseBrowserData error %s", jsonStr)
                }
            }

            "stopFollow" -> {
                // stopFollow needs only BaseBrowserData, while startFollow decodes the larger
                // BrowserStartFollowData.
                val baseBrowserData = getBaseBrowserData(jsonStr) ?: return
                try {
                    for (iBrowserReceiveListener in listeners) {
                        iBrowserReceiveListener.onBrowserStopFollow(wid, baseBrowserData)
                    }
                } catch (e: Exception) {
                    LogUtils.e(TAG, "stopFollow is fail")
                }
            }

            "share" -> {
                val browserShareData = GsonUtils.toBean(jsonStr, BrowserShareData::class.java)
                for (iBrowserReceiveListener in listeners) {
                    iBrowserReceiveListener.onBrowserShare(wid, browserShareData!!)
                }
            }

            // pictures arrive through onReceiveBrowserImgMessage
            "sharePicture" -> {}
        }
    }

    /**
     * Works like the ou and cw branches: open and close decode BaseBrowserData, return early on a
     * null result, and notify the screen-share callbacks; any other action does nothing.
     */
    fun onReceiveScreenMessage(action: String, jsonStr: String, uid: Long) {
        if (action == "open") {
            val baseBrowserData = getBaseBrowserData(jsonStr) ?: return
            try {
                for (iBrowserReceiveListener in listeners) {
                    iBrowserReceiveListener.onOpenScreenShare(baseBrowserData)
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "openScreenShare is fail")
            }
        } else if (action == "close") {
            val baseBrowserData = getBaseBrowserData(jsonStr) ?: return
            try {
                for (iBrowserReceiveListener in listeners) {
                    iBrowserReceiveListener.onCloseScreenShare(baseBrowserData)
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "closeScreenShare is fail")
            }
        }
    }

    /**
     * @param jsonStr Data
     */
    private fun getBaseBrowserData(jsonStr: String): BaseBrowserData? {
        // The try is an expression. On success its value is the parsed object, which may itself be
        // null. On an exception, the inner return null leaves the function at once.
        val baseBrowserData: BaseBrowserData? = try {
            GsonUtils.toBean(jsonStr, BaseBrowserData::class.java)
        } catch (e: Exception) {
            LogUtils.e(TAG, "getBaseBrowserData error %s", jsonStr)
            return null
        }
        return baseBrowserData
    }

    /**
     * Null listeners and ones already in the list are ignored, so each registered listener gets
     * each message once. Whether it is already in the list is decided by the listener's equals.
     */
    fun addListeners(browserReceiveListener: IBrowserReceiveListener?) {
        if (browserReceiveListener != null && !listeners.contains(browserReceiveListener)) {
            listeners.add(browserReceiveListener)
        }
    }

    fun removeListener(iBrowserReceiveListener: IBrowserReceiveListener) {
        listeners.remove(iBrowserReceiveListener)
    }

    fun unBindAllListener() {
        // Both this and clearOldListenerAndData empty the list. Messages received afterwards reach
        // no one until addListeners is called again.
        listeners.clear()
    }

    fun clearOldListenerAndData() {
        listeners.clear()
    }
}
