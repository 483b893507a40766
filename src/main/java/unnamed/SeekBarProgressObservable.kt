/*
 * Observable that gives each subscriber the seek bar's current progress first, then forwards later
 * changes through a listener installed on the bar.
 */
package unnamed

import android.widget.SeekBar
import com.jakewharton.rxbinding4.InitialValueObservable
import com.jakewharton.rxbinding4.internal.checkMainThread
import io.reactivex.rxjava3.core.Observer

/**
 * An observable of progress for [SeekBar] instances.
 */
class SeekBarProgressObservable(
    val view: SeekBar,
    val fromUser: Boolean?,
) : InitialValueObservable<Int>() {
    override val initialValue: Int
        get() = view.progress

    override fun subscribeListener(observer: Observer<in Int>) {
        // Off the main thread, checkMainThread reports an error to the observer, so no listener is
        // installed.
        if (!checkMainThread(observer)) {
            return
        }
        val listener = SeekBarChangeDisposable2(view, fromUser, observer)
        view.setOnSeekBarChangeListener(listener)
        observer.onSubscribe(listener)
    }
}
