/*
 * Adapts a Retrofit call to an RxJava Observable of responses. subscribeActual clones the call for
 * each subscriber and gives the observer a CallDisposable. It then either enqueues the clone (kind
 * 1) or executes it on the subscribing thread (any other kind). CallDisposable is both the
 * Disposable and the Callback, so responses, failures and cancellation all pass through one object
 * that tracks termination.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Emits the response of a Retrofit call: kind 1 sends it asynchronously (enqueue), kind 3 runs it
 * on the subscribing thread (execute). Each subscription uses a fresh clone of the call, and
 * disposing cancels it.
 */
public final class CallSource<T> extends Observable<Response<T>> {
    private final Call<T> originalCall;
    private final int kind;

    public CallSource(Call<T> originalCall, int kind) {
        this.originalCall = originalCall;
        this.kind = kind;
    }

    @Override
    protected void subscribeActual(Observer<? super Response<T>> observer) {
        // A Call can run only once, so each subscriber gets its own clone, and the original is
        // never executed here.
        Call<T> call = originalCall.clone();
        CallDisposable<T> disposable = new CallDisposable<>(call, observer);
        observer.onSubscribe(disposable);
        // The observer may dispose inside onSubscribe; in that case no request is sent.
        if (disposable.isDisposed()) {
            return;
        }
        // Returns at once; the result comes later on Retrofit's callback thread through onResponse
        // or onFailure.
        if (kind == 1) {
            call.enqueue(disposable);
            return;
        }
        try {
            Response<T> response = call.execute();
            disposable.deliver(response);
        } catch (Throwable t) {
            disposable.fail(t);
        }
    }

    private static final class CallDisposable<T> implements Disposable, Callback<T> {
        private final Call<?> call;
        private final Observer<? super Response<T>> observer;
        private volatile boolean disposed;
        /**
         * Set just before onComplete or onError is called; any error after that goes to
         * RxJavaPlugins rather than the observer.
         */
        private boolean terminated;

        CallDisposable(Call<?> call, Observer<? super Response<T>> observer) {
            this.call = call;
            this.observer = observer;
        }

        void deliver(Response<T> response) {
            if (disposed) {
                return;
            }
            try {
                observer.onNext(response);
                if (!disposed) {
                    // Marked before onComplete, so an exception thrown by onComplete reaches
                    // RxJavaPlugins instead of a second onError.
                    terminated = true;
                    observer.onComplete();
                }
            } catch (Throwable t) {
                fail(t);
            }
        }

        void fail(Throwable t) {
            Exceptions.throwIfFatal(t);
            if (terminated) {
                RxJavaPlugins.onError(t);
            } else if (!disposed) {
                terminated = true;
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            deliver(response);
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // A failure caused by dispose's cancel is dropped, because the observer no longer
            // wants events.
            if (call.isCanceled()) {
                return;
            }
            fail(t);
        }

        @Override
        public void dispose() {
            disposed = true;
            call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
