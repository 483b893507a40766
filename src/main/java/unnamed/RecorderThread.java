package unnamed;

import ai.velmerel.kit.audio.AudioRecorder;

/**
 * The recording thread: runs the native encoding loop of the recorder until native recording stops.
 */
public final class RecorderThread extends Thread {
    private final long nativeObject;
    private final Object recorder;

    public RecorderThread(AudioRecorder owner, long nativeObject, Object recorder) {
        super("AudioRecorder");
        this.nativeObject = nativeObject;
        this.recorder = recorder;
    }

    @Override
    public void run() {
        AudioRecorder.runEncoding(nativeObject, recorder);
    }
}
