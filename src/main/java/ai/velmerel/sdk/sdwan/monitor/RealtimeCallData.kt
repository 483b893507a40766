/*
 * Adds a success flag and a join time to RealtimeData, which Gson writes under the short keys r
 * and c.
 */
package ai.velmerel.sdk.sdwan.monitor

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class RealtimeCallData : RealtimeData() {

    @SerializedName("r")
    var isSucceed = false

    @SerializedName("c")
    var joinedTime = 0L
}
