/*
 * Confirmation callback for kicking a user: on OK it logs the click and asks the activity's
 * presenter to kick the held user from the current session. Cancel and dismiss do nothing. Its log
 * tag is built the same way as in InitTitleBarListener.
 */
package app.cylania.videoclass.activity

import ai.velmerel.sdk.utils.concurrentHashMap

import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.widget.dialog.common.CommonAlertDialog

import unnamed.TagCache

/**
 * 踢出
 */
internal class RemoveSwitchCallback(private val activity: VideoAroundClassActivity, private val data: UserData) : CommonAlertDialog.OnCommonClickCallback {

    /**
     * Short log tag derived from the class name, cached in the shared tag map.
     */
    private val logTag: String
        get() {
            val self: Any = this
            if (self is String) return self
            val name = javaClass.name
            // The shared tag map is cleared once it holds more than 20000 entries, before the
            // lookup.
            if (concurrentHashMap.size > 20000) {
                concurrentHashMap.clear()
            }
            var tag = concurrentHashMap[name]
            if (tag == null) {
                val dotIndex = name.lastIndexOf(".")
                val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                    name
                } else {
                    // For this top-level class, the tag comes out as RemoveSwitchCallback.
                    name.substring(if (dotIndex < 0) 0 else dotIndex + 1, if (dollarIndex < 0) name.length else dollarIndex)
                }
                TagCache.cacheTag(name, "clazzName", tag, "tag", name, tag)
            }
            return tag!!
        }

    override fun onOk() {
        // The presenter is cast to ClassPresenter, so a presenter of any other type throws
        // ClassCastException. The kick uses ClassConfigManager.sessionId and the target's uid.
        LogUtils.i(logTag, "click giveKick")
        (activity.presenter as ClassPresenter).giveKick(ClassConfigManager.sessionId, data.uid, activity)
    }

    override fun onCancel() {
    }

    override fun onDismiss() {
    }

}
