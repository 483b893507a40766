/*
 * Runs one of three deferred calls chosen by mode: mode 0 hands three ints and a Bundle callback
 * to a GeometryToolLayout, mode 1 asks an OpenSLPlayer to play a recording, and any other mode
 * asks an OpenSLRecorder to start recording. The first constructor fixes mode at 0, while the
 * second takes mode and a target of any type. The target must therefore match the mode, or the
 * casts in run throw ClassCastException.
 */
package unnamed

import ai.velmerel.kit.data.doodle.geometry.GeometryToolLayout
import ai.velmerel.sdk.OpenSLPlayer
import android.os.Bundle
import ai.velmerel.sdk.OpenSLRecorder
import java.nio.charset.Charset

public class DispatchRunnable6 : Runnable {
    private val mode: Int
    private val sampleRate: Int
    private val channelCount: Int
    private val bitDepth: Int
    private val target: Any
    private val payload: Any

    constructor(target: GeometryToolLayout, payload: Function1<*, *>, sampleRate: Int, channelCount: Int, bitDepth: Int) {
        this.mode = 0
        this.target = target
        this.payload = payload
        this.sampleRate = sampleRate
        this.channelCount = channelCount
        this.bitDepth = bitDepth
    }

    constructor(payload: String, sampleRate: Int, channelCount: Int, bitDepth: Int, mode: Int, target: Any) {
        this.mode = mode
        this.target = target
        this.sampleRate = sampleRate
        this.channelCount = channelCount
        this.bitDepth = bitDepth
        this.payload = payload
    }

    public override fun run() {
        when (mode) {
            0 -> {
                // In mode 0 the three int fields are passed in constructor order; these locals
                // only rename channelCount and bitDepth.
                val mode = channelCount
                val sampleRate = bitDepth
                @Suppress("UNCHECKED_CAST")
                (target as GeometryToolLayout).dispatchOperation(
                    this.sampleRate,
                    mode,
                    sampleRate,
                    payload as (Bundle) -> Unit
                )
            }
            1 -> {
                val target = target as OpenSLPlayer
                val payload = payload as String
                // The payload string is re-decoded from its UTF-8 bytes before being passed as the
                // last native argument.
                target.nativeOpenSL.playRecording(
                    sampleRate,
                    channelCount,
                    bitDepth,
                    String(payload.toByteArray(Charsets.UTF_8), Charset.forName("UTF-8"))
                )
            }
            else -> {
                val target = target as OpenSLRecorder
                val payload = payload as String
                target.nativeOpenSL.startRecording(
                    sampleRate,
                    channelCount,
                    bitDepth,
                    String(payload.toByteArray(Charsets.UTF_8), Charset.forName("UTF-8"))
                )
            }
        }
    }
}
