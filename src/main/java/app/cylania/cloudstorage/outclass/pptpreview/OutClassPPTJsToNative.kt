/*
 * Relays JSON messages from the PPT web page to an OutClassPPTCmd listener. onJsInfo parses each
 * message into a PPTH5Entry and branches on its action: slide-change actions report the current
 * page, and the loading-end action reports the page total and then the width and height. The
 * listener is attached with setActivityUIListener and cleared with releaseUiListener; until it is
 * attached or once it is cleared, messages reach no one.
 */
package app.cylania.cloudstorage.outclass.pptpreview

import ai.velmerel.sdk.utils.ExceptionUtils

import app.cylania.base.web.IBaseJsToNative
import app.cylania.cloudstorage.outclass.pptpreview.PPTPreviewActivity.OutClassPPTCmd
import app.cylania.utils.LogUtils
import app.cylania.videoclass.view.pptwebview.PPTH5Entry

import com.velmerel.utils.GsonUtil

class OutClassPPTJsToNative : IBaseJsToNative {
    private val TAG = "PPTJsToNative"
    private var uiListener: OutClassPPTCmd? = null
    override fun onJsInfo(json: String) {
        try {
            // A null parse result ends the call silently.
            val jsInfoBean = GsonUtil.fromJsonObject(json, PPTH5Entry::class.java) ?: return
            try {
                when (jsInfoBean.action) {
                    "SLIDER_TRANSITION_END", "PLAYING_END" -> {
                        val pageCount: Int? = jsInfoBean.parameters?.slide?.slide?.toInt()
                        pageCount?.let {
                            uiListener?.setCurrentPage(pageCount)
                        }
                    }
                    "LOADING_END" -> {
                        jsInfoBean.parameters?.slide?.let {
                            LogUtils.i(TAG, "page slide is ${it.totalSlides}")
                            it.totalSlides?.toInt()?.let { totalSlides ->
                                uiListener?.setSumPage(totalSlides)
                            }
                            // A missing width or height returns early, after the page total has
                            // already been sent.
                            val width = it.width?.toInt() ?: return
                            val height = it.height?.toInt() ?: return
                            uiListener?.setWidthAndHeight(width, height)
                        }
                    }
                }
            } catch (e: Exception) {
                // Errors thrown while handling an action are logged here.
                LogUtils.e("非广播信令"+ ExceptionUtils.getStackTrace(e))
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "===getJsInfo===error:${ai.velmerel.sdk.utils.ExceptionUtils.getStackTrace(e)}")
        }
    }

    override fun onWebViewRefreshToken() {

    }

    fun setActivityUIListener(outClassPPTCmd: OutClassPPTCmd) {
        uiListener = outClassPPTCmd
    }

    /**
     * Later messages become no-ops.
     */
    fun releaseUiListener() {
        uiListener = null
    }

}
