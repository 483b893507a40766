package unnamed;

import java.util.concurrent.Callable;

import ai.velmerel.kit.session.HttpSignalTask;
import ai.velmerel.kit.session.entity.SessionEntity;
import ai.velmerel.kit.session.http.HttpSession;

/**
 * Sends the call signal of an HttpSignalTask over HTTP (kind 1) and returns the session reply.
 */
public final class HttpSignalCallable implements Callable<SessionEntity> {
    private final HttpSignalTask task;
    private final int kind;

    public HttpSignalCallable(HttpSignalTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public SessionEntity call() {
        return HttpSession.signalRaw(task.callSignal);
    }
}
