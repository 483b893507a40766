/*
 * Logs whether the server accepted the uploaded device information; a null reply logs nothing, and
 * failures get no handling of their own here.
 */
package app.cylania.home

import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.utils.LogUtils

/**
 * 上传设备信息结果监听
 */
class HomeActivityUploadDeviceCallback : BaseObserver<BaseDataEntity<Boolean>>() {
    override fun onSuccess(response: BaseDataEntity<Boolean>?) {
        response?.let {
            val isUpLoadOk = it.response
            LogUtils.i("HomeActivity", "upLoadDevice isOk: $isUpLoadOk")
        }
    }
}
