/*
 * A Runnable that reports one upload step to UploadProcessCallback. The constructor chosen sets
 * kind, so that obj is either an UploadResult or an error message.
 */
package unnamed

import ai.velmerel.sdk.log.UploadProcessCallback

class UploadResultNotifier private constructor(
    private val kind: Int,
    private val mCallback: UploadProcessCallback?,
    private val isSuccess: Boolean,
    private val startIndex: Int,
    private val endIndex: Int,
    private val obj: Any?
) : Runnable {

    /**
     * Kind 0 needs a non-null callback, which this constructor's type enforces for the !! in run.
     */
    constructor(
        callback: UploadProcessCallback,
        startIndex: Int,
        endIndex: Int,
        isSuccess: Boolean,
        bean: UploadResult
    ) : this(0, callback, isSuccess, startIndex, endIndex, bean)

    /**
     * Kind 1 accepts a null callback, and run then does nothing.
     */
    constructor(
        callback: UploadProcessCallback?,
        startIndex: Int,
        endIndex: Int,
        isSuccess: Boolean,
        errorMsg: String
    ) : this(1, callback, isSuccess, startIndex, endIndex, errorMsg)

    /**
     * Kind 0 reports progress with the result's detail. Kind 1 reports success with only
     * startIndex, or failure with the range and the message.
     */
    override fun run() {
        if (kind == 0) {
            mCallback!!.onProcess(
                this.startIndex,
                this.endIndex,
                this.isSuccess,
                (obj as UploadResult).detail
            )
            return
        }
        if (mCallback != null) {
            if (isSuccess) mCallback.onSuccess(
                this.startIndex
            ) else mCallback.onFailed(
                this.startIndex,
                this.endIndex,
                obj as String
            )
        }
    }

}
