/*
 * Loads an audio processing config from the app's assets and lets callers override it with a
 * forced config. Loading and the three gain/AEC setters are enqueued on a private EventPipeline,
 * so they run in the order that pipeline gives them, not on the caller's thread. Getters and the
 * force setters act at once, so getFinalConf returns null until loading has run, unless a config
 * was forced first. getConfigIntArray flattens a config into the seven ints used downstream.
 */
package ai.velmerel.kit.audio;

import ai.velmerel.kit.config.ConfigManager;
import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.pipline.Pipeline;
import ai.velmerel.sdk.pipline.impl.EventPipeline;
import ai.velmerel.sdk.utils.DeviceManager;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

@Keep
public class AudioProcessConfigManager {
    static String TAG = "AudioProcessCnfMgr";
    private Context context;
    private AudioProcessConfig defCnf;
    AudioProcessConfig forceSpecifiedConf = null;

    public AudioProcessConfigManager(Context context) {
        this.context = context;
        loadDefaultConfig();
    }

    /**
     * Slots: 0 denoise, 1 hardware AEC, 2 record mode, 3 AGC mode, 4 record gain, 5 play gain, 6
     * residual echo detector. Hardware AEC is 1 only when the config asks for it and DeviceManager
     * does not select software AEC for the SoC. Record gain is resolved through ConfigManager from
     * the forced record gain level.
     */
    public static int[] getConfigIntArray(AudioProcessConfig config) {
        int[] base = new int[7];
        base[0] = config.getDenoiseLevel();
        boolean useHardwareAEc = !DeviceManager.INSTANCE.useSoftwareAECBySoc() && config.isHardwareAEC();
        NeuLog.iTag(TAG, "useHardwareAec = %b", useHardwareAEc);
        base[1] = useHardwareAEc ? 1 : 0;
        base[2] = config.getRecordMode();
        base[3] = config.getAgcMode();
        base[5] = config.getForcePlayGainLevel();
        base[6] = config.isResidualEchoDetector() ? 1 : 0;
        base[4] = ConfigManager.INSTANCE.getAudioRecordGainLevel(config.getForceRecordGainLevel());
        return base;
    }

    /**
     * The forced config wins. After loading, unless a config was forced earlier, both fields refer
     * to the same object, so setters change the default as well.
     */
    public AudioProcessConfig getFinalConf() {
        if (forceSpecifiedConf != null) {
            return forceSpecifiedConf;
        }
        return defCnf;
    }

    private AudioProcessConfig getConfigFromAsset(String name) {
        AudioProcessConfig config = null;
        String encodedStr;
        // Lines are joined with no separators and passed, with the trimmed manufacturer, brand and
        // model, to AudioProcessConfig. A missing or unreadable asset is logged and gives null.
        try (InputStream inputStream = context.getAssets().open("audio/" + name);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder decodedBuilder = new StringBuilder();
            String s;
            while ((s = reader.readLine()) != null) {
                decodedBuilder.append(s);
            }
            encodedStr = decodedBuilder.toString();
            config = new AudioProcessConfig(encodedStr, Build.MANUFACTURER.trim(), Build.BRAND.trim(), Build.MODEL.trim());
        } catch (IOException e) {
            NeuLog.wTag(TAG, "asset open error:%s", e);
        }

        return config;
    }

    private void loadDefaultConfig() {
        mPipeline.enqueue(() -> doLoadDefaultConfig(), false);
    }

    private Pipeline mPipeline = new EventPipeline("AudioProcessConfig");

    private void doLoadDefaultConfig() {
        NeuLog.iTag(TAG, "finding config by device:%s or Model:%s or Brand:%s or MANUFACTURER:%s", Build.DEVICE, Build.MODEL, Build.BRAND, Build.MANUFACTURER);
        // The "config.json" asset is only a fallback. If both assets are missing, defCnf stays
        // null.
        defCnf = getConfigFromAsset("default_config");
        if (defCnf == null) {
            defCnf = getConfigFromAsset("config.json");
        }
        if (forceSpecifiedConf == null) {
            forceSpecifiedConf = defCnf;
        }
    }

    // Reads the device-specific asset to its end without parsing it; always returns null.
    private AudioProcessConfig loadFromDbWithDeviceMatch() {
        NeuLog.iTag(TAG, "finding config by device:%s or Model:%s or Brand:%s or MANUFACTURER:%s", Build.DEVICE, Build.MODEL, Build.BRAND, Build.MANUFACTURER);
        // Builds "audio/<brand>_<model>_audio_config.json" from the trimmed build fields.
        String fileName = Build.BRAND.trim() + "_" + Build.MODEL.trim() + "_audio_config.json";
        try (InputStream inputStream = context.getAssets().open("audio/" + fileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            while (reader.readLine() != null) {
            }
        } catch (IOException e) {
            NeuLog.wTag(TAG, "asset open error:%s", e);
            return null;
        }
        return null;
    }

    /**
     * Afterwards getFinalConf falls back to the loaded default.
     */
    public void cleanForceSpecifiedConf() {
        forceSpecifiedConf = null;
    }

    public void setForceSpecifiedConf(AudioProcessConfig forceSpecifiedConf) {
        this.forceSpecifiedConf = forceSpecifiedConf;
    }

    public AudioProcessConfig getForceSpecifiedConf() {
        return forceSpecifiedConf;
    }

    public void setRecordGainLevel(int gainLevel) {
        mPipeline.enqueue(() -> doSetRecordGainLevel(gainLevel), false);
    }

    /**
     * Runs later on the pipeline and changes whichever config getFinalConf returns at that moment.
     */
    private void doSetRecordGainLevel(int gainLevel) {
        getFinalConf().setForceRecordGainLevel(gainLevel);
    }

    public void setPlayGainLevel(int gainLevel) {
        mPipeline.enqueue(() -> doSetPlayGainLevel(gainLevel), false);
    }

    private void doSetPlayGainLevel(int gainLevel) {
        getFinalConf().setForcePlayGainLevel(gainLevel);
    }

    public void setAecMode(int mode) {
        mPipeline.enqueue(() -> doSetAecMode(mode), false);
    }

    private void doSetAecMode(int mode) {
        // Mode 0 turns hardware AEC on, and any other value turns it off.
        getFinalConf().setHardwareAEC(mode == 0);
    }
}
