package unnamed

import android.graphics.drawable.BitmapDrawable
import app.cylania.R
import app.cylania.account.usercenter.ui.ContactUsActivity
import app.cylania.utils.BitmapUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils

/**
 * Storage permission granted on the contact page's long press (kind 7): the WeChat picture is
 * saved to the gallery off the main thread, and the result is shown as a toast.
 */
class PermissionGrantedCallback(private val activity: ContactUsActivity, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        val view = activity.binding.wechatPic
        val bitmap = (view.drawable as? BitmapDrawable)?.bitmap
        if (bitmap == null) {
            ToastUtils.show(R.string.save_wechat_pic_failed)
            return Unit
        }
        ThreadUtil.runOnThread {
            val saved = BitmapUtils.savePic(bitmap, activity)
            view.post { ToastUtils.show(if (saved) R.string.save_wechat_pic else R.string.save_wechat_pic_failed) }
        }
        return Unit
    }
}
