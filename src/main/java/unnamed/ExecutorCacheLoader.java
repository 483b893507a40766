/*
 * Wraps another CacheLoader so that first loads stay synchronous on the calling thread while
 * reloads of existing entries run on a supplied Executor.
 */
package unnamed;

import com.google.common.cache.CacheLoader;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

import java.util.Map;
import java.util.concurrent.Executor;

public final class ExecutorCacheLoader extends CacheLoader {

    public final CacheLoader loader;
    public final Executor executor;

    public ExecutorCacheLoader(CacheLoader loader, Executor executor) {
        this.loader = loader;
        this.executor = executor;
    }

    @Override
    public Object load(Object key) throws Exception {
        return loader.load(key);
    }

    @Override
    public Map loadAll(Iterable keys) throws Exception {
        return loader.loadAll(keys);
    }

    @Override
    public ListenableFuture reload(Object key, Object oldValue) {
        // Runs the reload on the given executor
        ListenableFutureTask task = ListenableFutureTask.create(new CacheReloadCallable(loader, key, 0, oldValue));
        // The task is handed to the executor before it is returned, so the future completes only
        // once the executor runs it; a rejection thrown by execute reaches the caller.
        executor.execute(task);
        return task;
    }
}
