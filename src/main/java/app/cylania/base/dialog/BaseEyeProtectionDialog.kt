/*
 * Base for app dialogs that tints the whole window when the stored eye-care preference is on.
 * During onCreate it reads the "is_eye_care" boolean and, if set, lays a colour drawable over the
 * decor view as its foreground; @CallSuper makes subclasses keep this step. When the window gains
 * focus while the decor view still has zero width or height, it asks for a new layout and logs the
 * size. It also makes findViewById non-null and gives colour and string lookups through the
 * dialog's context.
 */
package app.cylania.base.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window

import androidx.annotation.CallSuper
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat

import app.cylania.R
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils

/**
 * describe: 基础弹框  供全局护眼模式使用
 */
abstract class BaseEyeProtectionDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.BaseDialog) :
    AppCompatDialog(context, themeResId) {
    companion object {
        private const val TAG = "BaseEyeProtectionDialog"
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (NewSpUtils.getBoolean("is_eye_care")) {
            window?.decorView?.foreground =
                ColorDrawable(ContextCompat.getColor(context, R.color.color_40894A00))
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val window: Window? = window
        if (hasFocus && window != null) {
            val decorView: View = window.decorView
            // A zero-sized decor view after focus means the content was never measured;
            // requestLayout forces another measure and layout pass.
            if (decorView.width == 0 || decorView.height == 0) {
                decorView.requestLayout()

                LogUtils.w(TAG, ("onWindowFocusChanged width: " + decorView.width + ", height: " + decorView.height))
            }
        }
    }

    /**
     * The !! turns a missing id into a NullPointerException here instead of a null reaching the
     * caller.
     */
    override fun <T : View> findViewById(id: Int): T {
        return super.findViewById<T>(id)!!
    }

    /**
     * 获取颜色
     */
    fun getColor(@ColorRes colorRes: Int): Int {
        return ContextCompat.getColor(context, colorRes)
    }

    /**
     * 获取字符串
     */
    fun getString(@StringRes resId: Int, vararg formatArgs: Any): String {
        return context.getString(resId, *formatArgs)
    }

    /**
     * 获取字符串
     */
    fun getString(@StringRes resId: Int): String {
        return context.getString(resId)
    }
}
