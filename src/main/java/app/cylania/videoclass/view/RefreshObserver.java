/*
 * Listens to an RxJava stream and asks the given layout's refreshCallback to reload once for each
 * item emitted; subscription, errors and completion are ignored.
 */
package app.cylania.videoclass.view;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public final class RefreshObserver implements Observer<Object> {
    public final LoadFailLayout layout;

    public RefreshObserver(LoadFailLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onSubscribe(Disposable d) {
    }

    @Override
    public final void onNext(Object o) {
        // Reads the callback at each emission, so a callback set or cleared after subscribing
        // still takes effect; with none set the item is dropped.
        if (null != this.layout.refreshCallback) {
            this.layout.refreshCallback.doRefresh();
        }
    }

    @Override
    public final void onError(Throwable e) {
    }

    @Override
    public final void onComplete() {
    }
}
