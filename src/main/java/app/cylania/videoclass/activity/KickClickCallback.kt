/*
 * Handles the kick confirmation dialog: OK logs the click and asks the class presenter to kick the
 * referenced user in the current session, while cancel and dismiss do nothing.
 */
package app.cylania.videoclass.activity

import ai.velmerel.sdk.utils.concurrentHashMap

import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.presenter.ClassPresenter
import app.cylania.widget.dialog.common.CommonAlertDialog

import kotlin.jvm.internal.Ref

internal class KickClickCallback(
    private val activity: VideoAroundClassActivity,
    private val userRef: Ref.ObjectRef<UserData>,
) : CommonAlertDialog.OnCommonClickCallback {
    override fun onOk() {
        LogUtils.i(resolveTag(), "click giveKick")
        (activity.presenter as ClassPresenter).giveKick(
            ClassConfigManager.sessionId,
            userRef.element.uid,
            activity
        )
    }

    override fun onCancel() {
    }

    override fun onDismiss() {
    }

    // Short class name used as log tag, cached by full class name
    private fun resolveTag(): String {
        val name = KickClickCallback::class.java.name
        // The shared tag cache is cleared once it holds more than 20000 entries, which keeps its
        // size bounded.
        if (concurrentHashMap.size > 20000) {
            concurrentHashMap.clear()
        }
        var tag = concurrentHashMap[name]
        if (tag == null) {
            val dot = name.lastIndexOf(".")
            // The tag is the text after the last dot, cut at the first dollar sign after it; for
            // example, a.b.Outer$Inner gives Outer.
            val dollar = name.indexOf("\$", if (dot < 0) 0 else dot)
            tag = if (dot <= 0 && dollar <= 0) {
                name
            } else {
                name.substring(if (dot < 0) 0 else dot + 1, if (dollar < 0) name.length else dollar)
            }
            concurrentHashMap[name] = tag!!
        }
        return tag!!
    }
}
