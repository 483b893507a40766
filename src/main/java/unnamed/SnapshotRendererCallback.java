/*
 * Forwards renderer callbacks for filter changes, frames and texture creation to a
 * SnapshotGlPictureRecorder. On the first frame it unregisters itself, so later frames no longer
 * reach the recorder through it.
 */
package unnamed;

import android.graphics.SurfaceTexture;

import com.otaliastudios.cameraview.filter.Filter;
import com.otaliastudios.cameraview.picture.SnapshotGlPictureRecorder;
import com.otaliastudios.cameraview.preview.RendererFrameCallback;

public final class SnapshotRendererCallback implements RendererFrameCallback {
    /**
     * Receives every forwarded call; it is fixed at construction.
     */
    public final SnapshotGlPictureRecorder recorder;

    public SnapshotRendererCallback(SnapshotGlPictureRecorder snapshotGlPictureRecorder) {
        this.recorder = snapshotGlPictureRecorder;
    }

    @Override // com.otaliastudios.cameraview.preview.RendererFrameCallback
    public void onRendererFilterChanged(Filter filter) {
        this.recorder.onRendererFilterChanged(filter);
    }

    @Override // com.otaliastudios.cameraview.preview.RendererFrameCallback
    public void onRendererFrame(SurfaceTexture surfaceTexture, int i, float f, float f2) {
        SnapshotGlPictureRecorder snapshotGlPictureRecorder = this.recorder;
        // Only the first frame is needed, so stop listening right away
        snapshotGlPictureRecorder.c.removeRendererFrameCallback(this);
        snapshotGlPictureRecorder.onRendererFrame(surfaceTexture, i, f, f2);
    }

    @Override // com.otaliastudios.cameraview.preview.RendererFrameCallback
    public void onRendererTextureCreated(int i) {
        // Texture creation and filter changes are passed through unchanged, with the same
        // arguments.
        this.recorder.onRendererTextureCreated(i);
    }
}
