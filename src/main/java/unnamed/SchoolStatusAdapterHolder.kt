package unnamed

import app.cylania.schoolstatus.SchoolStatusAdapter

/**
 * Holds the single SchoolStatusAdapter, created on first use of this holder.
 */
object SchoolStatusAdapterHolder {
    @JvmField
    val holder = SchoolStatusAdapter()
}
