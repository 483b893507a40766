/*
 * A timer job samples transport and audio statistics into a CallStatus and lowers its ratio when
 * receiving has stalled. It then stores and reports the resulting network quality and posts the
 * sample to callbacks on the UI handler. In mode 2 it increments manager.retryCount and sends a
 * state sync on every fifth count. Otherwise it reports custom signals older than 5 seconds as
 * lost. Whenever retryCount is a multiple of 10, it checks for 45 seconds without data and posts a
 * timeout hang-up.
 */
package ai.velmerel.kit.call

import ai.velmerel.sdk.debug.LogKey
import ai.velmerel.sdk.sdwan.monitor.CallMonitor
import ai.velmerel.sdk.sdwan.monitor.NetworkStatus
import ai.velmerel.sdk.sdwan.transport.YCKTransportSession
import ai.velmerel.sdk.thread.ThreadPool
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logW
import ai.velmerel.sdk.utils.trace

import com.velmerel.account.NeuAccount

import java.util.TimerTask

class StatusTimerTask internal constructor(session: YCKTransportSession, manager: CallManager) :
  TimerTask() {

  private val session: YCKTransportSession
  private val manager: CallManager

  init {
    this.session = session
    this.manager = manager
  }

  override fun run() {
    val status = CallStatus(
      session.bandwidthDown(),
      session.bandwidthUp(),
      session.trafficIn(),
      session.trafficOut(),
      session.meRTT(),
      session.repairRate(),
      manager.audioEngine.getAudioQuality(),
      0,
      true,
      session.jitterCount(),
      session.lossRateDown(),
      session.lossRateUp(),
      manager.audioEngine.getJitterBuffersAverageLossRateIns(),
      session.networkAvailable()
    )
    // Lower the quality ratio by 20% for each second beyond 3s without received data
    val timeout = Math.min(
      5,
      (System.currentTimeMillis() - session.getLastReceiveTime() - 3000).toInt() / 1000
    )
    // Worked example: with the last data 5.5 s ago, the timeout is (5500-3000)/1000 = 2 and ratio
    // is 0.6. At 8 s or later the timeout caps at 5, giving 0. Under 4 s, integer division yields
    // zero or less, so ratio is untouched.
    if (timeout > 0) {
      status.ratio = 1 - timeout * 0.2f
    }
    val networkQuality = status.networkQuality
    manager.curNetworkQuality = networkQuality
    if (networkQuality < 60) {
      logW(
        this,
        "network was badly,networkQuality = %d,status = %s",
        networkQuality,
        status
      )
    }
    // Failures in reporting are traced and swallowed, so the UI update and the timeout checks
    // below still run.
    try {
      session.reportNetworkQuality(
        networkQuality,
        status.bandwidthUp,
        status.lossRateUp,
        status.jitterBufferLossRate
      )
      val callMonitor = CallMonitor.getInstance(null)
      // With no monitor instance, the safe call skips recording the quality sample.
      callMonitor?.addCallQuality(
        NetworkStatus(
          networkQuality,
          status.bandwidthDown,
          status.bandwidthUp,
          status.RTT,
          status.jitterCount,
          status.lossRateDown,
          status.lossRateUp,
          status.jitterBufferLossRate,
          status.networkReachable
        )
      )
    } catch (e: Exception) {
      trace("handler a exception", e)
    }
    ThreadPool.getUiHandler().post(StatusUpdateRunnable(manager, status))
    // The labeled block lets return@loop skip only the lost-signal handling while still reaching
    // the timeout check.
    run loop@{
      if (manager.callInfo.mode.toInt() == 2) {
        manager.retryCount++
        if (manager.retryCount % 5 == 0) {
          manager.sendStateSync()
          return@loop
        }
      }
      val lostUuids = manager.lostUuids
      if (!lostUuids.isEmpty()) {
        // Custom signals older than 5 seconds are reported to the callbacks as lost
        for (i in manager.lostUuids.indices.reversed()) {
          val signal = lostUuids[i]
          if (NeuAccount.getServerTime() - signal.second as Long <= 5000) {
            break
          }
          logW(
            this,
            "notify callback custom signal has been lost,signal = %s",
            signal
          )
          for (callback in manager.callManagerCallbacks) {
            ThreadPool.getUiHandler().post(CustomSignalLossRunnable(callback, signal))
          }
          synchronized(this) { manager.lostUuids.remove(signal) }
        }
        // A sync is sent whenever the list was non-empty, even if nothing was old enough to
        // remove.
        manager.sendStateSync()
      }
    }
    // Outside mode 2 retryCount is not incremented here, so this check runs either every tick or
    // never, depending on the value left in retryCount.
    if (manager.retryCount % 10 == 0) {
      if (manager.callInfo.mode.toInt() == 2) {
        // Mode 2 measures from any received data, while other modes measure only from received
        // media data.
        if (System.currentTimeMillis() - session.getLastReceiveTime() > 45 * 1000L) {
          logW(this, LogKey.Call.CHECK_TIMEOUT, "45秒没有收到数据,超时挂断")
          ThreadPool.getUiHandler().post(CallTimeoutRunnable(manager))
        }
      }else if( System.currentTimeMillis() - session.getLastMediaDataReceiveTime() > 45 * 1000L){
        logD(this, "45秒没有收到数据,超时挂断")
        ThreadPool.getUiHandler().post(MediaTimeoutRunnable(manager))
      }
    }
  }
}
