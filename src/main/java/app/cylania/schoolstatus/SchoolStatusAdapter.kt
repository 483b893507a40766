/*
 * Maps a numeric school status type to UI decisions and text. isNeedToShowSchoolStatusPage decides
 * whether a type blocks the user. returnMainContentByType and returnSubContentByType turn the same
 * type into the main and secondary lines of a notice, read through AndroidApiAdapter. startWebPage
 * opens a link taken from that notice. The class keeps no state besides its log tag, so callers
 * reach it through the companion instance.
 */
package app.cylania.schoolstatus

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.cylania.R
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.LogUtils
import unnamed.SchoolStatusAdapterHolder

/**
 * 获取学校学生的使用限制适配类
 */
class SchoolStatusAdapter internal constructor() {

    /**
     * Tag for the debug logs that the type-to-text methods write for some of the types.
     */
    private val tag = "SchoolStatusAdapter"

    companion object {
        /**
         * Every caller shares this single instance.
         */
        val instance: SchoolStatusAdapter = SchoolStatusAdapterHolder.holder

        @JvmName("obtainInstance")
        fun getInstance(): SchoolStatusAdapter = instance
    }

    /**
     * 是否需要显示学校状态页面
     * @param isInclass - 是否是在课堂内 不在课堂内的话就不用返回 true
     */
    fun isNeedToShowSchoolStatusPage(type: Int?, isInclass: Boolean): Boolean {
        // Types 2, 3, 5, 6, 8, 9, 10 and 11 always block, and type 4 blocks only inside a class.
        // Null, 0, 1, 7 and any other value never block. For example, type 4 with isInclass false
        // returns false.
        return when (type) {
            2,
            3,
            5,
            6,
            8,
            9,
            11,
            10 -> {
                true
            }

            4 -> {
                isInclass
            }

            else -> false
        }
    }

    /**
     * 根据type返回主要提醒的内容
     */
    fun returnMainContentByType(type: Int?, schoolName: String?): String {
        // Types 0 and 1 log and return an empty string, which matches the fact that they never
        // block. Null and unlisted types such as 7 also yield an empty string.
        return when (type) {
            0 -> {
                LogUtils.d(tag, "Normal school status")
                ""
            }

            1 -> {
                LogUtils.d(tag, "School in probation")
                ""
            }

            2 -> {
                LogUtils.d(tag, "School out of probation, please charge")
                if (schoolName == null) {
                    AndroidApiAdapter.getString(R.string.uninvitable_student_try_end)
                } else {
                    AndroidApiAdapter.getString(R.string.uninvitable_student_try_end)
                }
            }

            3 -> {
                LogUtils.d(tag, "School no money")
                if (schoolName == null) {
                    AndroidApiAdapter.getString(R.string.uninvitable_student_no_money)
                } else {
                    AndroidApiAdapter.getString(R.string.uninvitable_student_no_money)
                }
            }

            4 -> {
                LogUtils.d(tag, "School not binded")
                AndroidApiAdapter.getString(R.string.uninvitable_student_no_bind)
            }

            5 -> {
                LogUtils.d(tag, "you can't invite")
                AndroidApiAdapter.getString(R.string.unable_invite_student)
            }

            6 -> {
                AndroidApiAdapter.getString(R.string.unable_no_money_no_invite)
            }

            8 -> {
                AndroidApiAdapter.getString(R.string.main_join_fail_use_up)
            }

            9 -> {
                AndroidApiAdapter.getString(R.string.mine_tip_interests)
            }

            10 -> {
                AndroidApiAdapter.getString(R.string.unable_no_money_no_invite_oversea)
            }

            11 -> {
                AndroidApiAdapter.getString(R.string.unable_no_bind_no_invite_oversea)
            }

            else -> ""
        }
    }

    /**
     * 根据type返回子文字内容
     */
    fun returnSubContentByType(type: Int?): String {
        // Types 2 to 6, 10 and 11 have secondary text. Types 8 and 9 have main text but fall to
        // the else branch here, so their secondary line is empty. Types 2 and 3 share the same
        // recharge string.
        return when (type) {
            0 -> {
                LogUtils.d(tag, "Normal school status, no subContent")
                ""
            }

            1 -> {
                LogUtils.d(tag, "School in probation, no subContent")
                ""
            }

            2 -> {
                LogUtils.d(tag, "School out of probation, please charge subContent")
                AndroidApiAdapter.getString(R.string.contact_school_manager_to_charage)
            }

            3 -> {
                LogUtils.d(tag, "School no money please chrage subContent")
                AndroidApiAdapter.getString(R.string.contact_school_manager_to_charage)
            }

            4 -> {
                LogUtils.d(tag, "School not binded subContent")
                AndroidApiAdapter.getString(R.string.contact_school_manager_to_bind)
            }

            5 -> {
                LogUtils.d(tag, "you can't invite subContent")
                AndroidApiAdapter.getString(R.string.contact_school_manager_to_open_invite)
            }

            6 -> {
                AndroidApiAdapter.getString(R.string.contact_school_manager_to_add)
            }

            10 -> {
                AndroidApiAdapter.getString(R.string.unable_no_money_no_invite_oversea_submsg)
            }

            11 -> {
                AndroidApiAdapter.getString(R.string.unable_no_bind_no_invite_oversea_submsg)
            }

            else -> ""
        }
    }

    /**
     * Sends an ACTION_VIEW intent for the parsed URI and lets the system pick the app.
     * startActivity throws ActivityNotFoundException when nothing can handle it; the caller in
     * SchoolStatusHttpManager catches and logs that.
     */
    fun startWebPage(activity: Activity, webText: String) {
        val action = Intent()
        action.action = Intent.ACTION_VIEW
        action.data = Uri.parse(webText)
        activity.startActivity(action)
    }
}
