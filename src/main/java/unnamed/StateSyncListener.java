/*
 * Task completion listener that copies the orchestrator's field a into b only when its own id
 * equals the orchestrator's c at completion; a mismatched id leaves the orchestrator unchanged.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.otaliastudios.cameraview.engine.orchestrator.CameraStateOrchestrator;

public final class StateSyncListener implements OnCompleteListener {
    public int id;
    public Object target;

    public StateSyncListener(int id, CameraStateOrchestrator holder) {
        this.id = id;
        target = holder;
    }

    @Override
    public void onComplete(Task task) {
        CameraStateOrchestrator orchestrator = (CameraStateOrchestrator) this.target;
        int current = orchestrator.c;
        if (id == current) {
            orchestrator.b = orchestrator.a;
        }
    }

    public StateSyncListener() {}
}
