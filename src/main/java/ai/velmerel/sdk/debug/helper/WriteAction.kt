/*
 * Reusable, pooled write record with a type code, a timestamp and a byte payload. obtain takes an
 * instance from a shared pool of up to 500 and sets its type. newLog fills the level and flags
 * only for LOG actions, newRecord sets the time and payload, and recycle clears everything and
 * returns the instance to the pool.
 */
package ai.velmerel.sdk.debug.helper

import ai.velmerel.sdk.debug.interceptor.LogRecordBean
import ai.velmerel.sdk.debug.tracker.TrackerConfig
import android.util.Log
import androidx.core.util.Pools

class WriteAction private constructor() {
  var type: Int = LOG
    private set
  var time = 0L
    private set
  var data = WriteAction.EMPTY
    private set
  var level = 0
  var isSdkLog = false

  /**是否发生了“异常类” */
  var isException = false

  private val exceptionRegex = Regex("""Exception|Throwable|Error""")

  val writeLength: Int
    get() = data.size + 9

  fun newLog(bean: LogRecordBean) {
    if (type != LOG) {
      if (TrackerConfig.config.logPrintLevel <= Log.DEBUG) {
        Log.d("tracelog", "只有type == LOG时才能调用newLog")
      }
      return
    }
    level = bean.priority
    isSdkLog = bean.isSdkLog
    // True only at WARN or above when the message contains Exception, Throwable or Error anywhere,
    // e.g. "OutOfMemoryError".
    isException = level >= Log.WARN && exceptionRegex.containsMatchIn(bean.message)
  }

  fun newRecord(time: Long, data: ByteArray) {
    this.time = time
    this.data = data
  }

  fun recycle() {
    time = 0
    data = WriteAction.EMPTY
    // Type -1 makes newLog refuse this instance until obtain assigns a new type.
    type = -1
    level = 0
    isSdkLog = false
    isException = false
    sPools.value.release(this)
  }

  companion object {
    const val LOG = 1
    const val WARNING = 2
    const val SHOTSNAP = 3
    const val STATE = 4
    const val CALLBACK = 5

    private val EMPTY = ByteArray(0)

    private val sPools = lazy {
      Pools.SynchronizedPool<WriteAction>(500)
    }

    fun obtain(type: Int): WriteAction {
      val action = sPools.value.acquire() ?: WriteAction()
      action.type = type
      return action
    }
  }

}
