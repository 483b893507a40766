package unnamed;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * RxJava 2 error handler that hands each undeliverable error on to the given function (which
 * logs it), so it does not crash the app.
 */
public final class RxErrorHandlerWrapper implements Consumer<Throwable> {
    private final Function1<Object, Object> handler;

    public RxErrorHandlerWrapper(Function1<Object, Object> handler) {
        this.handler = handler;
    }

    @Override
    public void accept(Throwable throwable) {
        handler.invoke(throwable);
    }
}
