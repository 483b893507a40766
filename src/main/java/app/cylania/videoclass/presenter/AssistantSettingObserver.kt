/*
 * Handles the reply to a request that changes assistant permission for one user id. Success does
 * nothing; failure code 977 shows a one-button notice and reports the id to the class view through
 * setAssFail.
 */
package app.cylania.videoclass.presenter

import androidx.appcompat.app.AppCompatActivity
import app.cylania.R
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.DialogUtils
import app.cylania.videoclass.view.ClassContract

/**
 * 修改助教权限id监听
 */
class AssistantSettingObserver(private val activity: AppCompatActivity, private val presenter: ClassPresenter, private val id: Long) : BaseObserver<BaseDataEntity<Boolean>>() {
    override fun onSuccess(response: BaseDataEntity<Boolean>?) {}

    override fun onFailing(response: BaseDataEntity<Boolean>?) {
        if (response?.code == 977) {
            DialogUtils.showOneButtonDialog(activity, AndroidApiAdapter.getString(R.string.sure), "", AndroidApiAdapter.getString(R.string.vclass_tip_does_not_support))
            (presenter.view as ClassContract.ClassView?)?.setAssFail(id)
        } else {
            // Every code other than 977 keeps the base failure handling, and 977 skips it.
            super.onFailing(response)
        }
    }
}
