/*
 * Tracks running time across start and stop calls and sums the positive values passed to add.
 * calculate turns the current window into a sum per elapsed millisecond, appends that rate to
 * catonRates and resets both totals.
 */
package ai.velmerel.sdk.sdwan.monitor

class ScheduleStreamNum(private val limit: Long) : StreamNum() {
    var startTime: Long = System.currentTimeMillis()
    private var catonSum: Double = 0.0
    val catonRates: ArrayList<Double> = arrayListOf()

    private var resumeTime: Long = 0
    private var elapsedMillis: Long = 0
    var isWorking = false

    fun start() {
        isWorking = true
        if (0L == resumeTime) {
            resumeTime = System.currentTimeMillis()
        } else {
            val now = System.currentTimeMillis()
            synchronized(this) { elapsedMillis += now - resumeTime }
            resumeTime = now
        }
    }

    fun stop() {
        isWorking = false
        if (0L != resumeTime) {
            synchronized(this) { elapsedMillis += System.currentTimeMillis() - resumeTime }
        }
        resumeTime = 0
    }

    override fun add(num: Double) {
        super.add(num)
        synchronized(this) {
            if (num > 0) {
                catonSum += num
            }
        }
    }

    fun calculate() {
        synchronized(this) {
            // Sums below the limit count as no caton at all
            val rate = if (catonSum >= limit) {
                // For example, a sum of 500 over 10000 ms gives 0.05. elapsedMillis grows only in
                // start and stop, so a mid-run calculate leaves out the current stretch.
                catonSum / elapsedMillis
            } else {
                0.0
            }
            elapsedMillis = 0
            catonSum = 0.0
            catonRates.add(rate)
        }
    }
}
