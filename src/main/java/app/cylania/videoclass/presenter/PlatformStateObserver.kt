/*
 * Ignores success replies. The error and failure overrides only call the base versions, so they
 * behave exactly like BaseObserver.
 */
package app.cylania.videoclass.presenter

import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver

class PlatformStateObserver : BaseObserver<BaseDataEntity<Boolean>>() {
    override fun onSuccess(response: BaseDataEntity<Boolean>?) {
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }

    override fun onFailing(response: BaseDataEntity<Boolean>?) {
        super.onFailing(response)
    }
}
