/*
 * Static helpers that forward a Runnable or Callable to the matching submit overload of a
 * ListeningExecutorService, returning its ListenableFuture typed as a plain Future.
 */
package unnamed;

import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public abstract class ExecutorSubmissions {

    public static Future submitRunnable(ListeningExecutorService executor, Runnable runnable) {
        return executor.submit(runnable);
    }

    public static Future submitRunnableWithResult(
            ListeningExecutorService executor, Runnable runnable, Object result) {
        // The future yields result once runnable finishes normally.
        return executor.submit(runnable, result);
    }

    public static Future submitCallable(ListeningExecutorService executor, Callable task) {
        return executor.submit(task);
    }
}
