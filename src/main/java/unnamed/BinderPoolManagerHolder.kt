package unnamed

import ai.velmerel.sdk.sdwan.services.BinderPoolManager

/**
 * Holds the single BinderPoolManager, created on first use of this holder.
 */
object BinderPoolManagerHolder {
    @JvmField
    val instance = BinderPoolManager()
}
