package app.cylania.videoclass.module.signal

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Whether the seat area is open, as synced with the class data.
 */
@Keep
class SignalSeatArea(@SerializedName("visible") var isVisible: Boolean) {
    override fun toString(): String {
        return "SignalSeatArea{isVisible=$isVisible}"
    }
}
