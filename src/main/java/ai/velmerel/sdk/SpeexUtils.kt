/*
 * Keeps a native object and one worker thread; encode and decode each queue one task there and
 * return at once.
 */
package ai.velmerel.sdk

import java.util.concurrent.Executors

class SpeexUtils {
    private val nativeOpenSL = NativeOpenSL()
    val executor = Executors.newSingleThreadExecutor()
    fun encode(pcm: String, speex: String) {
        executor.execute { }
    }

    fun decode(defaultSpeexFilePath: String, defaultPcmOutputFilePath: String) {
        executor.execute { }
    }
}
