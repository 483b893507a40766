/*
 * Process-wide java.util.Observable that turns reminder requests into ReminderEvent notifications
 * for its observers. Numbered base reminders are cached per slot in a SparseArray so an unchanged
 * show/hide state is not sent twice, with code 33 folded into slot 3 and its text swapped between
 * the two messages. Class-end reminders show one at a time for timerDelay seconds, a later request
 * being parked in mReminderEvent, while other reminders close themselves after the same delay.
 * After unBinder the cache is gone, so each base call creates and notifies a fresh event.
 */
package app.cylania.videoclass.view.reminder

import android.util.SparseArray
import app.cylania.R
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.LogUtils
import app.cylania.videoclass.view.timer.RxTimer
import java.util.Observable
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import unnamed.ReminderCloseAction

class ObservableReminder : Observable() {
  internal val logTag = "ObservableReminder"
  /**
   * Maps slot index to cached event. It is nullable so unBinder can drop it; after that, lookups
   * return null and puts do nothing.
   */
  private var mReminderEvents: SparseArray<ReminderEvent>? = SparseArray()
  /**
   * Seconds a class-end or other reminder stays open before its timer fires.
   */
  internal val timerDelay: Long = 5
  /**
   * Set true when a class-end reminder opens; while true, further class-end requests are stored
   * instead of shown.
   */
  internal var mIsDelayLoading: Boolean = false

  companion object {
    /**
     * The singleton is created once on first use under a lock; the JvmName gives its getter a name
     * that cannot collide with getInstance() on the JVM.
     */
    @get:JvmName("lazyInstance")
    private val instance: ObservableReminder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ObservableReminder() }
    fun getInstance(): ObservableReminder = instance

