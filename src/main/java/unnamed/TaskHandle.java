/*
 * Lets callers get the task's future through getFuture and ask whether the task has finished.
 */
package unnamed;

public interface TaskHandle {
    com.google.common.util.concurrent.p0 getFuture();

    boolean isFinished();
}
