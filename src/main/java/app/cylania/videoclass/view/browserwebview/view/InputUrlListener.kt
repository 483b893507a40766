/*
 * Handles editor actions from the URL field. Submit actions end edit mode, load the typed address
 * and hide the soft keyboard, while any other action switches the window into edit mode. Log tags
 * come from the class name and are cached in a shared map.
 */
package app.cylania.videoclass.view.browserwebview.view

import ai.velmerel.sdk.utils.ExceptionUtils
import ai.velmerel.sdk.utils.Utilities
import ai.velmerel.sdk.utils.concurrentHashMap

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import app.cylania.utils.LogUtils

class InputUrlListener(private val browserControlWindow: BrowserControlWindow) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        LogUtils.i(logTag(), "软键盘更改 $actionId  ${event?.action}")
        val controlWindow = browserControlWindow
        // Search, send, next and done all count as submit and are consumed by returning true. Any
        // other action returns false, so the default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_NEXT
            || actionId == EditorInfo.IME_ACTION_DONE
        ) {
            controlWindow.onEditInputUrl(false)
            controlWindow.goToUrlPage()
            // The inner catch logs ordinary exceptions, including the one from urlInput!! when the
            // window has been closed. The outer catch drops any other Throwable, so hiding the
            // keyboard can never end the handler.
            try {
                try {
                    // hideSoftInputFromWindow方法隐藏软键盘
                    val imm: InputMethodManager = Utilities.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(controlWindow.urlInput!!.applicationWindowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                } catch (e: Exception) {
                    LogUtils.e(logTag(), "软键盘异常" + ExceptionUtils.getStackTrace(e))
                }
            } catch (e: Throwable) {
                // any other failure while hiding the keyboard is ignored
            }
            return true
        }
        // Any other key action is taken as the user still typing, so the confirm and clear buttons
        // are shown.
        controlWindow.onEditInputUrl(true)
        return false
    }

    // Log tag taken from the class name, cached in the shared tag map
    private fun logTag(): String {
        val clazzName = javaClass.name
        // The whole shared map is cleared once it holds more than 20000 entries, which caps its
        // size.
        if (concurrentHashMap.size > 20000) {
            concurrentHashMap.clear()
        }
        var tag = concurrentHashMap[clazzName]
        if (tag == null) {
            val dotIndex = clazzName.lastIndexOf(".")
            // Examples: "a.b.Outer$Inner" gives dot 3 and dollar 9, so the tag is "Outer".
            // "a.b.InputUrlListener" has no dollar, so the tag is "InputUrlListener".
            val dollarIndex = clazzName.indexOf("$", if (dotIndex < 0) 0 else dotIndex)
            tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                clazzName
            } else {
                clazzName.substring(if (dotIndex < 0) 0 else dotIndex + 1, if (dollarIndex < 0) clazzName.length else dollarIndex)
            }
            concurrentHashMap[clazzName] = tag!!
        }
        return tag!!
    }
}
