/*
 * Receives encoder output format changes and encoded frames, each frame marked key or not.
 */
package ai.velmerel.kit.live.codec.video;

import android.media.MediaFormat;

public interface OnVideoDataAvailableListener {

    void onFormatChanged(MediaFormat format);

    void onFrame(boolean isKeyFrame, byte[] data);
}
