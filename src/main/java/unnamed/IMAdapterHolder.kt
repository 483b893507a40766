package unnamed

import app.cylania.im.adapter.IMAdapter

/**
 * Holds the single IMAdapter, created on first use of this holder.
 */
object IMAdapterHolder {
    @JvmField
    val instance = IMAdapter()
}
