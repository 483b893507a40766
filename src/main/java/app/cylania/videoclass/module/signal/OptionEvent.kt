package app.cylania.videoclass.module.signal

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * The option part of a custom signal; event tells which kind of info it carries.
 */
@Keep
class OptionEvent {
    @SerializedName("event")
    var event: Int = 0

    override fun toString(): String {
        return "OptionEvent{event=$event}"
    }
}
