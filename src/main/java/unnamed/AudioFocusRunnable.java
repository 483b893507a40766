/*
 * A posted task that tells an audio engine's state callback about a focus change. If the engine
 * has no state callback, the run does nothing.
 */
package unnamed;

import ai.velmerel.kit.audio.AudioEngine;
import ai.velmerel.kit.audio.AudioFocusListener;

public final class AudioFocusRunnable implements Runnable {
    public final AudioFocusListener engineHolder;
    public final int kind;

    public AudioFocusRunnable(AudioFocusListener audioFocusListener, int kind) {
        this.kind = kind;
        this.engineHolder = audioFocusListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        // kind only picks a branch, and all three branches run the same steps, so every kind gives
        // the same call.
        switch (this.kind) {
            case 0:
                AudioEngine audioEngine = this.engineHolder.engine;
                if (AudioEngine.getStateCallback(audioEngine) != null) {
                    // The first argument is the negation of isFocusGain and the second is always
                    // false. For example, if isFocusGain is true the callback gets (false, false);
                    // if it is false, (true, false).
                    AudioEngine.getStateCallback(audioEngine).onAudioFocusChanged(!AudioEngine.isFocusGain(audioEngine), false);
                    return;
                }
                return;
            case 1:
                AudioEngine audioEngine2 = this.engineHolder.engine;
                if (AudioEngine.getStateCallback(audioEngine2) != null) {
                    AudioEngine.getStateCallback(audioEngine2).onAudioFocusChanged(!AudioEngine.isFocusGain(audioEngine2), false);
                    return;
                }
                return;
            default:
                AudioEngine audioEngine3 = this.engineHolder.engine;
                if (AudioEngine.getStateCallback(audioEngine3) != null) {
                    AudioEngine.getStateCallback(audioEngine3).onAudioFocusChanged(!AudioEngine.isFocusGain(audioEngine3), false);
                    return;
                }
                return;
        }
    }
}
