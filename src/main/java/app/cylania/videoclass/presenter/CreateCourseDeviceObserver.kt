/*
 * Handles the reply to a request that turns a device on or off, either for one user or as an
 * all-mute. When the observer's type equals the presenter's mode, the video callbacks are used;
 * any other type uses the mute callbacks. On failure, the class view is told first, and then
 * either the base handling or a toast naming the device and target state runs. On error, a toast
 * is always shown before the view callback.
 */
package app.cylania.videoclass.presenter

import app.cylania.R
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.LogUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.view.ClassContract

/**
 * 摄像头和麦克风打开和关闭监听
 */
class CreateCourseDeviceObserver(private val allMute: Boolean, private val type: Int, private val presenter: ClassPresenter, private val open: Boolean, private val refreshSelf: Boolean) : BaseObserver<BaseDataEntity<String>>() {
    override fun onSuccess(response: BaseDataEntity<String>?) {
        // With allMute set, success is silent, since there is no all-mute success callback.
        if (!allMute) if (type == presenter.mode) (presenter.view as ClassContract.ClassView).onMySelfVideoSuccess() else (presenter.view as ClassContract.ClassView).onMySelfMuteSuccess()
    }

    override fun onFailing(response: BaseDataEntity<String>?) {
        // The view callback runs before the code check, so it fires for every failure, even those
        // the base class later handles.
        if (allMute) (presenter.view as ClassContract.ClassView).onAllMuteFail(open) else if (type == presenter.mode) {
            LogUtils.i(presenter.TAG, "refreshSelfCamrea->0")
            (presenter.view as ClassContract.ClassView).onMySelfVideoFail(open)
        } else {
            LogUtils.i(presenter.TAG, "refreshSelfMute->0")
            (presenter.view as ClassContract.ClassView).onMySelfMuteFail(open)
        }
        // checkUseBase decides whether BaseObserver handles the code; otherwise a device-specific
        // toast is built.
        if (presenter.checkUseBase(response?.code)) super.onFailing(response) else {
            // The new local shadows the constructor's type only after this line, so the
            // initializer still reads the property: 0 picks the microphone label and any other
            // value picks the camera label.
            val type = AndroidApiAdapter.getString(if (type == 0) R.string.classroom_microphone else R.string.classroom_camera)
            val state = AndroidApiAdapter.getString(if (open) R.string.vclass_setting_item_open else R.string.vclass_setting_item_close)
            // The device and state labels are joined with no separator before being put into the
            // message.
            val errorMessage = AndroidApiAdapter.getString(R.string.vclass_device_fail, type + state)
            ToastUtils.show(errorMessage)
        }
    }

    override fun onError(e: Throwable) {
        val device = AndroidApiAdapter.getString(if (type == 0) R.string.classroom_microphone else R.string.classroom_camera)
        val state = AndroidApiAdapter.getString(if (open) R.string.vclass_setting_item_open else R.string.vclass_setting_item_close)
        val errorMessage = AndroidApiAdapter.getString(R.string.vclass_device_error, device + state)
        ToastUtils.show(errorMessage)
        // Unlike onFailing, the per-user callbacks here run only when refreshSelf is set; the
        // all-mute callback does not depend on it.
        if (allMute) (presenter.view as ClassContract.ClassView).onAllMuteFail(open) else if (refreshSelf) if (type == presenter.mode) {
            LogUtils.i(presenter.TAG, "refreshSelfCamrea->0")
            (presenter.view as ClassContract.ClassView).onMySelfVideoFail(open)
        } else {
            LogUtils.i(presenter.TAG, "refreshSelfMute->0")
            (presenter.view as ClassContract.ClassView).onMySelfMuteFail(open)
        }
    }
}
