package unnamed

import android.view.View
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

/**
 * Forwards system UI visibility changes of a [View] to an [Observer] and removes the listener on dispose.
 */
class SystemUiVisibilityDisposable(
    private val view: View,
    private val observer: Observer<in Int>
) : MainThreadDisposable(), View.OnSystemUiVisibilityChangeListener {

    override fun onDispose() {
        view.setOnSystemUiVisibilityChangeListener(null)
    }

    override fun onSystemUiVisibilityChange(visibility: Int) {
        // Values are passed on only while this is not disposed, so the observer gets nothing after
        // dispose.
        if (!isDisposed) {
            observer.onNext(visibility)
        }
    }
}
