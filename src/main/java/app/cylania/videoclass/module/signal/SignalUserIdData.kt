/*
 * Gson-mapped holder of the JSON "uid" string, which toString prints in quotes for logging.
 */
package app.cylania.videoclass.module.signal

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class SignalUserIdData(@SerializedName("uid") var uid: String) {
    override fun toString(): String {
        return "SignalUserIdData{uid='$uid'}"
    }
}
