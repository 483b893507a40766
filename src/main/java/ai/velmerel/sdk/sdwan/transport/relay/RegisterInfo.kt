/*
 * Carries relay registration data, serialised whole to JSON bytes by toJsonData, which logs a copy
 * without auth.
 */
package ai.velmerel.sdk.sdwan.transport.relay

import ai.velmerel.sdk.sdwan.entity.AuthInfo
import android.util.Log
import androidx.annotation.Keep
import com.velmerel.utils.GsonUtil

@Keep
data class RegisterInfo(val seq: Int, val innerIp: String, val pnum: Int, var relayList: ArrayList<String>? = null, var auth: AuthInfo? = null) {
    fun toJsonData(): ByteArray {
        // The returned bytes still include auth.
        val str = GsonUtil.toJson(this)
        //auth data is left out of the log
        Log.d("security", "turn register info = " + GsonUtil.toJson(copy(auth = null)))
        return str.toByteArray()
    }
}
