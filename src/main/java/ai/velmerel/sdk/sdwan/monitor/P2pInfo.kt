/*
 * Collects P2P usage figures: unused intervals, used durations, a relay start time, rates and
 * members whose tunnel failed. toJSONObject writes them under the same keys as the SerializedName
 * annotations, and computes usageTimeRatio at that moment. toString serializes the fields with
 * Gson instead. Several property names differ from their keys, so a key change has to be made in
 * both the annotation and toJSONObject.
 */
package ai.velmerel.sdk.sdwan.monitor

import android.util.Log

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.velmerel.utils.GsonUtil

import org.json.JSONArray
import org.json.JSONObject

@Keep
class P2pInfo {
    @SerializedName("interval")
    var interval: ArrayList<Long> = ArrayList()

    @SerializedName("duration")
    var duration: ArrayList<Long> = ArrayList()

    @SerializedName("isRelayBeginTime")
    var isRelayBeginTime: Long = -1

    @SerializedName("usageTimeRatio")
    var usageTimeRatio = 0

    @SerializedName("tracficInRate")
    var trafficInRate = 0

    @SerializedName("setRate")
    var p2pEnabledRatio = 0

    @SerializedName("unsuccessfulList")
    var failedList: ArrayList<Long> = ArrayList()

    /**
     * An empty list is left out of the JSON entirely rather than written as an empty array.
     */
    private fun generateArray(parent: JSONObject, key: String, list: List<Long>) {
        if (list.isNotEmpty()) {
            val jsonArray = JSONArray()
            list.forEach { jsonArray.put(it) }
            parent.put(key, jsonArray)
        }
    }

    fun addTunnelFailedMember(member: Long) {
        // Linear check keeps each member at most once.
        if (!failedList.contains(member)) {
            failedList.add(member)
        }
    }

    fun addUnUsedTime(unused: Long) {
        interval.add(unused)
    }

    fun addUsedTime(usedTime: Long) {
        duration.add(usedTime)
    }

    /**
     * Returns the unused share of total time as a truncated percent, ignoring entries that are
     * zero or negative. For example, interval [30, -5] and duration [90] give 30 / 120 = 25.
     */
    private fun getUsageRatio(): Int {
        val unUsedTime = interval.filter { it > 0 }.sum()
        val usedTime = duration.filter { it > 0 }.sum()
        val total = usedTime + unUsedTime;
        var ratio = if (0L == total) 0 else ((unUsedTime.toFloat() / total) * 100).toInt()
        Log.d(
            "monitor",
            "p2p usage ratio = $ratio,interval = $interval,duration = $duration"
        )
        return ratio;
    }

    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        generateArray(jsonObject, "interval", interval)
        generateArray(jsonObject, "duration", duration)
        jsonObject.put("isRelayBeginTime", isRelayBeginTime)
        // Stores the ratio back on the field, so a later toString reflects it.
        this.usageTimeRatio = this.getUsageRatio()
        jsonObject.put("usageTimeRatio", this.usageTimeRatio)
        jsonObject.put("tracficInRate", trafficInRate)
        jsonObject.put("setRate", p2pEnabledRatio)
        generateArray(jsonObject, "unsuccessfulList", failedList)
        return jsonObject
    }

    override fun toString(): String {
        return GsonUtil.toJson(this)
    }

}
