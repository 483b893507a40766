/*
 * Base for audio sources that hand audio chunks to a single listener. Subclasses supply start and
 * stop; close stops metrics, calls stop, then clears the listener so later sendData calls reach no
 * one.
 */
package ai.velmerel.kit.live.codec.audio

import ai.velmerel.kit.live.codec.LiveRecorder

import android.media.MediaCodec

import java.io.IOException

/**
 * AudioRecorder abstract class
 */
abstract class AbsAudioRecorder : LiveRecorder() {
    var listener: OnAudioDataAvailableListener? = null

    @Throws(IOException::class)
    abstract fun start()

    abstract fun stop()

    /**
     * sync output audio data
     * @param outData
     */
    fun sendData(outData: ByteArray) {
        listener?.onAudioData(outData)
        // Each call counts one output chunk in codecOut and adds its byte length to bitrate.
        mInternalMetrix.codecOut.addValue(1)
        mInternalMetrix.bitrate.addValue(outData.size)
    }

    /**
     * @return use it if use [sendData]
     */
    open fun getBufferInfo(): MediaCodec.BufferInfo {
        return MediaCodec.BufferInfo()
    }

    fun setAudioDataListener(listener: OnAudioDataAvailableListener) {
        this.listener = listener
    }

    fun close() {
        stopMetrix()
        stop()
        listener = null
    }
}
