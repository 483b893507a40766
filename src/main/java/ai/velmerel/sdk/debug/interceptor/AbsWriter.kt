/*
 * Writers register with UploadZipManager when they are constructed and unregister in destroy().
 * Both calls lock on the writer itself.
 */
package ai.velmerel.sdk.debug.interceptor

import ai.velmerel.sdk.debug.tracker.UploadZipManager

abstract class AbsWriter {

    /**
     * This runs in the base constructor, so the manager receives this before subclass fields are
     * initialized.
     */
    init {
        init()
    }

    abstract fun getLength(): Long

    @Synchronized
    fun destroy() {
        UploadZipManager.remove(this)
    }

    @Synchronized
    fun init() {
        UploadZipManager.add(this)
    }

    abstract fun forceCloseFile(saveDir:String, prefixName:String):String?

    open fun setMaxFileSize(maxSize: Long) {}

    open fun flush() {}
}
