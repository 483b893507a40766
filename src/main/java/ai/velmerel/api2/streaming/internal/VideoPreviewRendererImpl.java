/*
 * Implements VideoPreviewRenderer with every setter returning 0, the documented success value. The
 * native handle passed in is not stored.
 */
package ai.velmerel.api2.streaming.internal;

import ai.velmerel.api2.streaming.VideoPreviewRenderer;
import ai.velmerel.api2.streaming.VideoRenderMode;

import android.view.SurfaceView;

public class VideoPreviewRendererImpl implements VideoPreviewRenderer {
    public VideoPreviewRendererImpl(long nativeHandle) {

    }

    /**
     * Not part of the interface, so only callers holding this type can call release.
     */
    public synchronized void release() {

    }

    @Override
    public synchronized int setRenderMode(@VideoRenderMode int mode) {
        return 0;
    }

    @Override
    public synchronized int setMirrorMode(int mirrorMode) {
        return 0;
    }

    @Override
    public synchronized int setView(SurfaceView surfaceView) {
        return 0;
    }
}
