/*
 * Loads native_lib on first use of the object, then exposes its openFile call.
 */
package ai.velmerel.sdk

object OpusUtils {
    init {
        System.loadLibrary("native_lib")
    }

    external fun openFile(size: Int, data: ByteArray): Long
}
