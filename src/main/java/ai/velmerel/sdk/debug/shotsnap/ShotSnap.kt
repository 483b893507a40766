/*
 * Keeps the latest value for each ShotSnapType, forwards each change to Tracker.trackShotSnap and
 * can log every current value joined by "&". After mark is called for a key, the next recorded
 * value for that key that differs from the stored one as a string gets " execute by app" appended,
 * and the mark is then cleared. Every member is synchronized on the object, so records and
 * markedKeys are only touched under that lock.
 */
package ai.velmerel.sdk.debug.shotsnap

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.debug.ShotSnapData
import ai.velmerel.sdk.debug.tracker.Tracker
import ai.velmerel.sdk.utils.RecycleStringBuilder

object ShotSnap {

    private val markedKeys = mutableSetOf<ShotSnapType>()
    /**
     * Starts with one SESSION_ID entry, so printAll has something to print until
     * remove(SESSION_ID) drops it.
     */
    private val records = mutableListOf(
        ShotSnapData(ShotSnapType.SESSION_ID, "未开启通话")
    )

    @Synchronized
    @JvmStatic
    fun mark(key: ShotSnapType) {
        markedKeys.add(key)
    }

    @Synchronized
    @JvmStatic
    fun printAll() {
        val builder = RecycleStringBuilder.obtain()
        records.forEachIndexed { index, log ->
            if (index != 0) {
                builder.append("&")
            }
            builder.append(log.toString())
        }
        val content = builder.toString()
        builder.recycle()
        NeuLog.iTag(
            "ShotSnap", content
        )
    }

    @Synchronized
    @JvmStatic
    fun record(key: ShotSnapType, value: Any?) {

        val oldData = records.find { it.key == key }
        // This check uses equals. The string check below also stops values that differ only in
        // type, such as Int 1 and String "1".
        if (oldData == null || oldData.value != value) {
            // Null counts as "NULL" here. A new key has no old string, so a pending mark is used
            // up on its first record.
            var newValue = if (markedKeys.contains(key) && oldData?.value?.toString() != (value ?: "NULL").toString()) {
                markedKeys.remove(key)
                "$value  execute by app"
            } else value

            val data = if (oldData == null) {
                ShotSnapData(key, newValue ?: "NULL").also { data ->
                    records.add(data)
                }
            } else {
                // An existing entry whose string form matches the new value returns here without
                // tracking.
                if (oldData.value.toString() == (value ?: "NULL").toString()) {
                    return
                }
                // A marked update stores the suffixed string. So after "2  execute by app" is
                // stored, a later record(key, 2) differs as a string and is stored and tracked
                // again.
                oldData.value = newValue ?: "NULL"
                oldData
            }

            // Reached only when an entry was added or its value replaced.
            Tracker.trackShotSnap(
                key.type, data.toString().toByteArray()
            )
        }

    }

    @Synchronized
    @JvmStatic
    fun remove(key: ShotSnapType) {
        val oldData = records.find { it.key == key }
        if (oldData != null) {
            records.remove(oldData)
        }
    }
}
