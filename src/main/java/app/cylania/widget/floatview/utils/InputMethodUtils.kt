/*
 * Hides the soft keyboard for each float, in any Activity still tracked by EasyFloat, that holds a
 * focused view, and takes the focus away from that view.
 */
package app.cylania.widget.floatview.utils

import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.cylania.widget.floatview.EasyFloat

/**
 * 关闭浮窗里输入框弹出的软键盘。
 */
object InputMethodUtils {

    @JvmStatic
    fun closedInputMethod() {
        // findFocus gives the focused view inside the float, or null, in which case that float is
        // skipped.
        EasyFloat.floatViews().forEach { floatView ->
            val focused = floatView.findFocus() ?: return@forEach
            val imm = floatView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(focused.windowToken, 0)
            focused.clearFocus()
        }
    }
}
