/*
 * Collects Int counts that callers add through Item.addValue into per-interval totals, and hands
 * them to a callback on a fixed delay. setCallback queues the first MetrixTask on the pipeline.
 * tick then closes the current interval of all three items, calls the callback and queues the next
 * task with the same interval. Each Item keeps one running total, and measure moves that total
 * into a measures list that every replacement item shares.
 */
package ai.velmerel.kit.live.utils

import ai.velmerel.sdk.pipline.Pipeline
import ai.velmerel.sdk.utils.logI

import java.io.Closeable
import java.util.LinkedList

import unnamed.MetrixTask

open class Metrix(val pipeline: Pipeline) : Closeable {

    var codecIn:Item<Int> = FrameRate()

    var codecOut:Item<Int> = FrameRate()

    private var callback: Callback? = null

    private var interval: Long = 10000L

    var bitrate:Item<Int> = Bitrate()

    var running: Boolean = false

    // measures all items, reports them and schedules the next measurement
    fun tick() {
        // Nothing is measured or scheduled while running is false, which close sets under this
        // object's lock.
        if(!running){
            return
        }
        // measure may return a new item, so each field must be reassigned. An item that counted
        // nothing in this interval is kept as it is and adds no entry.
        codecIn = codecIn.measure()
        codecOut = codecOut.measure()
        bitrate = bitrate.measure()

        val callback = this.callback
        if(callback != null){
            callback.onMeasure(this)
        }

        val hw = MetrixTask(this,1)
        pipeline.enqueueDelay(hw, interval)
    }

    override fun close() {
        synchronized(this){
            running = false
        }
        pipeline.quit()
    }

    fun reset(){
        codecIn.reset()
        codecOut.reset()
        bitrate.reset()
    }

    /**
     * Logs the counts of the interval just measured: frames into and out of the codec and bytes
     * out (0 when nothing was counted yet).
     */
    fun report() {
        logI(
            "codecIn=%d, codecOut=%d, bitrate=%d",
            codecIn.lastMeasure() ?: 0,
            codecOut.lastMeasure() ?: 0,
            bitrate.lastMeasure() ?: 0
        )
    }

    /**
     * The interval applies to every later tick as well. When running is already true, only the
     * callback and interval change and no extra task is queued.
     */
    fun setCallback(callback: Callback, interval: Long) {
        this.callback = callback
        this.interval = interval
        if(running){
            return
        }
        val hw = MetrixTask(this,0)
        // first call
        pipeline.enqueueDelay(hw,interval)
    }

    fun interface Callback {
        fun onMeasure(metrix: Metrix)
    }

    abstract class Item<T>{

        private var current: T? = null

        var measures: LinkedList<T> = LinkedList<T>()

        abstract fun addValue(current: T?,added:T):T

        fun addValue(value: T) {
            current = addValue(current,value)
        }

        fun lastMeasure():T?{
            return measures.lastOrNull()
        }

        /**
         * Example: after addValue(3) and addValue(4), current is 7. measure appends 7 and returns
         * a fresh item whose current is null and which holds the same list, so lastMeasure reports
         * 7 until the next interval is closed.
         */
        fun measure():Item<T>{
            val t = current ?: return this
            measures.add(t)
            return createItem().also {
                it.measures = measures
            }
        }

        abstract fun createItem():Item<T>

        fun reset(){
            measures.clear()
            current = null
        }
    }

    class FrameRate: Item<Int>(){
        override fun createItem(): Item<Int> {
            return FrameRate()
        }
        override fun addValue(current: Int?,added: Int): Int {
            return if(current != null){
                current + added
            }else{
                added
            }
        }
    }

    class Bitrate: Item<Int>(){

        override fun createItem(): Item<Int> {
            return Bitrate()
        }

        override fun addValue(current: Int?,added: Int): Int {
            return if(current != null){
                current + added
            }else{
                added
            }
        }
    }
}
