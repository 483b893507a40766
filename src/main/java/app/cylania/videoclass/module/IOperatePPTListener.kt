package app.cylania.videoclass.module

import android.view.MotionEvent

/**
 * None of these methods has a default body, so implementers must supply all four.
 */
interface IOperatePPTListener {
    /**
     * 加载网页
     * @param url url
     */
    fun loadUrl(url: String)

    /**
     * 更新手动传递TouchEvent
     * @param isSend 是否传递TouchEvent
     */
    fun updateIsSendTouchEventToWebView(isSend: Boolean, isDispatch: Boolean)

    /**
     * 手动传递TouchEvent
     */
    fun superOnTouchEvent(event: MotionEvent)

    /**
     * 焦点wid变化
     * @param wid
     */
    fun onFocusWidChange(wid: Long)
}
