/*
 * Wraps a list under the JSON key uids, starting as an empty mutable list.
 */
package app.cylania.videoclass.module.signal

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class SignalPrivateChatUids {
    @SerializedName("uids")
    var uids: MutableList<Long> = ArrayList()
}
