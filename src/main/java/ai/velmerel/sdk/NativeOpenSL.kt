package ai.velmerel.sdk

/**
 * OpenSL ES audio in native-lib: record to a file, play a file, and record-and-play loops. The
 * methods are implemented by the native library.
 */
class NativeOpenSL {

    companion object {
        init {
            System.loadLibrary("native-lib")
        }
    }

    external fun isRecording(): Boolean

    external fun isPlaying(): Boolean

    external fun isRecordingAndPlaying(): Boolean

    external fun startRecording(sampleRate: Int, channels: Int, period: Int, path: String)

    external fun stopRecording()

    external fun playRecording(sampleRate: Int, channels: Int, period: Int, path: String)

    external fun stopPlaying()

    external fun recordAndPlay()

    external fun recordAndPlayPCM(enableProcess: Boolean, enablePlay: Boolean)

    external fun stopRecordingAndPlaying()
}
