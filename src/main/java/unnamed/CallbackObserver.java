/*
 * Sits between an upstream source and a downstream Observer and runs side callbacks at each
 * signal. A consumer runs before each forwarded item, a consumer or action runs before the
 * terminal event, and a finally action runs after it. The done flag lets only the first terminal
 * event through; a callback that throws turns the stream into an error.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class CallbackObserver<T> implements Observer<T>, Disposable {

    public final Observer<? super T> downstream;
    public final Consumer<? super T> nextConsumer;
    public final Consumer<? super Throwable> errorConsumer;
    public final Action completeAction;
    public final Action finallyAction;

    public Disposable upstream;

    public boolean done;

    public CallbackObserver(Observer<? super T> actual, Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                     Action onComplete,
                     Action onFinally) {
        this.downstream = actual;
        this.nextConsumer = onNext;
        this.errorConsumer = onError;
        this.completeAction = onComplete;
        this.finallyAction = onFinally;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // DisposableHelper.validate refuses a second subscription, so downstream sees onSubscribe
        // only once.
        if (DisposableHelper.validate(upstream, d)) {
            upstream = d;

            downstream.onSubscribe(this);
        }
    }

    @Override
    public final void onNext(T value) {
        if (done) {
            return;
        }

        try {
            nextConsumer.accept(value);
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            upstream.dispose();
            onError(t);
            return;
        }

        downstream.onNext(value);
    }

    @Override
    public final void onError(Throwable t) {
        if (done) {
            // Errors after termination cannot reach downstream, so they go to the global
            // RxJavaPlugins handler.
            RxJavaPlugins.onError(t);
            return;
        }

        done = true;

        try {
            errorConsumer.accept(t);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // If the error consumer itself fails, downstream receives both throwables together in
            // a CompositeException.
            t = new CompositeException(t, ex);
        }

        downstream.onError(t);

        // The finally action runs after downstream has been told; its failure can no longer be
        // delivered there, so it goes to the plugins handler.
        try {
            finallyAction.run();
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(ex);
        }
    }

    @Override
    public final void onComplete() {
        if (done) {
            return;
        }

        try {
            completeAction.run();
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // done is still false here, so onError proceeds and the completion becomes an error;
            // done is set only after completeAction succeeds.
            onError(ex);
            return;
        }

        done = true;

        downstream.onComplete();

        try {
            finallyAction.run();
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(ex);
        }
    }

    @Override
    public final void dispose() {
        upstream.dispose();
    }

    @Override
    public final boolean isDisposed() {
        return upstream.isDisposed();
    }

}
