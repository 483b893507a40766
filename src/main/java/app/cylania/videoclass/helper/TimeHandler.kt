/*
 * Drives a per-second class clock. init compares the server time with the class start, picks a
 * ClassState and a countdown, and starts an RxTimer. EventHandler.handleMessage does one tick on
 * the main thread: it lowers countdownSeconds by one, pings interval listeners through
 * cleanListener, moves QUICK_START to SATRTING, and reports start, delay, last-five-minute,
 * last-minute and end events to classStateCallback. All state lives on the single lazily created
 * instance. Set the callback before init so init's first state reaches it; stop drops the
 * callback, so it must be set again before the next init.
 */
package app.cylania.videoclass.helper

import ai.velmerel.sdk.api.NeuApi

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message

import app.cylania.utils.LogUtils
import app.cylania.videoclass.helper.interf.TimeData
import app.cylania.videoclass.view.timer.ClassState
import app.cylania.videoclass.view.timer.OnClassStateCallback
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.videoclass.view.timer.TimeUtils
import unnamed.EventDispatcher

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit

import kotlin.math.abs

class TimeHandler {
    /** Object for class status callback (start, delay, end, etc.) */
    var classStateCallback: OnClassStateCallback? = null

    private var timer: RxTimer? = null
    /**
     * Class length in seconds, as passed to init.
     */
    var classDuration: Long = 0
    /**
     * Meaning follows classState: seconds until the start before the class, seconds until the end
     * while SATRTING as set by init, and a negative count of seconds past the end in DELAY.
     */
    var countdownSeconds = 0L
    var classState: ClassState = ClassState.NO_START
    /**
     * These once-only flags for edge events are reset only by stop, not by init.
     */
    var mIsClassEndLastFiveMinutes:Boolean = false
    var mIsClassEndLastMinutes:Boolean = false
    var mIsDelay:Boolean = false
    var mIsDelayLastMinutes:Boolean = false
    /**
     * Defaults in seconds; init overwrites both from its millisecond arguments, e.g. readyTime
     * 1200000 gives 1200.
     */
    var readySeconds = 1200L
    var extraSeconds = 1000L
    val mCountDownFiveMinute: Int = 300
    val mCountDownLastMinute: Int = 60
    /**
     * The set keeps each listener once, and iteration works on a snapshot, so a removal during a
     * tick does not disturb the loop; listenerData holds each listener's interval, tick count and
     * intent.
     */
    val listeners = CopyOnWriteArraySet<OnTimeIntervalListener>()
    val listenerData = HashMap<OnTimeIntervalListener, TimeData?>()


    /**
     *  Class start timer
     *
     * @param openClassTime Opening/start time
     * @param classLong Class duration. Unit: seconds
     * @param readyTime Readiness phase duration. Unit: milliseconds
     * @param extraTime Additional timing phase after the class. Unit: milliseconds
     */
    fun init(openClassTime: String, classLong: Long, readyTime: Long, extraTime: Long) {
        val serverCurrent = TimeUtils.getCurrentTime(NeuApi.account().serverTime)
        classDuration = classLong
        // Integer division drops leftover milliseconds, so 1500 ms of ready time becomes 1 s.
        readySeconds = readyTime / 1000
        extraSeconds = extraTime / 1000

        LogUtils.i(
            "TimeHandler",
            "compareTimeGetState openClassTime: " +
                    openClassTime + ", classLong: " + classLong + ", readyTime: " + readyTime +
                    ", extraTime: " + extraTime
        )

        // Calculate time difference between current server time and class start time
        val differenceDay = TimeUtils.dateDiff(serverCurrent, openClassTime, "yyyy-MM-dd HH:mm:ss")
        LogUtils.i("TimeHandler", "compareTimeGetState currentTime: $serverCurrent, differenceDay: $differenceDay")
        if (differenceDay != null) {
            countdownSeconds = differenceDay.differenceSecond

            //  Compare current server time with class start time
            if (countdownSeconds>0) {
                // A positive difference means the class has not begun: with readySeconds 1200, a
                // difference of 1500 gives NO_START and 600 gives QUICK_START.
                if (countdownSeconds > readySeconds) {
                    classState = ClassState.NO_START
                    classStateCallback?.onClassNoStart()
                }
                else {
                    classState = ClassState.QUICK_START
                    classStateCallback?.onClassPrepare()
                    // Keep the time remaining until the start
                    countdownSeconds = differenceDay.differenceSecond
                }
            }

            // Exactly zero is the start second itself, and countdownSeconds stays 0.
            if (countdownSeconds == 0L) {
                classState = ClassState.SATRTING
                classStateCallback?.onClassStart()
            }

            if (countdownSeconds<0) {
                // A negative value means the class began abs(countdownSeconds) seconds ago. With
                // classDuration 2700 and extraSeconds 1000, -1000 gives SATRTING with 1700 left,
                // -3000 gives DELAY with countdown -300, and -4000 (1300 past the end) gives END.
                if (abs(countdownSeconds) > classDuration) {
                    if (abs(countdownSeconds) - classDuration < extraSeconds) {
                        classState = ClassState.DELAY
                        // Convert time since start into time past the class end
                        countdownSeconds = 0 - (abs(countdownSeconds)-classDuration)
                        classStateCallback?.onClassDelay()
                    }
                    else {
                        classState = ClassState.END
                        classStateCallback?.onClassEnd()
                    }
                }
                else {
                    classState = ClassState.SATRTING
                    // Convert time since start into time remaining until the class end
                    countdownSeconds = classDuration - abs(countdownSeconds)
                    classStateCallback?.onClassStartIng()
                }
            }

            // The timer is reused across init calls, so a second init without stop calls interval
            // on the existing timer.
            if (timer == null){
                timer = RxTimer()
            }

            timer?.interval(
                1, TimeUnit.SECONDS, EventDispatcher(this, 20)
            )
        } else {
            // A null difference leaves countdownSeconds and the timer untouched and reports no
            // callback.
            classState = ClassState.ERROR
        }
    }

