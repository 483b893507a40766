package unnamed

import app.cylania.account.usercenter.ui.AboutUsActivity
import app.cylania.jump.JumpActivity
import app.cylania.utils.UpdateUtils

/**
 * "Update" button of the update dialog for an [ActionCallback] (width/height carry the target and
 * minimum versions): on the about page it opens the download of the new version; on the start page
 * it goes on like the cancel button, updating or logging in.
 */
object ClickDispatcher3 {
    fun handleSureClick(callback: ActionCallback) {
        if (callback.kind != 0) {
            JumpActivity.applyUpdateAndLogin(callback.width, callback.height, callback.target as JumpActivity)
            return
        }
        val url = UpdateUtils.getDownloadUrl(callback.width, callback.height)
        UpdateUtils.gotoDownload(callback.target as AboutUsActivity, url)
    }
}
