/*
 * The presenter contract for the in-class browser, mirroring the model's calls; the test outcome
 * comes back through BrowserPresenterListener.
 */
package app.cylania.videoclass.view.browserwebview.impl

interface BrowserPresenter {

    //销毁所有
    fun detachAll()

    /**
     * 读取网页视图 Ua模式
     */
    fun getUaModeIsPC(): Boolean

    /**
     * 主动关闭学生端网页
     */
    fun sendCloseCmdToStudent(wid: Long)

    fun sendUrlAndWidToOther(url: String, wid: Long)

    fun setUaMode(isPcMode: Boolean)

    fun testAction(userName: String, psw: String)

    /**
     * The presenter implements this itself, so the model reports the test result straight back to
     * it.
     */
    interface BrowserPresenterListener {
        fun testSuccessCallback()
        fun testFailedCallback()
    }
}
