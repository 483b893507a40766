/*
 * Base for video recorders that pass encoded frames to an optional listener and record each one in
 * the inherited metrics; close() stops the metrics and the subclass encoder, then detaches the
 * listener.
 */
package ai.velmerel.kit.live.codec.video

import ai.velmerel.kit.live.codec.LiveRecorder

import android.media.MediaCodec

abstract class AbsVideoRecorder : LiveRecorder() {
    var listener: OnVideoDataAvailableListener? = null
    var mIsPrepared = false
    var mOutputBufferInfo = MediaCodec.BufferInfo()

    open fun close() {
        stopMetrix()
        stop()
        listener = null
        mIsPrepared = false
    }

    @Throws(InterruptedException::class)
    abstract fun start()
    abstract fun stop()

    /**
     * Each call adds one to codecOut and the payload length in bytes to bitrate, even when no
     * listener is set.
     */
    fun sendData(data: ByteArray, isIFrame: Boolean) {
        listener?.onFrame(isIFrame, data)
        mInternalMetrix.codecOut.addValue(1)
        mInternalMetrix.bitrate.addValue(data.size)
    }

    fun setVideoDataListener(listener: OnVideoDataAvailableListener?) {
        this.listener = listener
    }

}
