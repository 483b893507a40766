/*
 * Handles a whiteboard upload reply, where isManual chooses between manual-save and auto-save
 * messages. Success can show a toast, then deletes the local file. The shared flag
 * ClassConfigManager.mIsFirstOrLastAutoSaveWBFailed limits the out-of-space toast for automatic
 * saves. Every path, including the early return, ends by calling the view's uploadWhiteBoardCB.
 */
package app.cylania.videoclass.presenter

import android.widget.Toast
import app.cylania.R
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.LogUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.view.ClassContract
import java.io.File

/**
 * Upload white board observer
 */
class UploadWhiteBoardObserver(private val isShowToast: Boolean, private val isManual: Boolean, private val file: File?, private val presenter: ClassPresenter) : BaseObserver<BaseDataEntity<Boolean>>() {

    override fun onSuccess(response: BaseDataEntity<Boolean>?) {
        LogUtils.i("uploadWhiteBoard onSuccess()  isShowToast = $isShowToast, isManual = $isManual")
        if (isShowToast) {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_save_white_board_to_cloud_success), Toast.LENGTH_LONG)
        }
        // The local file is deleted only here, so a failed or errored upload leaves it in place.
        file?.delete()
        (presenter.view as ClassContract.ClassView?)?.uploadWhiteBoardCB()
    }

    override fun onFailing(response: BaseDataEntity<Boolean>?) {
        LogUtils.e("uploadWhiteBoard onFailing()  isManual = $isManual")
        val code = response?.code
        // Codes accepted by checkUseBase get base handling and no toast, but the view callback
        // below still runs.
        if (presenter.checkUseBase(code)) {
            super.onFailing(response)
        } else {
            var msg: String
            if (isManual) {
                msg = AndroidApiAdapter.getString(R.string.vclass_save_whiteboard_system_error)
                // Code 706 replaces the generic manual-save message with the out-of-space message.
                if (response != null && response!!.code == 706) {
                    msg = AndroidApiAdapter.getString(R.string.vclass_cloud_not_enough_space)
                }
            } else {
                msg = AndroidApiAdapter.getString(R.string.vclass_auto_save_whiteboard_system_error)
                if (response != null && response!!.code == 706) {
                    // For automatic saves, a 706 shows the toast only while the shared flag is
                    // true, and clears it. For example, the first 706 with the flag true shows the
                    // toast and sets the flag to false; a later 706 with the flag still false just
                    // notifies the view and returns without a toast.
                    if (ClassConfigManager.mIsFirstOrLastAutoSaveWBFailed) {
                        ClassConfigManager.mIsFirstOrLastAutoSaveWBFailed = false
                        msg = AndroidApiAdapter.getString(R.string.vclass_cloud_not_enough_space)
                    } else {
                        (presenter.view as ClassContract.ClassView?)?.uploadWhiteBoardCB()
                        return
                    }
                }
            }
            ToastUtils.show(msg, Toast.LENGTH_LONG)
        }
        (presenter.view as ClassContract.ClassView?)?.uploadWhiteBoardCB()
    }

    override fun onError(e: Throwable) {
        LogUtils.e("uploadWhiteBoard onError()  isManual = $isManual")
        // Errors always show a network-exception toast, with manual and automatic saves using
        // different texts.
        if (isManual) ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_save_whiteboard_network_exception), Toast.LENGTH_LONG) else ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_auto_save_whiteboard_network_exception), Toast.LENGTH_LONG)
        (presenter.view as ClassContract.ClassView?)?.uploadWhiteBoardCB()
    }
}
