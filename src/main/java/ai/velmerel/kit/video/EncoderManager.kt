/*
 * Pairs registered video encoders with texture wrappers that feed them. getSurfaceTextures creates
 * the wrappers, waits up to one second for each SurfaceTexture and passes the list to a callback.
 * start then binds either one wrapper to every encoder or wrapper i to encoder i, so it must run
 * after getSurfaceTextures. release frees the wrappers before the encoders' EGL state.
 */
package ai.velmerel.kit.video

import ai.velmerel.kit.video.wrapper.EncodeTextureWrapper
import ai.velmerel.kit.video.wrapper.TextureWrapper
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.utils.concurrentHashMap
import ai.velmerel.sdk.utils.logW
import android.graphics.SurfaceTexture
import android.os.Handler
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import unnamed.CallbackDispatcher3

internal class EncoderManager {
    internal val encoders: ArrayList<VideoEncoder> = arrayListOf()
    private val wrappers: ArrayList<EncodeTextureWrapper> = arrayListOf()

    internal var latch: CountDownLatch? = null

    fun addEncoder(encoder: VideoEncoder) = synchronized(this) {
        // Duplicates are ignored, so each encoder is bound and released once.
        if (!encoders.contains(encoder)) {
            encoders.add(encoder)
        }
    }

    fun clear() = synchronized(this) {
        encoders.forEach { it.releaseEgl() }
        encoders.clear()
    }

    fun getSurfaceTextures(num: Int, callback: SurfaceTextureCallback?, handler: Handler? = null) {
        // Wrappers from an earlier call leave the list here, so releaseWrapper only reaches the
        // ones made by this call.
        wrappers.clear()
        // start pairs wrapper i with encoder i, so a num above the encoder count logs a warning
        // and returns with no callback.
        if (num > encoders.size) {
            logW("getSurfaceTextures failed,num > encoder's size")
            return
        }
        val surfaceList = arrayListOf<SurfaceTexture>()
        val latch = CountDownLatch(num)
        repeat(num) {
            val wrapper = EncodeTextureWrapper("encode-$it")
            wrapper.listener = object : TextureWrapper.OnTextureCreateListener {
                override fun onTextureCreate(textureId: Int) {
                }
                override fun onSurfaceTextureCreate(st: SurfaceTexture) {
                    surfaceList.add(st)
                    latch.countDown()
                }
            }
            wrapper.updateTexture()
            wrappers.add(wrapper)
        }
        // Blocks the caller for up to 1000 ms; on timeout no callback is made and only a warning
        // is logged.
        val result = latch.await(1000, TimeUnit.MILLISECONDS)
        if (result) {
            // post returns a non-null Boolean, so the direct call below runs only when handler is
            // null.
            handler?.post {
                callback?.onSurfaceCreate(surfaceList)
            } ?: callback?.onSurfaceCreate(surfaceList)
        } else {
            // Log tag is the simple class name, cached by full class name
            val name: String = EncoderManager::class.java.name
            if (concurrentHashMap.size > 20000) {
                concurrentHashMap.clear()
            }
            var tag = concurrentHashMap[name]
            if (tag == null) {
                val dotIndex = name.lastIndexOf(".")
                // For this class the last dot comes before EncoderManager and there is no $, so
                // the tag becomes EncoderManager; a nested name such as a.B$C gives B.
                val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                    name
                } else {
                    name.substring(
                        if (dotIndex < 0) 0 else dotIndex + 1,
                        if (dollarIndex < 0) name.length else dollarIndex
                    )
                }
                concurrentHashMap[name] = tag
            }
            NeuLog.wTag(tag, "encoder surfaceTexture was create Failed")
        }
    }

    fun release() {
        releaseWrapper()
        clear()
    }

    fun releaseWrapper() {
        wrappers.forEach { it.release() }
    }

    interface SurfaceTextureCallback {
        fun onSurfaceCreate(surfaceTextures: List<SurfaceTexture>)
    }

    fun start() = synchronized(this) {
        // With a single wrapper every encoder draws from it; otherwise wrapper i feeds encoder i,
        // and with no wrappers nothing is bound.
        when (wrappers.size) {
            1 -> {
                val wrapper = wrappers[0]
                encoders.forEach {
                    it.initEgl(wrapper)
                }
                wrapper.callback = CallbackDispatcher3(18, wrapper, this@EncoderManager)
            }
            else -> {
                wrappers.forEachIndexed { i, w ->
                    val encoder = encoders[i]
                    encoder.initEgl(w)
                    w.callback = CallbackDispatcher3(19, w, encoder)
                }
            }
        }
    }
}
