package unnamed

import ai.velmerel.sdk.log.UploadProcessCallback
import app.cylania.utils.LogUtils
import app.cylania.videoclass.activity.VideoAroundClassActivity

/**
 * Progress of the log upload started when a third-party classroom is left: only logged, the
 * activity is already being destroyed.
 */
class LogUploadCallback(private val activity: VideoAroundClassActivity) : UploadProcessCallback {
    override fun onProcess(index: Int, total: Int, isPartial: Boolean, key: String?) {
        LogUtils.i(TAG, "upload log %d/%d partial=%b key=%s", index, total, isPartial, key)
    }

    override fun onComplete() {
        LogUtils.i(TAG, "upload log complete")
    }

    override fun onSuccess(code: Int) {
        LogUtils.i(TAG, "upload log success code=%d", code)
    }

    override fun onFailed(errorCode: Int, code: Int, message: String?) {
        LogUtils.w(TAG, "upload log failed errorCode=%d code=%d message=%s", errorCode, code, message)
    }

    private companion object {
        const val TAG = "VideoAroundClassActivity"
    }
}
