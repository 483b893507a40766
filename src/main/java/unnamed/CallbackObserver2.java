/*
 * Sits between an upstream source and a downstream Observer and runs callbacks on each event
 * before passing it on. onNextConsumer runs before every value, onErrorConsumer or
 * onCompleteAction runs before the terminal event, and onFinallyAction runs after a terminal event
 * has reached downstream. The done flag lets only the first terminal event through, and later
 * errors go to RxJavaPlugins. onSubscribe must come first, because dispose and isDisposed use the
 * upstream it stores.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class CallbackObserver2 implements Observer, Disposable {
    public Disposable upstream;
    public boolean done;
    public final Observer downstream;
    public final Consumer onNextConsumer;
    public final Consumer onErrorConsumer;
    public final Action onCompleteAction;
    public final Action onFinallyAction;

    public CallbackObserver2(Observer downstream, Consumer onNextConsumer, Consumer onErrorConsumer, Action onCompleteAction, Action onFinallyAction) {
        this.downstream = downstream;
        this.onNextConsumer = onNextConsumer;
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
        this.onFinallyAction = onFinallyAction;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // validate rejects a second subscription and keeps the first upstream in place.
        if (DisposableHelper.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            // Downstream receives this wrapper, so its dispose calls pass through dispose below.
            this.downstream.onSubscribe(this);
        }

    }

    @Override
    public void onNext(Object value) {
        if (!this.done) {
            try {
                this.onNextConsumer.accept(value);
            } catch (Throwable error) {
                // Fatal VM errors are rethrown. Anything else cancels upstream and ends the stream
                // with that error, and the value is not forwarded.
                Exceptions.throwIfFatal(error);
                this.upstream.dispose();
                this.onError(error);
                return;
            }

            this.downstream.onNext(value);
        }
    }

    @Override
    public void onError(Throwable error) {
        // After a terminal event, a further error cannot reach downstream and goes to the global
        // handler.
        if (this.done) {
            RxJavaPlugins.onError(error);
        } else {
            this.done = true;

            try {
                this.onErrorConsumer.accept(error);
            } catch (Throwable consumerError) {
                Exceptions.throwIfFatal(consumerError);
                // If the error consumer itself throws, downstream receives both errors in one
                // CompositeException, the original first.
                CompositeException composite = new CompositeException(new Throwable[]{error, consumerError});
                error = composite;
            }

            this.downstream.onError((Throwable) error);

            try {
                // The finally action runs once downstream has seen the error; its own failure can
                // only go to RxJavaPlugins.
                this.onFinallyAction.run();
            } catch (Throwable finallyError) {
                Exceptions.throwIfFatal(finallyError);
                RxJavaPlugins.onError(finallyError);
            }

        }
    }

    @Override
    public void onComplete() {
        if (!this.done) {

            try {
                // done is set only after this action succeeds, so if it throws, onError still runs
                // normally and downstream gets the error instead of completion.
                this.onCompleteAction.run();
            } catch (Throwable completeError) {
                Exceptions.throwIfFatal(completeError);
                this.onError(completeError);
                return;
            }

            this.done = true;
            this.downstream.onComplete();

            try {
                this.onFinallyAction.run();
            } catch (Throwable finallyError) {
                Exceptions.throwIfFatal(finallyError);
                RxJavaPlugins.onError(finallyError);
            }

        }

    }

    @Override
    public void dispose() {
        this.upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return this.upstream.isDisposed();
    }
}
