/*
 * Completes a device-detail lookup for one user. On success, it writes the requested device type,
 * id and app version into the returned DeviceEntity and hands it to the class view with the user
 * id and anchor view. A missing body, an unhandled failure code or an error each shows a toast
 * instead.
 */
package app.cylania.videoclass.presenter

import android.view.View
import app.cylania.R
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.module.DeviceEntity
import app.cylania.videoclass.view.ClassContract

/**
 * 设备详情监听
 */
class DeviceDetailObserver(private val deviceType: Int, private val deviceId: String, private val appVersion: String, private val presenter: ClassPresenter, private val uid: Long, private val anchorView: View) : BaseObserver<BaseDataEntity<DeviceEntity>>() {
    override fun onSuccess(response: BaseDataEntity<DeviceEntity>?) {
        // A success reply with no body is reported with the same failure toast rather than being
        // passed on.
        if (response?.response != null) {
            response.response?.deviceType = deviceType
            response.response?.deviceId = deviceId
            response.response?.appVersion = appVersion
            (presenter.view as ClassContract.ClassView?)?.seachDeviceDetail(uid, anchorView, response.response!!)
        } else {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_base_fail, AndroidApiAdapter.getString(R.string.vclass_searchdevice_details_fail)))
        }
    }

    override fun onFailing(response: BaseDataEntity<DeviceEntity>?) {
        // Codes accepted by checkUseBase go to BaseObserver; all others show the same failure
        // toast as an empty success.
        if (presenter.checkUseBase(response?.code)) super.onFailing(response) else ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_base_fail, AndroidApiAdapter.getString(R.string.vclass_searchdevice_details_fail)))
    }

    override fun onError(e: Throwable) {
        // Errors use the base error format rather than the failure format, wrapped around the same
        // detail text.
        ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_base_error, AndroidApiAdapter.getString(R.string.vclass_searchdevice_details_fail)))
    }
}
