/*
 * Runs Android method tracing on its own thread: startTrack stores the trace path and starts the
 * thread, which begins tracing with an 800 MiB buffer; stopTrack ends the trace.
 */
package app.cylania.videoclass.test

import android.os.Debug
import app.cylania.utils.LogUtils

class TrackThread : Thread() {
  private var tracPath = ""
  override fun run() {
    super.run()
    LogUtils.debugI("TrackThread", "setStartTracing tracPath=$tracPath")
    Debug.startMethodTracing(tracPath, 800 * 1024 * 1024)
  }

  fun startTrack(tracPath: String) {
    this.tracPath = tracPath
    this.start()
  }

  fun stopTrack() {
    LogUtils.debugI("TrackThread", "setEndTracing")
    Debug.stopMethodTracing()
  }
}
