/*
 * Gson maps the JSON "type" field into type, which stays 0 when absent; toString prints it for
 * logs.
 */
package app.cylania.videoclass.module.signal

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class SignalPrivateChatType {
    @SerializedName("type")
    var type: Int = 0

    override fun toString(): String {
        return "SignalPrivateChatType{type=$type}"
    }
}
