package unnamed

import app.cylania.floatwindow.SuspensionAdapter

/**
 * Holds the single SuspensionAdapter, created on first use of this holder.
 */
object SuspensionHolder {
    @JvmField
    val instance = SuspensionAdapter()
}
