/*
 * Receives encoder output through the Encoder.OnSampleLister callbacks for format changes and
 * encoded samples. On construction it creates an EncoderImpl with itself registered as the sample
 * listener, and a GLSurfaceView on the application context. The companion defines two type
 * constants, 0 and 1.
 */
package ai.velmerel.kit.video.out

import ai.velmerel.kit.video.codec.encoder.Encoder
import ai.velmerel.kit.video.codec.encoder.impl.EncoderImpl
import android.media.MediaCodec
import android.media.MediaFormat
import android.opengl.GLSurfaceView
import android.util.Size
import com.velmerel.base.App
import java.nio.ByteBuffer

/**
 * 主要管理编码相关
 */
internal class VideoSessionOut(type: Int, encoderSize: Size) : Encoder.OnSampleLister {
    companion object {
        const val TYPE_MAIN = 0
        const val TYPE_THUMB = 1
    }

    init {
        EncoderImpl("").also {
            it.setOnSampleListener(this)
        }
        GLSurfaceView(App.getAppContext())
    }

    override fun onFormatChanged(encoder: Encoder, format: MediaFormat) {
    }

    override fun onSample(encoder: Encoder, info: MediaCodec.BufferInfo, data: ByteBuffer) {
    }


    fun release() {

    }
}
