/*
 * Chooses an audio-processing profile for the current device from a JSON list of profiles and
 * exposes its values as mutable fields. The constructor parses the list and picks the most
 * specific entry matching manufacturer, brand and model. It copies each section into the fields,
 * falling back section by section to the entry whose manufacturer is "default". createJson then
 * reports only the fields that differ from that default entry, plus device details, and the result
 * is recorded as a snapshot.
 */
package ai.velmerel.kit.audio

import ai.velmerel.sdk.debug.shotsnap.ShotSnap
import ai.velmerel.sdk.debug.shotsnap.ShotSnapType
import ai.velmerel.sdk.utils.logE
import ai.velmerel.sdk.utils.logI
import android.os.Build
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

@Keep
class AudioProcessConfig(
    configJson: String,
    manufacturer: String,
    brand: String,
    model: String
) {
    private lateinit var mConfig: AudioConfig
    /**
     * Entry whose manufacturer is "default"; it is both the per-section fallback in initParameter
     * and the baseline createJson compares against, so it must be set before either runs.
     */
    private lateinit var mDefaultConfig: AudioConfig

    /**
     * True when the resolved aec mode is 0; createJson writes it back as mode 0 or 1.
     */
    var isHardwareAEC = true
    var isResidualEchoDetector = true //残留回音检测
    var sampleRate = 48000
    var frameMs = 20
    var denoiseLevel = 0
    var recordMode = 0
    var agcMode = 2
    var forceRecordGainLevel = 0
    var forcePlayGainLevel = 0

    init {
        setConfig(configJson, manufacturer, brand, model)
    }

    private fun initParameter(config: AudioConfig) {
        // Each field takes the chosen entry's section if present, else the default entry's; e.g. a
        // matched entry with no agc section still gets agcMode from the default entry.
        denoiseLevel = config.ans?.level ?: mDefaultConfig.ans!!.level
        // Elvis binds tighter than ==, so the resolved mode is what gets compared with 0.
        isHardwareAEC = config.aec?.mode ?: mDefaultConfig.aec!!.mode == 0
        recordMode = config.recorder?.mode ?: mDefaultConfig.recorder!!.mode
        forceRecordGainLevel = config.recorder?.forceRecordGainLevel ?: mDefaultConfig.recorder!!.forceRecordGainLevel
        forcePlayGainLevel = config.player?.forcePlayGainLevel ?: mDefaultConfig.player!!.forcePlayGainLevel
        agcMode = config.agc?.mode ?: mDefaultConfig.agc!!.mode
        isResidualEchoDetector = config.aec?.echoDetect ?: mDefaultConfig.aec!!.echoDetect
        sampleRate = config.basic?.sampleRate ?: mDefaultConfig.basic!!.sampleRate
        frameMs = config.basic?.frameMs ?: mDefaultConfig.basic!!.frameMs
    }

    private fun setConfig(configJson: String, manufacturer: String, brand: String, model: String) {
        try {
            var config: AudioConfig? = null
            var defaultTypeConfig: AudioConfig? = null
            var brandTypeConfig: AudioConfig? = null
            val audioProcessConfigs = Gson().fromJson<List<AudioConfig>>(
                configJson,
                object : TypeToken<List<AudioConfig>>() {

                }.type
            )
            // Later entries overwrite earlier brand-wide and manufacturer-wide matches, but an
            // exact model match stops the loop at once.
            for (audioProcessConfig in audioProcessConfigs) {
                val fcManufacture = audioProcessConfig.device.manufacturer!!.trim()
                // Only the configured strings are trimmed; the device strings are compared exactly
                // as passed in.
                if (manufacturer == fcManufacture) {
                    val fcBrand = audioProcessConfig.device.brand?.trim()
                    // An entry with this manufacturer and no brand is the weakest specific match.
                    if (fcBrand.isNullOrEmpty()) {
                        brandTypeConfig = audioProcessConfig
                    }
                    if (brand == fcBrand) {
                        val fcModel = audioProcessConfig.device.model?.trim()
                        // Same brand but no model gives a brand-wide match.
                        if (fcModel.isNullOrEmpty()) {
                            logI(this, "%s match audio process config by brand:%s", TAG, brand)
                            defaultTypeConfig = audioProcessConfig
                        }
                        if (model == fcModel) {
                            logI(this, "%s match audio process config by MODEL:%s", TAG, model)
                            config = audioProcessConfig
                            break
                        }
                    }
                }
                // 可能找不到model，在没有model的时候，尝试找“default”
                if ("default" == fcManufacture) {
                    mDefaultConfig = audioProcessConfig
                }
            }
            // Priority: exact model, then brand-wide, then manufacturer-wide, then the default
            // entry.
            mConfig = config ?: defaultTypeConfig ?: brandTypeConfig ?: mDefaultConfig
            initParameter(mConfig)
            ShotSnap.record(ShotSnapType.AUDIO_PROCESS_PARAMS, createJson())
        } catch (e: JsonSyntaxException) {
            // Only malformed JSON is caught here; the fields then keep their initial values.
            logE(this, "json error:%s", e)
        }
    }

    fun createJson(): String {
        val config = AudioConfig()
        // Each section is filled only when its values differ from the default entry, otherwise it
        // stays null so Gson omits it; e.g. agcMode 2 against a default agc mode of 2 produces no
        // agc key.
        config.aec = if (isHardwareAEC != (mDefaultConfig.aec!!.mode == 0)
            || isResidualEchoDetector != mDefaultConfig.aec!!.echoDetect
        ) Aec(
            isResidualEchoDetector,
            if (isHardwareAEC) 0 else 1
        ) else null

        config.ans = if (denoiseLevel != mDefaultConfig.ans!!.level) {
            Ans(denoiseLevel)
        } else null
        config.agc = if (agcMode != mDefaultConfig.agc!!.mode) Agc(agcMode) else null

        config.basic = if (sampleRate != mDefaultConfig.basic!!.sampleRate
            || frameMs != mDefaultConfig.basic!!.frameMs
        ) {
            // depth is not tracked by this class, so it is written with Basic's own default of 1.
            Basic(
                frameMs = frameMs,
                sampleRate = sampleRate
            )
        } else null

        config.recorder = if (recordMode != mDefaultConfig.recorder!!.mode
            || forceRecordGainLevel != mDefaultConfig.recorder!!.forceRecordGainLevel
        )
            Recorder(forceRecordGainLevel, recordMode) else null

        config.player = if (forcePlayGainLevel != mDefaultConfig.player!!.forcePlayGainLevel)
            Player(forcePlayGainLevel) else null
        // Device details come from the running device's Build values, not from the constructor
        // arguments.
        config.device = Device(
            Build.CPU_ABI,
            manufacturer = Build.MANUFACTURER,
            brand = Build.BRAND,
            model = Build.MODEL,
            sdk = Build.VERSION.SDK_INT
        )
        return GsonBuilder().create().toJson(config)
    }

    companion object {
        private const val TAG = "AudioProcessConfig"
    }
}
