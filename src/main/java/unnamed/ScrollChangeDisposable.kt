/*
 * Turns a View's scroll callbacks into an RxJava stream: each change becomes a
 * ViewScrollChangeEvent passed to observer.onNext. MainThreadDisposable calls onDispose on the
 * main thread, which removes the listener from the view.
 */
package unnamed

import android.view.View
import com.jakewharton.rxbinding4.view.ViewScrollChangeEvent
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

internal class ScrollChangeDisposable(
    private val view: View,
    private val observer: Observer<in ViewScrollChangeEvent>
) : MainThreadDisposable(), View.OnScrollChangeListener {
    override fun onDispose() {
        view.setOnScrollChangeListener(null)
    }

    override fun onScrollChange(
        v: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Drops callbacks that arrive after dispose but before the listener is removed.
        if (!isDisposed) {
            observer.onNext(
                ViewScrollChangeEvent(
                    v,
                    scrollX,
                    scrollY,
                    oldScrollX,
                    oldScrollY
                )
            )
        }
    }
}