    /**
     * Takes the raw code, so 3 and 33 map to different strings; any code without a case sets the
     * text to an empty string.
     */
    private fun getReminderText(index: Int, event: ReminderEvent) {
      val reminderText = when (index) {
        1 -> {
          AndroidApiAdapter.getString(R.string.recording_net_error)
        }
        3 -> {
          AndroidApiAdapter.getString(R.string.error_net_bad)
        }
        7 -> {
          AndroidApiAdapter.getString(R.string.stronge_info_low_audio)
        }
        33 -> {
          AndroidApiAdapter.getString(R.string.error_no_net)
        }
        9 -> {
          AndroidApiAdapter.getString(R.string.please_open_speaker)
        }
        10 -> {
          AndroidApiAdapter.getString(R.string.mic_is_in_use_tips)
        }
        11 -> {
          AndroidApiAdapter.getString(R.string.camera_is_in_use_tips)
        }
        12 -> {
          AndroidApiAdapter.getString(R.string.power_low_tip)
        }
        13 -> {
          AndroidApiAdapter.getString(R.string.reminder_camera_error_tips)
        }
        14 -> {
          AndroidApiAdapter.getString(R.string.mic_is_silenced)
        }
        else -> {
          ""
        }
      }
      event.text = reminderText
    }
  }

  fun notifyReminder(event: ReminderEvent?) {
    if (null == event) return
    // Logs every event except a hide of slot 3.
    if ((3 == event.index && event.isShow) || 3 != event.index) {
      LogUtils.i(logTag, "sendReminderMessage --event=$event")
    }
    // Required because java.util.Observable's notifyObservers does nothing unless the changed flag
    // is set, and it clears the flag after notifying.
    setChanged()
    notifyObservers(event)
  }

  /**
   * Applies only to slot 3. When the source switches between 3 and 33 the text changes, also
   * while hidden, and for a shown slot true forces a new notify even though isShow is unchanged.
   */
  private fun updateReminderText(index: Int, lecType: Int, event: ReminderEvent?): Boolean {
    if (null == event) return false
    if (index == 3) {
      val text = when (lecType) {
        3 -> AndroidApiAdapter.getString(R.string.error_net_bad)
        33 -> AndroidApiAdapter.getString(R.string.error_no_net)
        else -> ""
      }
      // Example: slot 3 holds the "network bad" text and code 33 arrives. The texts differ, so the
      // text becomes "no network" and the result is the event's current isShow.
      if (!event.text.equals(text)) {
        event.text = text
        // Recomputes the same text from lecType, overwriting the value just assigned.
        getReminderText(lecType, event)
        // Re-stores the edited event in its slot; this does nothing after unBinder.
        mReminderEvents?.put(index, event)
        return event.isShow
      }
    }
    return false
  }

  /**
   * The first call for a slot creates, caches and notifies an event whatever isShow is. Later
   * calls notify only when isShow flips or a shown slot 3 switched between 3 and 33. Example: (3,
   * true) then (33, true) has no flip, but the text changes, so observers are told again.
   */
  fun sendBaseReminder(index: Int, isShow: Boolean) {
    // "no network" (33) shares the slot of "network bad" (3)
    val temIndex = when (index) {
      33 -> {
        3
      }
      else -> {
        index
      }
    }
    LogUtils.debugI(logTag, "sendBaseReminder index=%d,temIndex=%d", index, temIndex)
    val mReminderEvent = mReminderEvents?.get(temIndex)
    // Evaluated before the null check; with no cached event it returns false and the new-event
    // branch runs.
    val isVirtual = updateReminderText(temIndex, index, mReminderEvent)
    if (null == mReminderEvent) {
      val event = ReminderEvent()
      event.index = temIndex
      event.isShow = isShow
      // Uses the raw code, so a first call with 33 stores slot 3 with the "no network" text.
      getReminderText(index, event)
      mReminderEvents?.put(temIndex, event)
      notifyReminder(event)
      return
    }
    if (mReminderEvent.isShow != isShow || isVirtual) {
      mReminderEvent.isShow = isShow
      notifyReminder(mReminderEvent)
    }
  }

  /**
   * Same flow as the two-argument overload, but a new event takes the caller's text. When the slot
   * already holds an event, the given text is not used, and only a 3/33 switch changes the stored
   * text.
   */
  fun sendBaseReminder(index: Int, isShow: Boolean, text: String) {
    val temIndex = when (index) {
      33 -> {
        3
      }
      else -> {
        index
      }
    }
    LogUtils.debugI(logTag, "sendBaseReminder index=%d,temIndex=%d", index, temIndex)
    val mReminderEvent = mReminderEvents?.get(temIndex)
    val isVirtual = updateReminderText(temIndex, index, mReminderEvent)
    if (null == mReminderEvent) {
      val event = ReminderEvent()
      event.index = temIndex
      event.isShow = isShow
      event.text = text
      mReminderEvents?.put(temIndex, event)
      notifyReminder(event)
      return
    }
    if (mReminderEvent.isShow != isShow || isVirtual) {
      mReminderEvent.isShow = isShow
      notifyReminder(mReminderEvent)
    }
  }

  fun sendClassEndOpenReminder(type: Int, isShow: Boolean, text: String) {
    val event = ReminderEvent()
    event.index = type
    event.isShow = isShow
    event.text = text
    // Only one delayed reminder shows at a time. Calls made while it is up are stored in
    // mReminderEvent and shown when the timer closes it after timerDelay (5) seconds.
    if (!mIsDelayLoading) {
      mIsDelayLoading = true
      notifyReminder(event)
      RxTimer().timer(timerDelay, TimeUnit.SECONDS, ReminderCloseAction(this, type, 0))
    } else {
      LogUtils.i(logTag, "deyLoadisShow=${isShow}mReminderEvent=$event")
      // Only the latest parked request is kept; an earlier one is overwritten.
      mReminderEvent = event
    }
  }

  /**
   * Sends a hide for the type without touching the slot cache or mIsDelayLoading.
   */
  fun sendClassEndCloseReminder(type: Int) {
    val event = ReminderEvent()
    event.index = type
    event.isShow = false
    notifyReminder(event)
  }

  /**
   * Holds the class-end reminder parked by sendClassEndOpenReminder while another is on screen.
   */
  internal var mReminderEvent: ReminderEvent? = null

  /**
   * Not gated by mIsDelayLoading: each call shows at once and schedules its own close by type.
   * Overlapping calls of one type can therefore be closed by the earlier timer.
   */
  fun sendOtherOpenReminder(type: Int, isShow: Boolean, text: String) {
    val event = ReminderEvent()
    event.index = type
    event.isShow = isShow
    event.text = text
    notifyReminder(event)
    RxTimer().timer(timerDelay, TimeUnit.SECONDS) {
      sendClassEndCloseReminder(type)
    }
  }

  /**
   * Clears and drops the slot cache; registered observers stay attached, and base reminders keep
   * working without per-slot deduplication.
   */
  fun unBinder() {
    mReminderEvents?.clear()
    mReminderEvents = null
  }
}
