/*
 * Bridges View layout changes into an RxJava observer while not disposed. With type 0 each change
 * is sent as a ViewLayoutChangeEvent carrying the new and old bounds; with any other type only
 * Unit is sent. Disposing removes this listener from the view.
 */
package unnamed

import android.view.View
import com.jakewharton.rxbinding4.view.ViewLayoutChangeEvent
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

class ViewLayoutChangeDisposable constructor(
    private val view: View,
    private val observer: Observer<in Any>,
    private val type: Int
) :
    MainThreadDisposable(), View.OnLayoutChangeListener {

    override fun onDispose() {
        if (type == 0) {
            // Both branches remove the same listener, so type has no effect on disposal; onDispose
            // runs on the main thread through MainThreadDisposable.
            view.removeOnLayoutChangeListener(this)
        } else {
            view.removeOnLayoutChangeListener(this)
        }
    }

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        if (type == 0) {
            if (!this.isDisposed) {
                observer.onNext(
                    ViewLayoutChangeEvent(
                        v,
                        left,
                        top,
                        right,
                        bottom,
                        oldLeft,
                        oldTop,
                        oldRight,
                        oldBottom
                    )
                )
            }
        } else {
            if (!this.isDisposed) {
                observer.onNext(Unit)
            }
        }
    }
}
