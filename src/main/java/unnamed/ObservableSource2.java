/*
 * Subscribes a BodyObserver to the upstream Observable of Retrofit responses. Each successful
 * response is forwarded as its body, and the first unsuccessful one ends the stream with an
 * HttpException built from that response.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Turns the responses of a call (kind 1: the body) into their bodies; a response that is not
 * successful becomes an HttpException.
 */
public final class ObservableSource2<T> extends Observable<T> {
    private final Observable<Response<T>> upstream;
    private final int kind;

    public ObservableSource2(Observable<Response<T>> upstream, int kind) {
        this.upstream = upstream;
        this.kind = kind;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        upstream.subscribe(new BodyObserver<T>(observer));
    }

    private static final class BodyObserver<R> implements Observer<Response<R>> {
        private final Observer<? super R> observer;
        /**
         * Set once the HttpException has been sent, so later terminal events from upstream are not
         * passed downstream a second time.
         */
        private boolean terminated;

        BodyObserver(Observer<? super R> observer) {
            this.observer = observer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            observer.onSubscribe(d);
        }

        @Override
        public void onNext(Response<R> response) {
            if (response.isSuccessful()) {
                observer.onNext(response.body());
                return;
            }
            // Marked before onError, so the stream counts as ended even if the observer throws.
            terminated = true;
            Throwable t = new HttpException(response);
            try {
                // An exception thrown by the downstream onError cannot be delivered to it again.
                // After fatal errors are rethrown, it is combined with the HTTP error and sent to
                // the global RxJava error handler.
                observer.onError(t);
            } catch (Throwable inner) {
                Exceptions.throwIfFatal(inner);
                RxJavaPlugins.onError(new CompositeException(t, inner));
            }
        }

        @Override
        public void onError(Throwable t) {
            if (!terminated) {
                observer.onError(t);
            } else {
                // An upstream error after the stream has already ended goes to the global handler
                // instead of a second onError.
                RxJavaPlugins.onError(new AssertionError("This should never happen! Report as a bug with the full stacktrace.", t));
            }
        }

        @Override
        public void onComplete() {
            // A completion after an HTTP error is dropped.
            if (!terminated) {
                observer.onComplete();
            }
        }
    }
}
