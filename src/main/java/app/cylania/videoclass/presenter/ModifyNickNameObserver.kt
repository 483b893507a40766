/*
 * Ignores a successful reply, while failures and errors keep the BaseObserver handling.
 */
package app.cylania.videoclass.presenter

import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver

/**
 * 修改昵称监听
 */
class ModifyNickNameObserver : BaseObserver<BaseDataEntity<Boolean>>() {
    override fun onSuccess(response: BaseDataEntity<Boolean>?) {}
}
