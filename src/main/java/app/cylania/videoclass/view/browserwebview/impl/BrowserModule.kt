/*
 * The model contract for the in-class browser: it stores the UA mode, sends open and close
 * commands keyed by wid, and runs a test that reports to a listener.
 */
package app.cylania.videoclass.view.browserwebview.impl

interface BrowserModule {

    //读取网页视图 Ua模式
    fun getUaModeIsPC(): Boolean

    //主动关闭学生端网页
    fun sendCloseCmdToStudent(wid: Long)

    //呼叫网页
    fun sendUrlAndWidToOhters(url: String, wid: Long)

    //设置网页视图的Mode
    fun setUaMode(isPcMode: Boolean)

    //测试功能是否可用
    fun testNetwork(name: String, pwd: String, listener: BrowserPresenter.BrowserPresenterListener)

}
