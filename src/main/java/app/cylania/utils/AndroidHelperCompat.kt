/*
 * Gives Java callers static entry points for the Kotlin extension helpers. Each @JvmStatic member
 * of AndroidHelper takes the receiver as its first argument and forwards it to the extension of
 * the same name. The extensions are imported under ext aliases so that each body reaches the
 * top-level function. Without them, isMainThread() here would resolve to this object's own member
 * and call itself forever.
 */
package app.cylania.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.annotation.DimenRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.cylania.utils.checkResources as extCheckResources
import app.cylania.utils.dp2px as extDp2px
import app.cylania.utils.findActivity as extFindActivity
import app.cylania.utils.findFragmentActivity as extFindFragmentActivity
import app.cylania.utils.isMainThread as extIsMainThread
import app.cylania.utils.isUrl as extIsUrl
import app.cylania.utils.shareText as extShareText
import app.cylania.utils.sp2px as extSp2px
import app.cylania.utils.toRgbColor as extToRgbColor

/**
 * Static form of the helpers in AndroidHelper.kt, for callers that write AndroidHelper.x(receiver, ...).
 */
object AndroidHelper {

    @JvmStatic
    fun checkResources(resources: Resources, tag: String) = resources.extCheckResources(tag)

    @JvmStatic
    fun findActivity(context: Context): Activity? = context.extFindActivity()

    @JvmStatic
    fun findFragmentActivity(context: Context): FragmentActivity? = context.extFindFragmentActivity()

    @JvmStatic
    fun isMainThread(): Boolean = extIsMainThread()

    @JvmStatic
    fun isUrl(text: String?): Boolean = text.extIsUrl()

    @JvmStatic
    fun toRgbColor(color: Int): Int = color.extToRgbColor()

    /**
     * Unlike the Int overload, this one can return null, passing through the extension's Int?
     * result.
     */
    @JvmStatic
    fun toRgbColor(color: String?): Int? = color.extToRgbColor()

    @JvmStatic
    fun shareText(context: Context, text: String, subject: String) = context.extShareText(text, subject)

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = context.extDp2px(dp)

    @JvmStatic
    fun dp2px(context: Context, @DimenRes id: Int): Int = context.extDp2px(id)

    @JvmStatic
    fun dp2px(fragment: Fragment, dp: Float): Int = fragment.extDp2px(dp)

    @JvmStatic
    fun dp2px(fragment: Fragment, @DimenRes id: Int): Int = fragment.extDp2px(id)

    @JvmStatic
    fun dp2px(view: View, dp: Float): Int = view.extDp2px(dp)

    @JvmStatic
    fun dp2px(view: View, @DimenRes id: Int): Int = view.extDp2px(id)

    /**
     * The same Float-versus-Int split as dp2px applies: an int argument is read as a dimension
     * resource id.
     */
    @JvmStatic
    fun sp2px(context: Context, dp: Float): Int = context.extSp2px(dp)

    @JvmStatic
    fun sp2px(context: Context, @DimenRes id: Int): Int = context.extSp2px(id)

    @JvmStatic
    fun sp2px(view: View, dp: Float): Int = view.extSp2px(dp)
}
