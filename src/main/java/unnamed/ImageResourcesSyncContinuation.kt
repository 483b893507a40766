/*
 * Keeps the suspended state of ImageResourcesUtils.startSync: the fields carry its values across
 * suspension, and each resume stores the result and calls startSync again with this object. The
 * suppression lets the class extend ContinuationImpl, which is internal to the Kotlin runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.Context
import app.cylania.utils.ImageResourcesUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ImageResourcesSyncContinuation(
    private val utils: ImageResourcesUtils,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var images: ArrayList<Any?>? = null
    var cachedImages: ArrayList<Any?>? = null
    var context: Context? = null
    var imageUtils: ImageResourcesUtils? = null
    var result: Any? = null
    var stateFlags: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sets only the highest bit and keeps the lower bits as they are.
        stateFlags = stateFlags or Int.MIN_VALUE
        return utils.startSync(null, this)
    }
}
