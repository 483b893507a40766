/*
 * Sends commands to the page shown in this WebView and can stop it from handling touch input. Each
 * send builds a PPTH5Entry marked as coming from "native" and turns it into JSON with GsonUtils.
 * It then passes the JSON to callJs. callJs forwards it only while mWebClient is a PPTWebClient
 * whose isPPTDraw is true. Otherwise the command is only logged and then dropped. The isDispatch
 * flag decides whether touch and generic motion events reach the WebView.
 */
package app.cylania.videoclass.view.pptwebview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import android.webkit.WebViewClient

import app.cylania.utils.GsonUtils
import app.cylania.utils.LogUtils

import unnamed.DispatchRunnable4

class PPTWebView : WebView {
    /**
     * Must hold a PPTWebClient for callJs to forward anything. Null or any other client type makes
     * every send a logged no-op.
     */
    var mWebClient: WebViewClient? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    fun callJs(json: String) {
        // The safe cast yields null for other client types, so the comparison with true gives
        // false.
        val support = (mWebClient as? PPTWebClient)?.isPPTDraw == true
        LogUtils.i("PPTWebView", "callJs isPPTSupport = %b, json = %s", support, json)
        if (support) {
            // The runnable goes onto the view's message queue, so it runs later on the UI thread
            // instead of inside this call.
            this.post(DispatchRunnable4(25, this, json))
        }
    }

    // When false, touch and generic motion events are swallowed instead of handled
    var isDispatch: Boolean = true
        set(value) {
            field = value
            LogUtils.i("PPTWebView", "PPTWebView isDispatch : $value")
        }

    override fun onGenericMotionEvent(event: MotionEvent?): Boolean {
        if (isDispatch) {
            return super.onGenericMotionEvent(event)
        }
        // Returning false marks the event as unhandled.
        return false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (isDispatch) {
            return super.onTouchEvent(event)
        }
        // When ACTION_DOWN is not consumed, the view receives no further events of that gesture.
        return false
    }

    /**
     *  发送pptMedia指令
     *  @param stringCmd 控制媒体触发指令
     *  @param isOpenMedia 是否打开媒体触发
     */
    fun sendPPTCmdOfMediaCmd(stringCmd: String, isOpenMedia: Boolean) {
        val entry = PPTH5Entry()

        entry.action = stringCmd
        val param = PPTSendH5EntryParam()
        param.from = "native"
        val slide = PPTSendH5EntryParamSlide()
        slide.mediaSwitch = if (isOpenMedia) "on" else "off"
        param.slide = slide
        entry.parameters = param
        // Media commands are always sent with broadcast 1, while sendPPTCmdToH5 lets the caller
        // choose.
        entry.broadCast = 1
        // The !! throws if GsonUtils returns null for the entry.
        callJs(GsonUtils.toJSONString(entry)!!)
    }

    // 发送指令给前端
    fun sendPPTCmdToH5(stringCmd: String, slide: Int = -1, step: Int = -1, isBroadcast: Int = 1) {
        val entry = PPTH5Entry()

        entry.action = stringCmd
        entry.broadCast = isBroadcast
        val param = PPTSendH5EntryParam()
        param.from = "native"
        // A slide of -1 leaves out the slide part. For example, ("x", 3) sends slide 3 with step
        // 0, and ("x") sends only the "native" origin.
        if (slide != -1) {
            val pptSendH5EntryParamSlide = PPTSendH5EntryParamSlide()
            pptSendH5EntryParamSlide.slide = slide
            pptSendH5EntryParamSlide.step = if (step == -1) 0 else step
            param.slide = pptSendH5EntryParamSlide
        }

        entry.parameters = param
        callJs(GsonUtils.toJSONString(entry)!!)
    }
}
