/*
 * Emits Unit to the observer before each draw of the view while not disposed. It returns
 * drawProceeder's answer, which decides whether the frame is drawn.
 */
package unnamed

import android.view.View
import android.view.ViewTreeObserver

import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

internal class PreDrawDisposable(
    private val view: View,
    private val drawProceeder: () -> Boolean,
    private val observer: Observer<in Unit>
) : MainThreadDisposable(), ViewTreeObserver.OnPreDrawListener {
    override fun onDispose(): Unit = view.viewTreeObserver.removeOnPreDrawListener(this)
    override fun onPreDraw(): Boolean {
        if (!isDisposed) {
            observer.onNext(Unit)

            try {
                return drawProceeder.invoke()
            } catch (exception: Exception) {
                observer.onError(exception)
                dispose()
                return true
            }
        }

        return true
    }
}
