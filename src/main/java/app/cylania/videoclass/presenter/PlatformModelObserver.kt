/*
 * Swallows both success and failure replies for any payload type, while errors keep the inherited
 * handling.
 */
package app.cylania.videoclass.presenter

import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver

class PlatformModelObserver : BaseObserver<BaseDataEntity<*>>() {
    override fun onSuccess(response: BaseDataEntity<*>?) {}

    override fun onFailing(response: BaseDataEntity<*>?) {}
}
