/*
 * Runs one of several setup, background or teardown tasks, chosen by the id fixed at construction,
 * against the object held in target, and returns the task's result or Unit. The tasks are an audio
 * capture loop, EGL and external OES texture setup for camera and encoder wrappers, lookups of a
 * system service and of preferences, frame decoding, refreshing a live push URL over HTTP, a loop
 * that counts garbage collections, an RTMP pull connection and release of texture wrappers. Two of
 * them loop until a flag on their target turns false, so they occupy the calling thread for as
 * long as they run. Any id without its own branch falls to the final release branch.
 */
package unnamed

import ai.velmerel.kit.config.ConfigDelegate
import ai.velmerel.kit.live.NeuLive
import ai.velmerel.kit.live.codec.audio.AudioRecorder
import ai.velmerel.kit.live.codec.decoder.impl.DecoderImpl
import ai.velmerel.kit.live.entry.LiveEntry
import ai.velmerel.kit.live.http.HttpLive
import ai.velmerel.kit.live.rtmp.RtmpPuller
import ai.velmerel.kit.live.wrapper.CameraWrapper
import ai.velmerel.kit.video.opengl.Egl
import ai.velmerel.kit.video.wrapper.CameraTextureWrapper
import ai.velmerel.kit.video.wrapper.EncodeTextureWrapper
import ai.velmerel.kit.video.wrapper.TextureWrapper
import ai.velmerel.sdk.OpenSLAudio
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.utils.concurrentHashMap
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logE

import android.content.Context
import android.hardware.camera2.CameraManager
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLES30
import android.text.TextUtils

import com.velmerel.monitor.PerformanceMonitor

import java.lang.ref.PhantomReference



