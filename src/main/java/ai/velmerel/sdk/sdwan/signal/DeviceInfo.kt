/*
 * Describes the local device and app for signalling; Gson writes annotated fields under their
 * short JSON keys. Device name, OS, SDK level and app name and version are filled at construction
 * from Build and AppUtils, so constructing one needs App's context to be available.
 */
package ai.velmerel.sdk.sdwan.signal

import ai.velmerel.sdk.sdwan.entity.AuthInfo
import ai.velmerel.sdk.utils.AppUtils
import android.os.Build
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.velmerel.base.App

@Keep
class DeviceInfo {
    @SerializedName("auth")
    var auth: AuthInfo? = null
    /**
     * ckeyId, heartbeat and ret have no SerializedName, so Gson uses these property names as keys.
     */
    var ckeyId = 0
    var heartbeat: Boolean? = null
    var ret: Int? = null

    /**
     * Brand and model joined by one space.
     */
    @SerializedName("dev")
    var name = Build.BRAND + " " + Build.MODEL

    @SerializedName("devOS")
    var os = "Android"

    @SerializedName("devVer")
    var version = Build.VERSION.SDK_INT.toString()

    @SerializedName("app")
    var appName: String = AppUtils.getAppName(App.getAppContext())

    @SerializedName("appVer")
    var appVersion: String = AppUtils.getAppVersion(App.getAppContext())

    @SerializedName("rid")
    var rid: Long = 0

    @SerializedName("uuid")
    var uuid: String? = null

    override fun toString(): String {
        return "DeviceInfo(auth=$auth, ret=$ret, ckeyId=$ckeyId, heartbeat=$heartbeat, name='$name', os='$os', version='$version', appName='$appName', appVersion='$appVersion', rid=$rid, uuid=$uuid)"
    }
}
