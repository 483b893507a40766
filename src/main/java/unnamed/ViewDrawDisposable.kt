/*
 * Disposable draw listener that emits Unit to the observer each time the view tree is about to
 * draw, and removes itself when disposed.
 */
package unnamed

import android.view.View
import android.view.ViewTreeObserver
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

internal class ViewDrawDisposable(
    private val view: View,
    private val observer: Observer<in Unit>
) : MainThreadDisposable(), ViewTreeObserver.OnDrawListener {

    /**
     * MainThreadDisposable runs onDispose on the main thread, where the tree observer may be
     * changed.
     */
    override fun onDispose() {
        view.viewTreeObserver.removeOnDrawListener(this)
    }

    override fun onDraw() {
        // Draws that arrive after dispose but before removal emit nothing.
        if (!isDisposed) {
            observer.onNext(kotlin.Unit)
        }
    }

}
