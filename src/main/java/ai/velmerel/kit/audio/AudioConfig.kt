/*
 * Gson-mapped audio configuration that groups sub-settings under JSON keys. Every section defaults
 * to null except device, which defaults to a fresh Device, so callers should null-check the
 * others.
 */
package ai.velmerel.kit.audio

import com.google.gson.annotations.SerializedName

data class AudioConfig(

    @SerializedName("aec")
    var aec: Aec? = null,

    @SerializedName("agc")
    var agc: Agc? = null,

    @SerializedName("ans")
    var ans: Ans? = null,

    @SerializedName("basic")
    var basic: Basic? = null,

    @SerializedName("codec")
    var codec: Codec? = null,

    @SerializedName("device")
    var device: Device = Device(),

    @SerializedName("player")
    var player: Player? = null,

    @SerializedName("recorder")
    var recorder: Recorder? = null
)