public final class TaskDispatcher(val target: Any?, val id: Int) : Function0<Any?> {
  public override fun invoke(): Any? {
    return when (id) {
      6 -> {
        val recorder = target as AudioRecorder
        // Each pass allocates a fresh buffer of minBufferSize bytes, so the array handed to
        // outputData is never overwritten by the next read.
        while (recorder.started) {
          try {
            val bs = ByteArray(recorder.minBufferSize)
            val n = recorder.audioRecord.read(bs, 0, recorder.minBufferSize)
            if (n > 0) {
              // A short read is trimmed: with minBufferSize 4096 and n equal to 1000, only the
              // first 1000 bytes are passed on.
              recorder.outputData(if (n < bs.size) bs.copyOf(n) else bs)
            } else if (n < 0) {
              // Negative counts are logged as errors, and a count of zero is ignored.
              logE(recorder, "audio recorder read error: %d", n)
            }
          } catch (e: Throwable) {
            // Exceptions are logged and the loop continues, so one failing read does not stop
            // capture.
            logE(recorder, "audio recorder exception: %s", e)
          }

        }
        Unit
      }
      7 -> {
        val wrapper = target as CameraTextureWrapper
        // The EGL context is created, initialised and made current on this thread before the
        // texture is created, because GL calls need a current context.
        wrapper.egl = Egl(wrapper.name)
        wrapper.egl.initEgl()
        wrapper.egl.makeCurrent()
        wrapper.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES)
        Unit
      }
      8 -> {
        val wrapper = target as ai.velmerel.kit.live.wrapper.CameraTextureWrapper
        // Same setup as the other camera wrapper, but with the live package's Egl and wrapper
        // types.
        wrapper.egl = ai.velmerel.kit.live.gl.Egl(wrapper.getName())
        wrapper.egl.initEgl()
        wrapper.egl.makeCurrent()
        wrapper.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES)
        val y = IntArray(1)
        GLES20.glGetIntegerv(GLES30.GL_NUM_EXTENSIONS, y, 0)
        Unit
      }
      // The camera service becomes the return value of invoke.
      9 -> (target as CameraWrapper).context.getSystemService("camera") as CameraManager
      11 -> {
        (target as ConfigDelegate<*>).context.getSharedPreferences("call_audio_config", Context.MODE_PRIVATE)
      }
      12 -> {
        (target as DecoderImpl).decodeFrame()
        Unit
      }
      13 -> {
        val wrapper = target as EncodeTextureWrapper
        wrapper.egl = Egl(wrapper.name)
        wrapper.egl.initEgl()
        wrapper.egl.makeCurrent()
        wrapper.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES)
        Unit
      }
      14 -> {
        // The eight floats form four x,y pairs: (0,0), (1,0), (0,1) and (1,1).
        val n = FloatArray(8)
        n[2] = 1F
        n[5] = 1F
        n[6] = 1F
        n[7] = 1F
        (target as ai.velmerel.kit.live.wrapper.EncodeTextureWrapper).texture.updateCoordinateLocation(n)
        Unit
      }
      17 -> {
        val owner = target as NeuLive?
        if (!NeuLive.isLiveActive()) {
          NeuLog.dTag(owner, "the live engine has stoped, not execute refresh url anymore")
        } else {
          val roomId: String = NeuLive.liveConfig?.roomID ?: ""
          // A missing config or room id yields an empty string, which reports error 101 and skips
          // the HTTP call.
          if (roomId.length == 0) {
            NeuLive.reportError(101, "roomId is empty")
            NeuLog.wTag(owner, "the live roomID is empty, not execute refresh url")
          } else {
            NeuLive.initLiveByWH()
            val httpStartLive = HttpLive.httpStartLive(roomId)
            val failedReason = "get push url failed"
            // On 200 with an entry, the URL is stored and the video context, data source and RTMP
            // push are rebuilt in that order. If the URL is still empty afterwards, error 102
            // carries the response code followed by the reason, so 403 with Forbidden gives
            // 403Forbidden, or the fixed message when there is no reason.
            if (httpStartLive.responseCode == 200) {
              val entry = httpStartLive.response as LiveEntry?
              if (entry != null) {
                NeuLive.rtmpUrl = entry.url
                NeuLive.reGenerateVideoContext(entry)
                NeuLive.prepareDataSource()
                NeuLive.startRtmp(false)
              }

              if (TextUtils.isEmpty(NeuLive.rtmpUrl)) {
                NeuLive.reportError(
                  102,
                  if (!TextUtils.isEmpty(httpStartLive.reason))
                    "${httpStartLive.responseCode}${httpStartLive.reason}" else failedReason)
              }

            } else {
              // Non-200 responses report error 102 and log a warning under a tag derived from the
              // class name.
              NeuLive.reportError(102, "get push url failed")
              // Short log tag derived from the class name, cached between calls
              val name = NeuLive::class.java.name
              // The shared tag cache is emptied once it holds more than 20000 entries, which
              // bounds its size.
              if (concurrentHashMap.size > 20000) {
                concurrentHashMap.clear()
              }
              var tag = concurrentHashMap[name]
              if (tag == null) {
                // The tag is the text after the last dot and before any dollar sign that follows
                // it, so a.b.NeuLive gives NeuLive and a.b.Outer$Inner gives Outer.
                val dotIndex = name.lastIndexOf(".")
                val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                  name
                } else {
                  name.substring(
                    if (dotIndex < 0) 0 else dotIndex + 1,
                    if (dollarIndex < 0) name.length else dollarIndex)
                }
                concurrentHashMap[name] = tag!!
              }
              NeuLog.wTag(tag, "the live push url is error, reason:%s", "get push url failed")
            }
          }
        }
        Unit
      }
      19 -> {
        (target as OpenSLAudio).nativeOpenSL.recordAndPlayPCM(true, true)
        Unit
      }
      20 -> {
        val collection = target as List<*>?
        collection == null || collection.isEmpty()
      }
      21 -> {
        val monitor = target as PerformanceMonitor
        // Each pass waits on a phantom reference until a garbage collection clears it
        while (monitor.running) {
          // The phantom reference watches the current lock object. Nulling lock drops the strong
          // reference so the next collection can enqueue it, and remove blocks until that happens.
          monitor.reference = PhantomReference<Any>(monitor.lock, monitor.referenceQueue)
          logD(monitor, "start waiting for gc,cur count = %d,obj = %s", monitor.gcCount, monitor.reference.get())
          monitor.lock = null
          monitor.referenceQueue.remove()
          val currentTimeMillis = System.currentTimeMillis()
          // The interval is logged only from the second collection on, once lastGcTime has been
          // set.
          if (monitor.lastGcTime > 0L) {
            logD(monitor, "from last gc interval = %d ms", currentTimeMillis - monitor.lastGcTime)
            monitor.intervalThreshold
          }

          monitor.reference.clear()
          monitor.lastGcTime = currentTimeMillis
          monitor.gcCount = monitor.gcCount + 1
          logD(monitor, "occur gc,count = %d", monitor.gcCount)
          // A fresh lock object gives the next pass a new object to watch.
          monitor.lock = Any()
        }
        Unit
      }
      23 -> {
        val r = target as RtmpPuller
        // Connects the native puller to a fixed RTMP address with the room appended.
        r.connect(
          r.nativePuller, "rtmp://203.0.113.19:2020/live/" + r.room)
        Unit
      }
      27 -> {
        val wrapper = target as TextureWrapper
        // The wrapper is marked released first. The EGL context and the surface texture are then
        // released if present, with the frame listener removed before the texture goes, and the
        // pipeline quits last.
        wrapper.isRelease = true
        if (wrapper.egl != null) {
          wrapper.egl.release()
        }

        if (wrapper.surfaceTexture != null) {
          wrapper.surfaceTexture.setOnFrameAvailableListener(null)
          wrapper.surfaceTexture.release()
        }

        wrapper.pipeline.quit()
        Unit
      }
      else -> {
        // Every id without its own branch ends here and releases the live package's wrapper, whose
        // pipeline may be null.
        val wrapper = target as ai.velmerel.kit.live.wrapper.TextureWrapper
        wrapper.isRelease = true
        if (wrapper.egl != null) {
          wrapper.egl.release()
        }

        if (wrapper.surfaceTexture != null) {
          wrapper.surfaceTexture.setOnFrameAvailableListener(null)
          wrapper.surfaceTexture.release()
        }

        wrapper.pipeline?.quit()
        Unit
      }
    }
  }

}
