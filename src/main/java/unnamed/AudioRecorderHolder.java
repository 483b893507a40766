/*
 * Holds one AudioLiveRecorder, created when the class initializes and shared by every caller.
 */
package unnamed;

import ai.velmerel.kit.live.codec.audio.AudioLiveRecorder;

public abstract class AudioRecorderHolder {

    public static final AudioLiveRecorder recorder = new AudioLiveRecorder();

}
