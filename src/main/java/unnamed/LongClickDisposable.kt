/*
 * Turns long clicks on a view into Unit events for an RxJava observer and removes the listener
 * when disposed.
 */
package unnamed

import android.view.View
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

class LongClickDisposable(private val view: View, private val handled: () -> Boolean, private val observer: Observer<in Unit>) : MainThreadDisposable(), View.OnLongClickListener {

    override fun onDispose() {
        view.setOnLongClickListener(null)
    }

    override fun onLongClick(v: View): Boolean {
        // Returns true to consume the long click only when handled() is true. A thrown exception
        // is sent to onError and ends the subscription.
        if (!isDisposed) {
            try {
                if (handled()) {
                    observer.onNext(Unit)
                    return true
                }
            } catch (e: Exception) {
                observer.onError(e)
                dispose()
            }
        }
        return false
    }
}