    /**
     *  Add class timer status callback
     */
    fun setOnClassStateCallback(classStateCallback: OnClassStateCallback) {
        this.classStateCallback = classStateCallback
    }

    /**
     *  Stops the class timer
     */
    fun stop() {
        // Setting timer to null also makes any later handleMessage return early.
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
        if (classStateCallback != null) {
            classStateCallback = null
        }

        mIsClassEndLastFiveMinutes = false
        mIsClassEndLastMinutes = false
        mIsDelay = false
        mIsDelayLastMinutes = false
        listeners.clear()
        listenerData.clear()
    }

    /**
     * One tick of the class clock: the countdown moves on by one second.
     */
    private class CountDown(val timeRemaining: Long)

    /**
     * Returns the next tick's remaining time, one lower, e.g. 10 gives 9; the value may go below
     * zero.
     */
    private fun incrCountDown(countdownSeconds: Long) = CountDown(countdownSeconds - 1)

    private class EventHandler(classTime:TimeHandler?) : Handler(Looper.getMainLooper()) {
        // Weak reference to the timer owner to avoid memory leaks
        private val weak:WeakReference<TimeHandler?> = WeakReference<TimeHandler?>(classTime)
        // Override handleMessage to handle message, which runs in main thread, rather than work thread
        override fun handleMessage(msg: Message) {
            // Returns early if the owner has been collected or stop has cleared the timer, so late
            // messages do nothing.
            val instance:TimeHandler? = weak.get()
            if (instance == null) { return }
            if (instance.timer == null) { return }
            val current = instance.incrCountDown(instance.countdownSeconds)

            if (current == null) { return }

            instance.countdownSeconds = current.timeRemaining

            // Listeners are pinged before the state logic, once per tick in every state, including
            // NO_START and END.
            instance.cleanListener()

            when (instance.classState) {
                ClassState.QUICK_START -> {
                    instance.classStateCallback?.onClassPrepare()
                    if (current.timeRemaining<60){
                        instance.classStateCallback?.onClassStartIng()
                        instance.classState = ClassState.SATRTING
                    }
                }
                ClassState.SATRTING -> {
                    instance.classStateCallback?.onClassStart()
                }
                //class delay
                ClassState.DELAY -> {
                    instance.classStateCallback?.onClassDelay()
                    if(current.timeRemaining < instance.mCountDownLastMinute){
                        // The flag records that the last minute was reached. onDelayTimeLastMinute still fires
                        // on every tick below 60 s.
                        if (!instance.mIsDelayLastMinutes) {
                            instance.mIsDelayLastMinutes = true
                            instance.classStateCallback?.onDelayTimeLastMinute(current.timeRemaining)
                        }
                        instance.classStateCallback?.onDelayTimeLastMinute(current.timeRemaining)
                    }

                }
                else -> {
                    // No class
                }
            }

            if (instance.classDuration >=0){
                // A class of 300 s or less uses its whole length as the window. For example, with
                // classDuration 200, onDistanceClassEndLastFiveMinutes fires whenever fewer than 200 s remain.
                if (instance.classDuration<instance.mCountDownFiveMinute+1){
                    //5minutes countdown
                    if (instance.classState ==  ClassState.SATRTING &&
                        current.timeRemaining< instance.classDuration){
                        instance.classStateCallback?.onDistanceClassEndLastFiveMinutes(current.timeRemaining)
                    }
                }
                else{
                    //5minutes countdown
                    if (instance.classState ==  ClassState.SATRTING &&
                        current.timeRemaining  < instance.mCountDownFiveMinute){
                        // The flag marks that the five-minute mark was reached; the unconditional
                        // call below still fires on each SATRTING tick under 300 s.
                        if (!instance.mIsClassEndLastFiveMinutes) {
                            instance.mIsClassEndLastFiveMinutes = true
                            instance.classStateCallback?.onDistanceClassEndLastFiveMinutes(current.timeRemaining)
                        }
                        instance.classStateCallback?.onDistanceClassEndLastFiveMinutes(current.timeRemaining)
                    }

                }

                // The last minute uses the same scheme: a class of 60 s or less uses its whole
                // length as the window, e.g. classDuration 45 reports on every SATRTING tick below
                // 45 s, with no once-only flag.
                if (instance.classDuration<instance.mCountDownLastMinute+1){
                    //last 60s countdown
                    if (instance.classState ==  ClassState.SATRTING &&
                        current.timeRemaining< instance.classDuration ){
                        instance.classStateCallback?.onDistanceClassEndLastMinute(current.timeRemaining)
                    }
                }
                else{
                    //last 60s countdown
                    if (instance.classState ==  ClassState.SATRTING &&
                        current.timeRemaining< instance.mCountDownLastMinute){
                        // The flag marks that the last minute was reached; the call below still
                        // fires on each SATRTING tick under 60 s.
                        if (!instance.mIsClassEndLastMinutes) {
                            instance.mIsClassEndLastMinutes = true
                            instance.classStateCallback?.onDistanceClassEndLastMinute(current.timeRemaining)
                        }
                        instance.classStateCallback?.onDistanceClassEndLastMinute(current.timeRemaining)

                    }
                }
            }

            // Class ends once the extra time after the class has run out
            if (current.timeRemaining < -instance.extraSeconds) {
                // With extraSeconds 1000 this trips once the countdown drops to -1001; the check
                // ignores classState, so onClassEnd repeats on each later tick until stop.
                instance.classState = ClassState.END
                instance.classStateCallback?.onClassEnd()
            }
        }
    }

