/*
 * Keeps the PC/mobile UA flag in shared preferences under "browser_ua_mode". It also builds
 * BrowserEntry commands (category "browser") and passes each one to SingnalSendHandler to send. No
 * state is held in the object itself.
 */
package app.cylania.videoclass.view.browserwebview.module

import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.view.browserwebview.BrowserEntry
import app.cylania.videoclass.view.browserwebview.BrowserParam
import app.cylania.videoclass.view.browserwebview.impl.BrowserModule
import app.cylania.videoclass.view.browserwebview.impl.BrowserPresenter

class BrowserModuleImpl: BrowserModule {
    private val logTag = "BrowserModuleImpl"
    /**
     * Returns true, meaning PC mode, when nothing has been saved yet; it reads the same key that
     * setUaMode writes.
     */
    override fun getUaModeIsPC(): Boolean = NewSpUtils.getBoolean("browser_ua_mode", true)

    /**
     * A close command uses action "cw" and has no parameters, so the wid alone picks the page to
     * close.
     */
    override fun sendCloseCmdToStudent(wid: Long) {
        BrowserEntry().apply {
            this.wid = wid
            category = "browser"
            action = "cw"
        }.also { SingnalSendHandler.getInstance().sendBrowserCmd(it) }
    }
    //呼叫网页
    override fun sendUrlAndWidToOhters(url: String, wid: Long){
        LogUtils.i(logTag,"准备发送的Url 和 wid   "+url +"  : "+wid)
        // An open command uses action "ou" and wraps the url in a BrowserParam, which Gson
        // serializes under "p".
        BrowserEntry().apply {
            this.wid = wid
            category = "browser"
            action = "ou"
            parameters = BrowserParam().apply {
                this.url = url
            }
        }.also { SingnalSendHandler.getInstance().sendBrowserCmd(it) }
    }

    override fun setUaMode(isPcMode: Boolean) {
        NewSpUtils.saveData("browser_ua_mode", isPcMode)
    }

    override fun testNetwork(name: String, pwd: String, listener: BrowserPresenter.BrowserPresenterListener) {
        listener.testSuccessCallback()
    }
}
