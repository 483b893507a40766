/*
 * Puts text on the system clipboard as a plain-text clip: either any tagged string, or a class
 * invitation built from string resources and the class details. The invitation's start time is
 * formatted in a locale taken from the stored language setting, and the device time zone's short
 * name follows it.
 */
package app.cylania.utils

import ai.velmerel.sdk.utils.Utilities
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.videoclass.view.timer.TimeUtils
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 设备端复制到剪贴板工具类
 */
object ClipBoardUtils {

    /**
     * 复制剪贴板
     *
     * @param tag 复制的文本内容标签
     * @param msg 复制的文本内容
     */
    @JvmStatic
    fun copyClipData(tag: String, msg: String) {
        // Replaces whatever the clipboard held; tag becomes the clip's label, not part of the
        // copied text.
        val clip = Utilities.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clip.setPrimaryClip(ClipData.newPlainText(tag, msg))
    }

    @JvmStatic
    fun copyInviteMsgInClass(
        context: Context,
        nickName: String?,
        mStartTime: Long,
        mJoinUrl: String?,
        stepCode: String) {
        val currentLocale = Locale.getDefault()
        val localeType = NewSpUtils.getInt("locale_language")
        // With a stored value of 0 the device default locale is used; any other value is mapped
        // through LanguageUtil.
        val locale = if (localeType != 0) LanguageUtil.getLocaleByType(localeType) else currentLocale
        NeuApiUtils.getInstance().getMySelfUId()
        // The zone name is the daylight-saving one when the start time falls in daylight saving.
        val time = TimeUtils.timeYMDEHMChinese(mStartTime, locale) + "(${TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(Date(mStartTime)), TimeZone.SHORT)})"
        // The lines run in this order: class name, nickname with the invitation tip, start time, a
        // blank line, the link tip, the join URL, a blank line, the number title followed by
        // stepCode, then the steps text. A null nickname or URL leaves an empty spot.
        val msg =
            StringBuilder()
                .append("${context.getString(R.string.croom_classname)}: ${ClassConfigManager.classroomName}").append("\n")
                .append(nickName ?: "").append(" ${context.getString(R.string.acc_invitation_tips)}").append("\n")
                .append(context.getString(R.string.acc_invitation_goto_class_time) + ": $time").append("\n")
                .append("\n")
                .append(context.getString(R.string.acc_invitation_open_hyperlink_tips)).append("\n")
                .append(mJoinUrl ?: "")
                .append("\n")
                .append("\n")
                .append(context.getString(R.string.trial_class_numtitle))
                .append(stepCode)
                .append("\n")
                .append(context.getString(R.string.trial_class_listen_step))
                .append(context.getString(R.string.main_class_steps_text))
                .toString()
        // 获取系统剪贴板
        val clipboard = Utilities.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        val clipData = ClipData.newPlainText("StepsClassMsg", msg)
        // 把数据集设置（复制）到剪贴板
        clipboard.setPrimaryClip(clipData)
    }
}