    private fun cleanListener() {
        // Runs under the instance lock while each listener's tick count is stepped.
        synchronized(this) {
            listeners.forEach {
                val time = listenerData[it] ?: TimeData()

                // index starts at 0, so a listener fires on its first tick and then every interval
                // ticks: interval 5 fires on ticks 1, 6 and 11. An interval of 0 makes the
                // remainder throw ArithmeticException.
                if (time.index % time.interval == 0L) it.onInterval(time.intent)
                time.index++

                listenerData[it] = time
            }
        }
    }

    fun addListener(
        interval: Long, intent: Intent?,
        onTimeIntervalListener: OnTimeIntervalListener
    ) {
        // Adding an existing listener again reuses its TimeData but resets index to 0, so it fires
        // on the next tick.
        val time = listenerData[onTimeIntervalListener] ?: TimeData()

        time.onTimeIntervalListener = onTimeIntervalListener
        time.interval = interval
        time.index = 0
        time.intent = intent

        listenerData[onTimeIntervalListener] = time
        listeners.add(onTimeIntervalListener)
    }

    fun addListener(onTimeIntervalListener: OnTimeIntervalListener) {
        // Interval 1 fires on every tick, with no intent.
        addListener(1L, null, onTimeIntervalListener)
    }

    fun removeListener(onTimeIntervalListener: OnTimeIntervalListener) {
        // Removing from both keeps listeners and listenerData in step.
        listeners.remove(onTimeIntervalListener)
        listenerData.remove(onTimeIntervalListener)
    }

    companion object {
        @JvmName("obtainInstance")
        fun getInstance(): TimeHandler = instance

        /**
         * Created once, on first access, under a lock; getInstance returns that same object and is
         * seen from Java as obtainInstance.
         */
        val instance: TimeHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TimeHandler()
        }
    }
    /**
     * Implemented by callers of addListener; it receives the intent stored for it, or null.
     */
    fun interface OnTimeIntervalListener {
        fun onInterval(intent: Intent?)
    }
}
