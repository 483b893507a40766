/*
 * Builds command maps for a shared browser window and passes each one to
 * SendManagerUtils.sendAppCommand, with one method per action. Every map carries the same "c" and
 * "wid" values and differs only in the "a" action code and the "p" payload. Open, close and sync
 * send a data object stamped with the local user's id as trigger, while hide and show send an
 * empty string. The methods share no state, so callers can use them in any order through the
 * lazily created instance.
 */
package app.cylania.videoclass.control.test

import app.cylania.utils.GsonUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.SendManagerUtils
import app.cylania.videoclass.module.browser.BaseBrowserData
import app.cylania.videoclass.module.browser.BrowserSyncData

class TestBrowserHandler {
    companion object {
        /**
         * Created on the first access. Kotlin's default lazy is synchronized, so concurrent first
         * calls still get one instance.
         */
        val instance: TestBrowserHandler by lazy {
            TestBrowserHandler()
        }
    }


    fun sendOpenBrowser() {
        val browser = BaseBrowserData().let {
            it.trigger = NeuApiUtils.instance.getMySelfUId()
            it
        }
        GsonUtils.toJSONString(browser)
        val commandMap = HashMap<String, Any>()
        commandMap["c"] = "shareBrowser"
        commandMap["a"] = "ou"
        commandMap["wid"] = 809
        commandMap["p"] = browser
        SendManagerUtils.sendAppCommand(commandMap)
    }

    fun sendCloseBrowser() {
        val browser = BaseBrowserData().let {
            it.trigger = NeuApiUtils.instance.getMySelfUId()
            it
        }
        val commandMap = HashMap<String, Any>()
        commandMap["c"] = "shareBrowser"
        commandMap["a"] = "cw"
        commandMap["wid"] = 809
        commandMap["p"] = browser
        SendManagerUtils.sendAppCommand(commandMap)
    }

    fun sendHideBrowser() {
        val commandMap = HashMap<String, Any>()
        commandMap["c"] = "shareBrowser"
        commandMap["a"] = "hw"
        commandMap["wid"] = 809
        // Hide and show carry no data object, so "p" holds an empty string here instead of a
        // BaseBrowserData.
        commandMap["p"] = ""
        SendManagerUtils.sendAppCommand(commandMap)
    }

    fun sendShowBrowser() {
        val commandMap = HashMap<String, Any>()
        commandMap["c"] = "shareBrowser"
        commandMap["a"] = "sw"
        commandMap["wid"] = 809
        commandMap["p"] = ""
        SendManagerUtils.sendAppCommand(commandMap)
    }

    fun sendSyncBrowser() {
        // The sync payload places the window at origin 0,0 with width and height 1.0. tx and ty
        // are Float fields, which is why the integer zeros are converted.
        val browser = BrowserSyncData().let {
            it.url = "http://www.baidu.com"
            it.trigger = NeuApiUtils.instance.getMySelfUId()
            it.tHeight = 1.0f
            it.tWidth = 1.0f
            it.tx = 0 .toFloat()
            it.ty = 0 .toFloat()
            it
        }
        val commandMap = HashMap<String, Any>()
        commandMap["c"] = "shareBrowser"
        commandMap["a"] = "sync"
        commandMap["wid"] = 809
        commandMap["p"] = browser
        SendManagerUtils.sendAppCommand(commandMap)
    }
}
