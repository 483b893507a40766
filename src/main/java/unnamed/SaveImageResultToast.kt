/*
 * Runnable that shows a toast for an image save: a saved-location message on success, or a failure
 * message otherwise.
 */
package unnamed

import android.content.Context
import app.cylania.R
import app.cylania.utils.ToastUtils

/** 根据保存结果提示图片是否保存成功.*/
class SaveImageResultToast(
    private val context: Context,
    private val index: Int,
    private val isSaveSuccess: Boolean
) :
    Runnable {
    override fun run() {
        // Both index branches show the same strings, so only isSaveSuccess picks the message.
        if (index == 0) {
            if (isSaveSuccess) {
                ToastUtils.show(context.getString(R.string.save_picture_at))
            } else {
                ToastUtils.show(context.getString(R.string.save_wechat_pic_failed))
            }
        } else {
            if (isSaveSuccess) {
                ToastUtils.show(context.getString(R.string.save_picture_at))
            } else {
                ToastUtils.show(context.getString(R.string.save_wechat_pic_failed))
            }

        }

    }

}
