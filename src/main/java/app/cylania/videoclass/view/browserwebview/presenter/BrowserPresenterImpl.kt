/*
 * Forwards each presenter call to its BrowserModuleImpl and sends test results back to the view,
 * acting as its own listener for the model. After detachAll both references are null. From then on
 * every call does nothing, and getUaModeIsPC returns true.
 */
package app.cylania.videoclass.view.browserwebview.presenter

import app.cylania.videoclass.view.browserwebview.impl.BrowserPresenter
import app.cylania.videoclass.view.browserwebview.impl.BrowserView
import app.cylania.videoclass.view.browserwebview.module.BrowserModuleImpl

class BrowserPresenterImpl(var browserView: BrowserView?) : BrowserPresenter, BrowserPresenter.BrowserPresenterListener {

    var browserModuleImpl: BrowserModuleImpl? = BrowserModuleImpl()

    /**
     * Call this when the view is torn down so neither reference is kept. Nothing sets them again,
     * so this presenter cannot be reused afterwards.
     */
    override fun detachAll() {
        browserView = null
        browserModuleImpl = null
    }

    /**
     * When detached, this falls back to true, which matches the model's default when no mode is
     * saved.
     */
    override fun getUaModeIsPC(): Boolean {
        browserModuleImpl?.let {
            return it.getUaModeIsPC()
        }
        return true
    }

    override fun sendCloseCmdToStudent(wid: Long) {
        browserModuleImpl?.sendCloseCmdToStudent(wid)
    }

    override fun sendUrlAndWidToOther(url: String, wid: Long) {
        browserModuleImpl?.sendUrlAndWidToOhters(url, wid)
    }

    override fun setUaMode(isPcMode: Boolean) {
        browserModuleImpl?.setUaMode(isPcMode)
    }

    /**
     * Passing this as the listener sends the model's result to testSuccessCallback or
     * testFailedCallback below, and then on to the view if one is still attached.
     */
    override fun testAction(userName: String, psw: String) {
        browserModuleImpl?.testNetwork(userName,psw, this)
    }

    override fun testSuccessCallback() {
        browserView?.testSuccess()
    }

    override fun testFailedCallback() {
        browserView?.testFialed()
    }
}
