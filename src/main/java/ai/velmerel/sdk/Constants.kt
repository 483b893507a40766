/*
 * Holds the audio format values and the file paths the SDK uses. All four paths share one folder
 * under external storage and differ only in file name. Each path is built once, on first access to
 * the object, from the storage directory reported then.
 */
package ai.velmerel.sdk

import android.os.Environment

import java.io.File

object Constants {

    /**
     * Mono audio at 48000 samples per second.
     */
    const val CHANNELS = 1
    const val SAMPLERATE = 48000
    const val PERIOD_TIME = 20

    /**
     * Only the bare names are private; callers use the full paths below.
     */
    private const val DEFAULT_TEST_FILE = "test_pcm.pcm"
    private const val RECORD_OPUS_FILE = "recorder.ops"
    private const val RECORD_PCM_FILE = "recorder.pcm"
    private const val DECODE_OPUS_FILE = "recorderDecoded.pcm"

    /**
     * Joined with File.separator, so the path suits the running platform.
     */
    val DEFAULT_PCM_FILE_PATH =
        Environment.getExternalStorageDirectory().toString() + File.separator + "ycsdk" +
                File.separator + "recorder_file" + File.separator + DEFAULT_TEST_FILE
    val RECORD_OPUS_PATH =
        Environment.getExternalStorageDirectory().toString() + File.separator + "ycsdk" +
                File.separator + "recorder_file" + File.separator + RECORD_OPUS_FILE
    val DECODE_OPUS_PATH =
        Environment.getExternalStorageDirectory().toString() + File.separator + "ycsdk" +
                File.separator + "recorder_file" + File.separator + DECODE_OPUS_FILE
    val AUDIO_RECORD_PATH =
        Environment.getExternalStorageDirectory().toString() + File.separator + "ycsdk" +
                File.separator + "recorder_file" + File.separator + RECORD_PCM_FILE
}
