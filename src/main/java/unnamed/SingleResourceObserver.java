/*
 * Observes a Single that depends on a resource and releases that resource through the disposer on
 * success, error or dispose. The AtomicReference holds the resource. Swapping in this object as a
 * marker claims the resource, so only the first caller of getAndSet hands it to the disposer. With
 * eager set, the resource is released before downstream is signalled; otherwise it is released
 * after.
 */
package unnamed;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleResourceObserver<T> extends AtomicReference<Object> implements SingleObserver<T>, Disposable {

    private static final long serialVersionUID = -5331524057054083935L;

    public final SingleObserver<? super T> downstream;

    public final boolean eager;

    public final Consumer<Object> disposer;

    public Disposable upstream;

    public SingleResourceObserver(SingleObserver<? super T> actual,
                               Object resource,
                               boolean eager,
                               Consumer<Object> disposer) {
        super(resource);
        this.downstream = actual;
        this.eager = eager;
        this.disposer = disposer;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        if (DisposableHelper.validate(upstream, d)) {
            upstream = d;

            downstream.onSubscribe(this);
        }
    }

    @Override
    public final void onSuccess(T value) {
        // Marking upstream as disposed first makes isDisposed report true once a result has
        // arrived.
        upstream = DisposableHelper.DISPOSED;

        SingleObserver<? super T> downstream = this.downstream;

        if (eager) {
            Object s = getAndSet(this);

            // If dispose already claimed the resource, the result is dropped and downstream gets
            // no signal.
            if (s != this) {

                try {
                    // In eager mode, a disposer failure replaces the success with an error.
                    disposer.accept(s);
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    downstream.onError(ex);
                    return;
                }

            } else {
                return;
            }
        }

        downstream.onSuccess(value);

        if (!eager) {
            disposeResource();
        }
    }

    @Override
    public final void onError(Throwable e) {
        upstream = DisposableHelper.DISPOSED;

        boolean eager = this.eager;

        if (eager) {
            Object s = getAndSet(this);

            if (s != this) {

                try {
                    disposer.accept(s);
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    // Here a disposer failure is combined with the original error rather than
                    // replacing it.
                    e = new CompositeException(e, ex);
                }

            } else {
                return;
            }
        }

        downstream.onError(e);

        if (!eager) {
            disposeResource();
        }
    }

    @Override
    public final boolean isDisposed() {
        return upstream.isDisposed();
    }

    @Override
    public final void dispose() {
        // Eager disposal releases the resource before cancelling upstream; the other mode cancels
        // upstream first.
        if (eager) {
            disposeResource();
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        } else {
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
            disposeResource();
        }
    }

    /**
     * Disposer failures here cannot reach downstream, which has already been signalled or
     * disposed, so they go to RxJavaPlugins.
     */
    public final void disposeResource() {
        Object value = getAndSet(this);
        if (value != this) {
            try {
                disposer.accept(value);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }
    }
}
