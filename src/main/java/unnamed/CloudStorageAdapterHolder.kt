package unnamed

import app.cylania.cloudstorage.CloudStorageAdapter

/**
 * Holds the single CloudStorageAdapter, created on first use of this holder.
 */
object CloudStorageAdapterHolder {
    @JvmField
    val instance = CloudStorageAdapter()
}
