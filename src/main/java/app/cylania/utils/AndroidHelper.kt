
/*
 * Extension helpers for Android UI code. They find the hosting Activity by unwrapping
 * ContextWrapper chains, hide the soft keyboard, switch status-bar icon appearance, convert dp, sp
 * and dimension resources to pixels, and open share choosers. checkResources pins the font scale
 * to 1.0 and the locale to LanguageUtil's current locale, which also changes what the sp
 * conversions return on the resources it updates. The functions keep no state of their own and can
 * be called in any order.
 */
package app.cylania.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.cylania.ext.lifecycleActivity
import kotlin.math.roundToInt

fun Fragment.hideSoftKeyboard() {
    // If lifecycleActivity is null the call does nothing.
    lifecycleActivity?.hideSoftKeyboard()
}

fun Context.isSoftKeyboardActive() : Boolean {
    // isActive reports whether some view is active for the input method, which does not by itself
    // mean the keyboard is on screen.
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    return imm.isActive
}

fun Context.findActivity(): Activity? {
    var context = this
    // Walks down through baseContext until an Activity is found; a context that is not a
    // ContextWrapper ends the walk with null.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        // Stops early when the wrapped context has no application context.
        if (context.baseContext.applicationContext == null) break
        context = context.baseContext ?: return null
    }
    return null
}

fun Context.findFragmentActivity(): FragmentActivity? {
    var context = this
    // Same walk as findActivity, but it passes over a plain Activity and keeps going until a
    // FragmentActivity is found.
    while (context is ContextWrapper) {
        if (context is FragmentActivity) return context
        if (context.baseContext.applicationContext == null) break
        context = context.baseContext ?: return null
    }
    return null
}

fun Resources.checkResources(tag: String = "checkResources") {
    // Set when either the font scale or the locale had to change, so updateConfiguration runs once
    // and only when needed.
    var post = false
    val configurationNew = configuration
    if (configurationNew.fontScale != 1.0f) {
        LogUtils.w(tag, "checkResources update configuration.fontScale.")
        configurationNew.fontScale = 1.0f
        post = true
    }
    val currentLocale = LanguageUtil.getCurrentLocale()
    // Example: with a configuration locale of en_US and a current locale of fr_FR, the locale is
    // replaced and post becomes true.
    if (currentLocale != configurationNew.locale) {
        LogUtils.w(tag, "checkResources update configuration.locale, originalLocale: " +
                configurationNew.locale + ", currentLocale: " + currentLocale)

        // From API 24 the locale list is set; older releases take the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            configurationNew.setLocales(LocaleList(currentLocale))
        else configurationNew.locale = currentLocale
        post = true
    }
    if (post) updateConfiguration(configurationNew, displayMetrics)
}

fun Activity.hideSoftKeyboard() {
    // With a focused view, its window token lets the input method manager hide the keyboard;
    // HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly on screen.
    var view = currentFocus
    if (view != null) {
        val activity = this
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    } else {
        // Without a focused view, the window's insets controller hides the IME instead.
        WindowCompat.getInsetsController(window, window.decorView)?.hide(WindowInsetsCompat.Type.ime())
    }
}

fun isMainThread(): Boolean {
    // myLooper is null on a thread without a looper, so such threads give false.
    return android.os.Looper.getMainLooper() == android.os.Looper.myLooper()
}

fun Activity.changeStatusFountColor(isLight: Boolean) {
    // true asks for dark status-bar icons suited to a light background; false asks for light
    // icons.
    WindowCompat.getInsetsController(window, window.decorView)?.isAppearanceLightStatusBars = isLight
}

fun Dialog.changeStatusFountColor(isLight: Boolean) {
    // Returns without change when the dialog has no window or no decor view.
    WindowCompat.getInsetsController(window?:return, window?.decorView?:return)?.isAppearanceLightStatusBars = isLight
}

/**
 * Returns this color as an opaque RGB color, dropping its alpha channel.
 */
@ColorInt
fun Int.toRgbColor(): Int {
    return Color.rgb(Color.red(this), Color.green(this), Color.blue(this))
}

@ColorInt
fun String?.toRgbColor(): Int? {
    // Parses a decimal integer such as "-65536" (0xFFFF0000); a hex string like "#FF0000" gives
    // null.
    val raw: Int? = this?.toIntOrNull()
    if (raw != null) return raw.toRgbColor()
    return null
}

fun String?.isUrl() : Boolean {
    if (isNullOrBlank()) return false
    return this.startsWith("https://") || this.startsWith("http://")
}

fun Context.shareText(text: String, subject: String) {
    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.type = "text/plain"
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
    shareIntent.putExtra(Intent.EXTRA_TEXT, text)
    // Starting an activity from a context that is not an Activity needs the new-task flag, so it
    // is added to both the share intent and the chooser.
    if (this !is Activity) shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    val chooserIntent = Intent.createChooser(shareIntent, "shareText")
    if (this !is Activity) chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(chooserIntent)
}

/**
 * [android.content.res.Resources.getDimension]
 *
 * @param dp The dimension to convert.
 */
fun Context.dp2px(dp: Float): Int {
    // Multiplies by the display density and rounds: 8 dp at density 2.75 gives 22.0, so 22 px; 3
    // dp at 1.5 gives 4.5, which rounds to 5.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        resources.displayMetrics).roundToInt()
}

fun Context.dp2px(@DimenRes id: Int): Int {
    // The resource keeps its own unit; getDimensionPixelSize rounds the value, and a non-zero size
    // yields at least one pixel.
    return resources.getDimensionPixelSize(id)
}

fun Fragment.dp2px(@DimenRes id: Int): Int {
    return resources.getDimensionPixelSize(id)
}

fun View.dp2px(@DimenRes id: Int): Int {
    return resources.getDimensionPixelSize(id)
}

fun Fragment.dp2px(dp: Float): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        resources.displayMetrics).roundToInt()
}

fun View.dp2px(dp: Float): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        resources.displayMetrics).roundToInt()
}

/**
 * [android.content.res.Resources.getDimension]
 *
 * @param dp The dimension to convert.
 */
fun Context.sp2px(dp: Float): Int {
    // Scales by density times font scale: 14 sp at density 2.0 and font scale 1.3 gives 36.4, so
    // 36 px.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dp,
        resources.displayMetrics).roundToInt()
}

fun Context.sp2px(@DimenRes id: Int): Int {
    // Same as the matching dp2px overload, since the resource defines its own unit.
    return resources.getDimensionPixelSize(id)
}

fun Fragment.sp2px(dp: Float): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dp,
        resources.displayMetrics).roundToInt()
}

fun View.sp2px(dp: Float): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dp,
        resources.displayMetrics).roundToInt()
}

fun Fragment.sp2px(@DimenRes id: Int): Int {
    return resources.getDimensionPixelSize(id)
}

fun View.sp2px(@DimenRes id: Int): Int {
    return resources.getDimensionPixelSize(id)
}

fun Context.shareImage(uri: Uri) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "image/*"
    intent.putExtra(Intent.EXTRA_STREAM, uri)
    // Same new-task rule as shareText; the uri goes in as the stream extra with a wildcard image
    // type.
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    val chooserIntent = Intent.createChooser(intent, "shareImage")
    if (this !is Activity) chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(chooserIntent)
}
