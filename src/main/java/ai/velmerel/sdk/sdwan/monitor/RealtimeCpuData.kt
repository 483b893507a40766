/*
 * Gson model of a realtime CPU report; its "d" payload holds min, max, average and median figures
 * for the total and total_self series.
 */
package ai.velmerel.sdk.sdwan.monitor

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class RealtimeCpuData : RealtimeData() {
    @SerializedName("d")
    var data: CpuData? = null

    @Keep
    class CpuData {
        var total: Data? = null

        @SerializedName("total_self")
        var totalSelf: Data? = null
    }

    /**
     * Both series share this type, with non-null Int fields.
     */
    @Keep
    data class Data(
            var min: Int,
            var max: Int,
            var average: Int,
            var median: Int
    )
}
