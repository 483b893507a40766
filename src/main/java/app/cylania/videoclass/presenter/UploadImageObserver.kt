/*
 * Posts the upload-image reply code to RxBus as an UploadImageResponseEvent on both success and
 * failure, while start and end do nothing.
 */
package app.cylania.videoclass.presenter

import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.base.eventbus.RxBus
import app.cylania.utils.LogUtils
import app.cylania.videoclass.module.UploadImageResponseEvent

class UploadImageObserver : BaseObserver<BaseDataEntity<String>>() {
    override fun onRequestStart() {
    }

    override fun onRequestEnd() {
    }

    /**
     * A null reply sends no event, so subscribers hear nothing for it.
     */
    override fun onSuccess(response: BaseDataEntity<String>?) {
        if (response != null) {
            RxBus.send(UploadImageResponseEvent(response.code))
            LogUtils.i("AA", "----------> onSuccess = $response")
        }
    }

    override fun onFailing(response: BaseDataEntity<String>?) {
        if (response != null) {
            RxBus.send(UploadImageResponseEvent(response.code))
            LogUtils.i("AA", "----------> onFailing code = " + response.code)
        }
        // Base failure handling still runs after the event, and also when the reply is null and no
        // event was sent.
        super.onFailing(response)
    }
}
