/*
 * Listens for a Boolean data response from the base observer and takes no action on success, on
 * error or on a failing result.
 */
package app.cylania.videoclass.control

import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver

class CloseAnswerOrResponseObserver : BaseObserver<BaseDataEntity<Boolean>>() {
    override fun onSuccess(dataEntity: BaseDataEntity<Boolean>?) {
    }

    override fun onError(e: Throwable) {
    }

    override fun onFailing(dataEntity: BaseDataEntity<Boolean>?) {
    }
}
