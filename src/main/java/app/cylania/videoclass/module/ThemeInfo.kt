/*
 * Holds the theme strings parsed by Gson for six background areas and a word theme. Each
 * background string is read three ways on every access, with nothing cached: as a URL test through
 * AndroidHelper.isUrl, as a color, and as a non-null URL string. DEFAULT has every field null, so
 * each of its colors is transparent and each URL string is empty.
 */
package app.cylania.videoclass.module

import android.graphics.Color

import androidx.annotation.ColorInt

import app.cylania.course.entry.theme.ClassWidgetTheme
import app.cylania.utils.AndroidHelper

import com.google.gson.annotations.SerializedName

data class ThemeInfo(
    @SerializedName("blackboardBg")
    val blackboardBg: String?,
    @SerializedName("classroomBg")
    val classroomBg: String?,
    @SerializedName("chatBg")
    val chatBg: String?,
    @SerializedName("rowModelBg")
    val rowModelBg: String?,
    @SerializedName("columnModelBg")
    val columnModelBg: String?,
    @SerializedName("fixedModelBg")
    val fixedModelBg: String?,
    @SerializedName("wordTheme")
    val wordTheme: String?,
) {
    companion object {
        @JvmStatic
        val DEFAULT = ThemeInfo(null, null, null, null, null, null, null)
    }

    val isBlackboardBgUrl: Boolean get() = AndroidHelper.isUrl(blackboardBg)
    val isClassroomBgUrl: Boolean get() = AndroidHelper.isUrl(classroomBg)
    val isChatBgUrl: Boolean get() = AndroidHelper.isUrl(chatBg)
    val isRowModelBgUrl: Boolean get() = AndroidHelper.isUrl(rowModelBg)
    val isColumnModelBgUrl: Boolean get() = AndroidHelper.isUrl(columnModelBg)
    val isFixedModelBgUrl: Boolean get() = AndroidHelper.isUrl(fixedModelBg)


    @get:ColorInt
    val blackboardBgColor: Int
        get() {
            if (blackboardBg != null) {
                // toIntOrNull accepts only signed decimal text within Int range. "16711680" gives
                // 16711680, which goes to toRgbColor. "#FF0000" and "4294967295" give null, so the
                // getter falls back to transparent.
                val intColor = blackboardBg.toIntOrNull()
                if (intColor != null) {
                    return AndroidHelper.toRgbColor(intColor)
                }
            }
            // This fallback covers a null field, a URL value and any text that is not a number, so
            // the caller cannot tell these cases apart from the color alone.
            return Color.TRANSPARENT
        }

    /**
     * A null field becomes "". Any other value is returned unchanged, even when it is a numeric
     * color, so this getter does not check isBlackboardBgUrl first.
     */
    val blackboardBgUrl: String get() = blackboardBg ?: ""

    /**
     * This getter follows the same parse-then-transparent rule as blackboardBgColor, and the four
     * color getters below repeat it for their own fields.
     */
    @get:ColorInt
    val classroomBgColor: Int
        get() {
            if (classroomBg != null) {
                val intColor = classroomBg.toIntOrNull()
                if (intColor != null) {
                    return AndroidHelper.toRgbColor(intColor)
                }
            }
            return Color.TRANSPARENT
        }

    val classroomBgUrl: String get() = classroomBg ?: ""

    @get:ColorInt
    val chatBgColor: Int
        get() {
            if (chatBg != null) {
                val intColor = chatBg.toIntOrNull()
                if (intColor != null) {
                    return AndroidHelper.toRgbColor(intColor)
                }
            }
            return Color.TRANSPARENT
        }

    val chatBgUrl: String get() = chatBg ?: ""

    @get:ColorInt
    val rowModelBgColor: Int
        get() {
            if (rowModelBg != null) {
                val intColor = rowModelBg.toIntOrNull()
                if (intColor != null) {
                    return AndroidHelper.toRgbColor(intColor)
                }
            }
            return Color.TRANSPARENT
        }

    val rowModelBgUrl: String get() = rowModelBg ?: ""

    @get:ColorInt
    val columnModelBgColor: Int
        get() {
            if (columnModelBg != null) {
                val intColor = columnModelBg.toIntOrNull()
                if (intColor != null) {
                    return AndroidHelper.toRgbColor(intColor)
                }
            }
            return Color.TRANSPARENT
        }

    val columnModelBgUrl: String get() = columnModelBg ?: ""

    @get:ColorInt
    val fixedModelBgColor: Int
        get() {
            if (fixedModelBg != null) {
                val intColor = fixedModelBg.toIntOrNull()
                if (intColor != null) {
                    return AndroidHelper.toRgbColor(intColor)
                }
            }
            return Color.TRANSPARENT
        }

    val fixedModelBgUrl: String get() = fixedModelBg ?: ""

    /**
     * Passes wordTheme, possibly null, to the ClassWidgetTheme factory and builds a new result on
     * every access.
     */
    val classWidgetTheme: ClassWidgetTheme get() = ClassWidgetTheme.crateClassWidgetTheme(wordTheme)
}
