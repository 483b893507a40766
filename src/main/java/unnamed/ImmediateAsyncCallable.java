/*
 * Adapts a plain Callable to Guava's AsyncCallable. call runs the callable on the calling thread
 * and wraps its result in an already-completed future. An exception from the callable is thrown
 * from call rather than stored in a future. toString delegates to the callable.
 */
package unnamed;

import com.google.common.util.concurrent.AsyncCallable;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;

public final class ImmediateAsyncCallable<V> implements AsyncCallable<V> {
    public final Callable<V> callable;

    public ImmediateAsyncCallable(Callable<V> callable) {
        this.callable = callable;
    }

    @Override // com.google.common.util.concurrent.AsyncCallable
    public ListenableFuture<V> call() throws Exception {
        return Futures.immediateFuture(this.callable.call());
    }

    @Override
    public String toString() {
        return this.callable.toString();
    }
}
