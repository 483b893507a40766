/*
 * Holds a control message that Gson decodes from short JSON keys, with nested data classes for
 * audio, video, doodle and tracer settings. The companion's create parses a payload string and
 * returns null on any exception. On failure it logs a warning under a tag derived from the
 * companion's class name, cached in a shared map.
 */
package ai.velmerel.kit.control

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.utils.concurrentHashMap

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.velmerel.utils.GsonUtil

import org.json.JSONObject

@Keep
class ControlSignal {

    @SerializedName("id")
    var id: String? = null

    /**
     * When the payload omits them, category, type, timestamp and from keep -1, to and sessionId
     * keep 0, and ttl keeps 60, because Gson fills this no-argument class only from keys that are
     * present.
     */
    @SerializedName("c")
    var category = -1
    @SerializedName("g")
    var type = -1

    @SerializedName("ts")
    var timestamp = -1L

    @SerializedName("f")
    var from = -1L

    @SerializedName("t")
    var to = 0L

    @SerializedName("l")
    var ttl = 60L

    @SerializedName("s")
    var sessionId = 0L

    @SerializedName("i")
    var info: Info? = null

    @SerializedName("o")
    var option: JSONObject? = null

    data class Info(
        @SerializedName("platform")
        var platform: String? = null,
        @SerializedName("version")
        var version: Int = 0,
        @SerializedName("command")
        var command: Int = 0,
        @SerializedName("config")
        var config: Config? = null
    )

    data class Config(
        @SerializedName("change") var change: Int = 0,
        @SerializedName("audio") var audio: AudioConfig? = null,
        @SerializedName("video") var video: VideoConfig? = null,
        @SerializedName("doodle") var doodle: DoodleConfig? = null,
        @SerializedName("tracer") var tracer: TracerConfig? = null
    )

    data class AudioConfig(
        @SerializedName("aecMode") var aecMode: String? = null,
        @SerializedName("ansLevel") var ansLevel: String? = null,
        @SerializedName("agc") var agc: Int = 0,
        @SerializedName("recordGain") var recordGain: Int? = null,
        @SerializedName("playGain") var playGain: Int? = null,
        @SerializedName("playVolume") var playVolume: Int? = null
    )

    data class VideoConfig(
        @SerializedName("camera") var camera: CameraConfig? = null,
        @SerializedName("encoder") var encoderConfig: VideoCodecConfig? = null,
        @SerializedName("decoder") var decoderConfig: VideoCodecConfig? = null,
        @SerializedName("transform") var transform: VideoTransform? = null
    )

    data class DoodleConfig(var placeholder: Int)

    data class TracerConfig(@SerializedName("logSwitch") var logSwitch: Boolean)

    /**
     * An absent camera object in the payload leaves CameraConfig null, so these defaults apply
     * only when the object is present but lacks a key.
     */
    data class CameraConfig(
        @SerializedName("fps") var fps: Int = 10,
        @SerializedName("width") var width: Int = 480,
        @SerializedName("height") var height: Int = 480,
        @SerializedName("resolution") var resolution: Int = 2,
        @SerializedName("mode") var mode: String = "0"
    )

    data class VideoCodecConfig(@SerializedName("name") var name: String? = null)

    data class VideoTransform(
        @SerializedName("previewDegree") var previewDegree: Int = -1,
        @SerializedName("peerDegree") var peerDegree: Int = -1,
        @SerializedName("orientationFlag") var orientationFlag: Int? = null,
        @SerializedName("needSwap") var needSwap: Int
    )

    companion object {

        const val ACTION_SUBMIT_LOG = 10000

        const val ACTION_CONFIG = 10001

        const val CONFIG = 0

        fun create(payload: String): ControlSignal? {
            return try {
                // Malformed or mismatched JSON throws here, and the catch below turns that into
                // null.
                GsonUtil.fromJson(payload, ControlSignal::class.java)
            } catch (e: Exception) {
                // Inside the companion object, javaClass is the companion's class, e.g.
                // "ai.velmerel.kit.control.ControlSignal$Companion", which the steps below reduce
                // to the tag "ControlSignal".
                val name: String = javaClass.name
                // Clearing the whole shared cache once it passes 20000 entries keeps it bounded;
                // this tag is then recomputed and stored again.
                if (concurrentHashMap.size > 20000) {
                    concurrentHashMap.clear()
                }
                // A cache miss gives null and triggers the computation below; a hit skips the
                // string work.
                var tag = concurrentHashMap[name] as String?
                if (tag == null) {
                    // Log tag is the simple class name: text after the last '.' up to the first '$'
                    val dot = name.lastIndexOf(".")
                    // Starting the '$' search at the last dot ignores any '$' earlier in the
                    // package part; with no dot it scans from index 0.
                    val dollar = name.indexOf("\$", if (dot < 0) 0 else dot)
                    // For "a.b.ControlSignal$Companion", dot is 9 and dollar is 23, so
                    // substring(10, 23) gives "ControlSignal". The full name is used only when
                    // neither character is found past index 0.
                    tag = if (dot <= 0 && dollar <= 0) {
                        name
                    } else {
                        name.substring(if (dot < 0) 0 else dot + 1, if (dollar < 0) name.length else dollar)
                    }
                    concurrentHashMap[name] = tag
                }
                NeuLog.wTag(tag, "create control signal failed %s", e)
                // Returning null tells callers that parsing failed; the exception is not rethrown.
                null
            }
        }
    }

}
