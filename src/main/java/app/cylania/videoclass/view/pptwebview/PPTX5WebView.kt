/*
 * Hosts an H5 slide player in an X5 WebView. Native code builds a command object and serializes it
 * with GsonUtils. Only when the attached PPTX5WebClient reports isPPTDraw is that JSON posted to
 * the page as the argument of when_switch_H5. The dispatchEnabled flag, set through setDispatch,
 * gates generic-motion and touch handling so input can be cut off from the page. The nested
 * ProcessWebChromeClient unblocks network images once loading reaches 100 and routes page console
 * output into the PPT logs.
 */
package app.cylania.videoclass.view.pptwebview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import app.cylania.utils.GsonUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

class PPTX5WebView : WebView {
    companion object {
        const val ZERO = 0
    }

    /**
     * When false, the three input overrides below return false without passing the event on; it
     * starts as true.
     */
    private var dispatchEnabled = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    fun isDispatch(): Boolean = dispatchEnabled

    fun setDispatch(dispatch: Boolean) {
        dispatchEnabled = dispatch
        LogUtils.i("PPTX5WebView", "PPTX5WebView isDispatch : $dispatch")
    }

    fun callJs(json: String) {
        // Commands go out only when the current webViewClient is a PPTX5WebClient whose isPPTDraw
        // is true; any other client, or none, counts as unsupported and the command is dropped
        // after logging.
        val isPPTSupport = (webViewClient as? PPTX5WebClient)?.isPPTDraw ?: false
        LogUtils.i("PPTX5WebView", "callJs isPPTSupport = %b, json = %s", isPPTSupport, json)
        if (isPPTSupport)
            // The call is posted to the view's message queue so evaluateJavascript runs on the UI
            // thread. The JSON is inserted verbatim as a JS object literal, and the null callback
            // means any return value is ignored.
            post { evaluateJavascript("when_switch_H5(${json})", null) }
    }

    /**
     * The -1 defaults mean "not given". With slide at -1 no slide block is sent at all, while a
     * given slide with step -1 sends step 0. Example: sendPPTCmdToH5(cmd, 4) sends slide 4, step
     * 0, broadCast 1.
     */
    fun sendPPTCmdToH5(stringCmd: String, slide: Int = -1, step: Int = -1, isBroadcast: Int = 1) {
        val pptH5Entry = PPTH5Entry()
        pptH5Entry.action = stringCmd
        pptH5Entry.broadCast = isBroadcast

        val params = PPTSendH5EntryParam()
        params.from = "native"

        if (slide != -1) {
            val pptSendH5EntryParamSlide = PPTSendH5EntryParamSlide()
            pptSendH5EntryParamSlide.slide = slide
            pptSendH5EntryParamSlide.step = if (step == -1) 0 else step
            params.slide = pptSendH5EntryParamSlide
        }
        pptH5Entry.parameters = params
        callJs(GsonUtils.toJSONString(pptH5Entry))
    }

    /**
     * Unlike sendPPTCmdToH5, this always attaches a slide block carrying only mediaSwitch "on" or
     * "off", and it always sets broadCast to 1.
     */
    fun sendPPTCmdOfMediaCmd(stringCmd: String, isOpenMedia: Boolean) {
        val pptH5Entry = PPTH5Entry()
        pptH5Entry.action = stringCmd

        val params = PPTSendH5EntryParam()
        params.from = "native"

        val pptSendH5EntryParamSlide = PPTSendH5EntryParamSlide()
        pptSendH5EntryParamSlide.mediaSwitch = if (isOpenMedia) "on" else "off"
        params.slide = pptSendH5EntryParamSlide
        pptH5Entry.parameters = params
        pptH5Entry.broadCast = 1
        callJs(GsonUtils.toJSONString(pptH5Entry))
    }

    /**
     * Returning false while dispatch is disabled reports the event as unhandled, so it is not
     * passed to the page.
     */
    override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean {
        if (!dispatchEnabled) return false
        return super.dispatchGenericMotionEvent(event)
    }

    /**
     * Same gate, applied to touch dispatch and touch handling through the X5 super_ hooks.
     */
    override fun super_dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (!dispatchEnabled) return false
        return super.super_dispatchTouchEvent(event)
    }

    override fun super_onTouchEvent(event: MotionEvent?): Boolean {
        if (!dispatchEnabled) return false
        return super.super_onTouchEvent(event)
    }

    /**
     * Clears blockNetworkImage when progress reaches 100, so images blocked during loading are
     * fetched after the page finishes; a null webView changes nothing.
     */
    class ProcessWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(webView: WebView?, progress: Int) {
            super.onProgressChanged(webView, progress)
            if (100 == progress && null != webView) {
                webView.settings?.blockNetworkImage = false
            }
        }

        override fun onConsoleMessage(jsMessage: com.tencent.smtt.export.external.interfaces.ConsoleMessage?): Boolean {
            if (null == jsMessage) return false
            // Errors go to the PPT error log, warnings are dropped, and every other level goes to
            // the info log; returning false reports the message as not consumed.
            when (jsMessage.messageLevel()) {
                com.tencent.smtt.export.external.interfaces.ConsoleMessage.MessageLevel.ERROR ->
                    LogPathUtils.LogIsPPT_E("PPTX5WebView", "WebEngine error info：%s", jsMessage.message())
                // warnings are not logged
                com.tencent.smtt.export.external.interfaces.ConsoleMessage.MessageLevel.WARNING -> {}
                else ->
                    LogPathUtils.LogIsPPT_I("PPTX5WebView", "WebEngine debug info：%s", jsMessage.message())
            }
            return false
        }
    }
}
