/*
 * Callable that runs one CameraEngine lifecycle step picked by taskId. 0 starts the preview, 1
 * stops it, 2 stops the engine, 3 starts binding, and any other id stops binding.
 */
package unnamed;

import com.google.android.gms.tasks.Tasks;
import com.otaliastudios.cameraview.engine.CameraEngine;

import java.util.concurrent.Callable;

public final class CameraEngineTask implements Callable {
    public final CameraEngine engine;
    public final int taskId;

    public CameraEngineTask(CameraEngine cameraEngine, int i) {
        this.taskId = i;
        this.engine = cameraEngine;
    }

    @Override
    public final Object call() {
        int i = this.taskId;
        if (i == 0) {
            return this.engine.onStartPreview();
        }
        if (i == 1) {
            return this.engine.onStopPreview();
        }
        if (i == 2) {
            return this.engine.onStopEngine();
        }
        if (i == 3) {
            CameraEngine cameraEngine = this.engine;
            // Binding needs a preview that already has a surface; otherwise a cancelled Task is
            // returned and onStartBind is not called.
            if (cameraEngine.getPreview() == null || !cameraEngine.getPreview().hasSurface()) {
                return Tasks.forCanceled();
            }
            return cameraEngine.onStartBind();
        }
        return this.engine.onStopBind();
    }
}
