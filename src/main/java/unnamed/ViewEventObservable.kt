/*
 * Observable that installs a long-click listener for kind 0, or a pre-draw listener for any other
 * kind, on a view and gives that listener to the observer as its disposable.
 */
package unnamed

import android.view.View
import com.jakewharton.rxbinding4.internal.checkMainThread
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

/**
 * Observable of long clicks (kind 0) or pre-draw passes (other kinds) on a view.
 */
class ViewEventObservable(
    val view: View,
    val handled: () -> Boolean,
    val kind: Int,
) : Observable<Any?>() {
    override fun subscribeActual(observer: Observer<in Any?>) {
        when (kind) {
            0 -> {
                // Both branches require the main thread; off it, checkMainThread errors the
                // observer.
                if (!checkMainThread(observer)) {
                    return
                }
                val listener = LongClickDisposable(view, handled, observer)
                // The observer gets its disposable before the listener is attached, and the
                // pre-draw branch keeps that order.
                observer.onSubscribe(listener)
                view.setOnLongClickListener(listener)
            }

            else -> {
                if (!checkMainThread(observer)) {
                    return
                }
                val listener = PreDrawDisposable(view, handled, observer)
                observer.onSubscribe(listener)
                view.viewTreeObserver.addOnPreDrawListener(listener)
            }
        }
    }
}
