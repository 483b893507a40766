/*
 * Maps an integer kind, fixed at construction, to one action on the single argument, so one
 * callable type can serve as many different callbacks. Each acting branch casts the argument to
 * the type it expects: a Glide request, a Throwable or an InviteCodeBean. A wrong or null argument
 * there throws. Every branch returns Unit.
 */
package unnamed

import app.cylania.GlideRequest
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.utils.x5.TbsX5DownloadUtils
import app.cylania.utils.x5.X5WebViewInitUtil
import app.cylania.widget.dialog.common.InviteCodeBean

// 统一派发器：根据 kind 执行对应的逻辑
class DispatchFunction1(@JvmField val kind: Int) : Function1<Any?, Any> {
    /**
     * Kinds 0 to 3, 10 and any unlisted kind ignore p1, so null is accepted only for them.
     */
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            0, 1, 2, 3 -> Unit
            // Kinds 4 and 5 only set a fixed target size on the request, 500 by 500 or 400 by 400
            // pixels.
            4 -> { (p1 as GlideRequest<*>).override(500, 500); Unit }
            5 -> { (p1 as GlideRequest<*>).override(400, 400); Unit }
            // The download-failed flag is set before the callback runs, so a listener that reads
            // it sees true. With no callback registered, the error is only logged and flagged.
            6 -> {
                val error = p1 as Throwable
                LogUtils.e("TbsDownloadUtils", "startDownloadCore: error: $error")
                X5WebViewInitUtil.setX5DownloadFailed(true)
                TbsX5DownloadUtils.callback?.onError(error)
                Unit
            }
            7 -> {
                val request = p1 as GlideRequest<*>
                request.placeholder(R.drawable.default_avatar)
                request.error(R.drawable.default_avatar)
                request.fallback(R.drawable.default_avatar)
                Unit
            }
            8 -> {
                val request = p1 as GlideRequest<*>
                request.placeholder(R.drawable.default_avatar)
                request.error(R.drawable.default_avatar)
                request.fallback(R.drawable.default_avatar)
                Unit
            }
            // Kinds 7 and 8 use the default avatar while loading, on error and for a null source.
            // Kind 9 shows a different image for each of these cases.
            9 -> {
                val request = p1 as GlideRequest<*>
                request.placeholder(R.drawable.default_avatar)
                request.error(R.drawable.svg_default_tips)
                request.fallback(R.drawable.acc_bg_load_fail)
                Unit
            }
            10 -> Unit
            11 -> {
                val bean = p1 as InviteCodeBean
                // Overwrites every one of these bean fields with the current values in
                // ClassConfigManager.
                bean.inviteCode = ClassConfigManager.classroomNumToString()
                bean.showAuditCheck = ClassConfigManager.showAudit
                bean.needAudit = ClassConfigManager.audit
                bean.turnOffMic = ClassConfigManager.closeMic
                bean.turnOffCamera = ClassConfigManager.closeCamera
                Unit
            }
            else -> Unit
        }
    }
}
