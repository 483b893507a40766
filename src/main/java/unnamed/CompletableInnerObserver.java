/*
 * Observes one inner Completable for a merge parent and keeps that source's subscription in its
 * own atomic reference. On either terminal event it first removes itself from the parent's
 * disposable set, then forwards the event to the parent. After that, the parent no longer tracks a
 * source that has finished.
 */
package unnamed;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class CompletableInnerObserver extends AtomicReference<Disposable> implements CompletableObserver, Disposable {
    private static final long serialVersionUID = 8606673141535671828L;
    public final CompletableMergeParent parent;

    public CompletableInnerObserver(CompletableMergeParent completableMergeParent) {
        this.parent = completableMergeParent;
    }

    @Override // io.reactivex.rxjava3.disposables.Disposable
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override // io.reactivex.rxjava3.disposables.Disposable
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }

    @Override // io.reactivex.rxjava3.core.CompletableObserver
    public void onComplete() {
        CompletableMergeParent completableMergeParent = this.parent;
        // Removal comes before the forward, so this source is already out of the parent's set when
        // the parent handles the event.
        completableMergeParent.disposables.delete(this);
        completableMergeParent.onComplete();
    }

    @Override // io.reactivex.rxjava3.core.CompletableObserver
    public void onError(Throwable th) {
        CompletableMergeParent completableMergeParent = this.parent;
        completableMergeParent.disposables.delete(this);
        completableMergeParent.onError(th);
    }

    @Override // io.reactivex.rxjava3.core.CompletableObserver
    public void onSubscribe(Disposable disposable) {
        // setOnce accepts only the first Disposable; a second one is disposed and reported instead
        // of replacing it.
        DisposableHelper.setOnce(this, disposable);
    }
}
