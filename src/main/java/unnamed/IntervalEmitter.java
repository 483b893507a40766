/*
 * Emits consecutive longs to an Observer, one per call to run, from start through end inclusive,
 * then disposes itself and completes. For example, start 3 and end 5 give 3, 4, 5 and then
 * completion. The AtomicReference it extends holds its disposal state, which dispose sets to
 * DISPOSED so that later runs emit nothing.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class IntervalEmitter
extends AtomicReference
implements Disposable, Runnable {

	private static final long serialVersionUID = 1891866368734007884L;

	public final Observer downstream;

	public long count;
	public final long end;
	
	public IntervalEmitter(Observer downstream, long start, long end) {
		this.downstream = downstream;
		this.count = start;
		this.end = end;
	}
	
	@Override
	public void dispose() {
		DisposableHelper.dispose(this);
	}
	
	@Override
	public boolean isDisposed() {
		return get() == DisposableHelper.DISPOSED;
	}
	
	@Override
	public void run() {
		if (!isDisposed()) {
			long c = count;
			downstream.onNext(c);
			
			// The check comes after onNext, so end itself is emitted before completion.
			if (c == end) {
				DisposableHelper.dispose(this);
				downstream.onComplete();
				return;
			}
			
			count = c + 1;
		}
	}
}
