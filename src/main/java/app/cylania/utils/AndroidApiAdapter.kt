/*
 * Gives access to the application context from AppContext, so callers can get strings, colors,
 * dimensions, drawables, fonts and resource IDs without holding a Context. It also adds helpers to
 * pick or capture photos, build android.resource URIs, check the keyguard and read the current
 * language. Every getter reads the context on each call, and only the doodle typeface is cached.
 * The two photo helpers set ClassConfigManager.mIsPhoto before launching and cast their context to
 * Activity.
 */
package app.cylania.utils

import android.app.Activity
import android.app.KeyguardManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import app.cylania.base.AppContext
import app.cylania.course.entry.ClassConfigManager

import java.io.File
import java.util.Locale

import kotlin.jvm.JvmStatic

/**
 *  describe： Android接口适配类的定义
 */
@Deprecated("直接使用Context的相关方法即可即可")
object AndroidApiAdapter {
    /** 获取上下文 **/
    @JvmStatic
    val context: Context get() = AppContext.getAppContext()

    /** 根据名字获取R资源ID **/
    @JvmStatic
    fun getIdentifier(name: String, defType: String): Int {
        // Looks up the name in this app's own package. Returns 0 when no resource matches the name
        // and type.
        return context.resources.getIdentifier(name, defType, context.packageName)
    }

    /** 获取packageManager **/
    @JvmStatic
    val packageManager: PackageManager? get() = context.packageManager

    /** 获取包名 **/
    @JvmStatic
    fun getPackageName(): String? = context.packageName

    @JvmStatic
    fun getString(@StringRes id: Int): String = context.getString(id)

    @JvmStatic
    fun getString(@StringRes id: Int, text: String): String = context.getString(id, text)

    /** 格式化参数为空时使用 -1 **/
    @JvmStatic
    fun getString(@StringRes id: Int, text: Int?): String = context.getString(id, text ?: -1)

    /** 当使用R.string.**时多次使用formatStr需要 **/
    @JvmStatic
    fun getMultipleString(@StringRes id: Int, vararg formatArgs: Any): String = context.getString(id, *formatArgs)

    /** 需要获取Color资源的时候 **/
    @JvmStatic
    fun getColor(@ColorRes color: Int) = ContextCompat.getColor(context, color)

    /**
     * Returns the dimension as a float in pixels, already scaled by the display metrics.
     */
    @JvmStatic
    fun getDimens(@DimenRes id: Int) = context.resources.getDimension(id)

    /**
     * Creates a new Typeface on every call. getDoodleTypeface caches its font instead.
     */
    @JvmStatic
    fun getAssets(path: String): Typeface = Typeface.createFromAsset(context.assets, path)

    /** 开启相册 **/
    @JvmStatic
    fun choosePhoto(context: Context, requestCode: Int) {
        ClassConfigManager.mIsPhoto = true
        // Opens an image picker over external images. The cast below fails if the context is not
        // an Activity. The result returns to that activity's onActivityResult with requestCode.
        val intent = Intent(Intent.ACTION_PICK, null)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        (context as Activity).startActivityForResult(intent, requestCode)
    }

    /** 拍照 **/
    @JvmStatic
    fun takePhoto(context: Context, requestCode: Int, file: File) {
        // Marks a photo action as in progress before the camera starts, as choosePhoto does.
        ClassConfigManager.mIsPhoto = true
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The camera writes its image to the URI that UriUtils builds from the file path. The
        // read-permission flag above grants access to that URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.pathToUri(file.absolutePath, context))
        // In MediaStore, value 1 means high quality.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        (context as Activity).startActivityForResult(intent, requestCode)
    }

    /** 获取资源图片地址 **/
    @JvmStatic
    fun imageTranslateUri(context: Context, resId: Int): String {
        return Uri.parse(
            ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + context.resources.getResourcePackageName(resId)
                + "/" + context.resources.getResourceTypeName(resId)
                + "/" + context.resources.getResourceEntryName(resId)
        ).toString()
    }

    /**
     * Filled on the first call to getDoodleTypeface and reused after that.
     */
    private var doodleTypeface: Typeface? = null // 涂鸦文字默认字体

    /**
     * 获取默认的涂鸦字体（避免每次调用都重新创建字体）
     */
    @JvmStatic
    fun getDoodleTypeface(): Typeface {
        // Only the first call reads the font asset; later calls return the stored instance.
        if (doodleTypeface == null) {
            doodleTypeface = Typeface.createFromAsset(context.assets, "fonts/SourceHanSansCN-Regular.otf")
        }
        return doodleTypeface!!
    }

    /** 判断是否中文 **/
    @JvmStatic
    fun getIsCn(): Boolean {
        return LanguageUtil.isCurrentChinese()
    }

    /** 判断当前是否锁屏 **/
    @JvmStatic
    fun isLockScreen(): Boolean {
        // isKeyguardLocked is true while the lock screen is shown, even if the keyguard is not
        // secured.
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return keyguardManager.isKeyguardLocked
    }

    /** 获取本地配置的语言 **/
    @JvmStatic
    fun getLocale(): Locale = LanguageUtil.getCurrentLocale()

    /** 获取Drawable资源 **/
    @JvmStatic
    fun getDrawable(@DrawableRes id: Int): Drawable? =
        ContextCompat.getDrawable(context, id)
}
