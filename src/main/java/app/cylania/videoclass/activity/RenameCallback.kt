/*
 * Handles a confirmed rename by logging the text. It then passes the text, the current session id
 * and the activity to the presenter's modifyNickName.
 */
package app.cylania.videoclass.activity

import ai.velmerel.sdk.utils.concurrentHashMap

import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.widget.dialog.common.ReNameDialog

class RenameCallback(private val activity: VideoAroundClassActivity): ReNameDialog.OnRenameCallback {
    override fun onRename(text: String) {
        // Log tag is the simple class name, cached by full class name
        val name = RenameCallback::class.java.name
        // This is the same tag cache as in the bottom-bar listener, cleared past 20000 entries.
        // Here app.cylania.videoclass.activity.RenameCallback yields RenameCallback.
        if (concurrentHashMap.size > 20000) {
            concurrentHashMap.clear()
        }
        var tag = concurrentHashMap[name]
        if (tag == null) {
            val dot = name.lastIndexOf(".")
            val dollar = name.indexOf("\$", if (dot < 0) 0 else dot)
            tag = if (dot <= 0 && dollar <= 0) {
                name
            } else {
                name.substring(if (dot < 0) 0 else dot + 1, if (dollar < 0) name.length else dollar)
            }
            concurrentHashMap[name] = tag!!
        }
        LogUtils.i(tag, "onRename=$text")
        activity.presenter.modifyNickName(
            text,
            ClassConfigManager.sessionId,
            activity
        )
    }
}
