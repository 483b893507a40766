/*
 * Callbacks to start the reward sound with a count, end it, and apply a cup style.
 */
package app.cylania.videoclass.view.reward;

import app.cylania.widget.dialog.common.setting.PreviewData;

/**
 * <p>音频回调</p>
 *
 */
public interface OnSoundPlayCallback {

    void startSoundPlay(int rewardNum);
    void endSoundPlay();
    void cupAnimationStyle(PreviewData data);
}
