package unnamed;

import android.util.Size;

import ai.velmerel.kit.video.YCKVideoCapture;
import ai.velmerel.kit.video.view.BaseTextureView;

/**
 * Applies the camera preview transform to the preview view on the UI thread (kind 3).
 */
public final class ViewActionRunnable implements Runnable {
    private final YCKVideoCapture capture;
    private final BaseTextureView view;
    private final int kind;
    private final Size size;

    public ViewActionRunnable(YCKVideoCapture capture, BaseTextureView view, int kind, Size size) {
        this.capture = capture;
        this.view = view;
        this.kind = kind;
        this.size = size;
    }

    @Override
    public void run() {
        capture.configureTransform1(view, size);
    }
}
