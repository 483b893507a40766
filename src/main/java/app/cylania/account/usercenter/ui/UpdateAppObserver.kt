package app.cylania.account.usercenter.ui

import app.cylania.account.entry.UpdateInfo
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.utils.LogUtils

/**
 * Hands the update information read for the About us page to that page. isRequest is true when
 * the user asked for the check.
 */
class UpdateAppObserver(
    private val activity: AboutUsActivity,
    private val isRequest: Boolean
) : BaseObserver<BaseDataEntity<UpdateInfo>>() {
    private val tag = "AboutUsActivity"

    override fun onFailing(response: BaseDataEntity<UpdateInfo>) {
        super.onFailing(response)
        LogUtils.w(tag, "getUpdateInfoSuccess() onFailing() ")
    }

    override fun onSuccess(response: BaseDataEntity<UpdateInfo>) {
        val updateInfo = response.response ?: return
        activity.getUpdateInfoSuccess(updateInfo, isRequest)
        LogUtils.i(tag, "getUpdateInfoSuccess() onSuccess()")
    }
}
