/*
 * Ignores success. Its failure and error overrides just delegate to BaseObserver, so those paths
 * match the base class exactly.
 */
package app.cylania.videoclass.presenter

import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver

/**
 * 举手动效监听
 */
class SetRaiseHandAnimationObserver : BaseObserver<BaseDataEntity<Boolean>>() {
    override fun onSuccess(response: BaseDataEntity<Boolean>?) {}

    override fun onError(e: Throwable) {
        super.onError(e)
    }

    override fun onFailing(response: BaseDataEntity<Boolean>?) {
        super.onFailing(response)
    }
}
