/*
 * Turns Android audio focus changes into calls on the AudioFocusHelper's listener and keeps the
 * helper's two transient-loss flags in step, so that a later gain can report what kind of loss
 * came before it.
 */
package ai.velmerel.kit.utils;

import android.media.AudioManager;

public final class AudioFocusChangeDispatcher implements AudioManager.OnAudioFocusChangeListener {

    public final AudioFocusHelper helper;
    public AudioFocusChangeDispatcher(AudioFocusHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Focus codes other than these four fall through with no callback and no change to the
        // flags.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // The flags are passed before they are cleared, so a ducking loss followed by a
                // gain calls onGain with false, true.
                helper.mListener.onGain(helper.mLossTransient, helper.mLossTransientCanDuck);
                helper.mLossTransient = false;
                helper.mLossTransientCanDuck = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                helper.mLossTransientCanDuck = true;
                helper.mListener.onLossTransientCanDuck();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                helper.mLossTransient = true;
                helper.mListener.onLossTransient();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                helper.mListener.onLoss();
                helper.mLossTransient = false;
                helper.mLossTransientCanDuck = false;
                break;
        }
    }
}
