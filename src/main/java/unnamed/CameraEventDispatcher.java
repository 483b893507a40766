/*
 * Runnable that delivers one camera event, chosen by the kind passed to the constructor: kinds 0,
 * 1 and 2 tell every listener in view.b.s that video recording has started, that recording has
 * ended or that the camera has closed, kind 3 calls requestLayout on view.b, and any other value
 * reports the picture shutter.
 */
package unnamed;

import com.otaliastudios.cameraview.CameraListener;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CameraEventDispatcher implements Runnable {
    public final int kind;
    public final com.otaliastudios.cameraview.d view;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The list is cast to CopyOnWriteArrayList, so the loop walks a snapshot and is
                // not disturbed if a listener is added or removed during the callbacks.
                for (CameraListener listener : (CopyOnWriteArrayList<CameraListener>) this.view.b.s) {
                    listener.onVideoRecordingStart();
                }
                return;
            case 1:
                for (CameraListener listener : (CopyOnWriteArrayList<CameraListener>) this.view.b.s) {
                    listener.onVideoRecordingEnd();
                }
                return;
            case 2:
                for (CameraListener listener : (CopyOnWriteArrayList<CameraListener>) this.view.b.s) {
                    listener.onCameraClosed();
                }
                return;
            case 3:
                this.view.b.requestLayout();
                return;
            default:
                for (CameraListener listener : (CopyOnWriteArrayList<CameraListener>) this.view.b.s) {
                    listener.onPictureShutter();
                }
                return;
        }
    }

    public CameraEventDispatcher(com.otaliastudios.cameraview.d dVar, int i) {
        this.kind = i;
        this.view = dVar;
    }
}
