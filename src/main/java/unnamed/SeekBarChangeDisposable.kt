/*
 * Bridges SeekBar listener callbacks into an RxJava observer: each progress, start-tracking and
 * stop-tracking callback becomes the matching rxbinding event, and disposing removes the listener.
 */
package unnamed

import android.widget.SeekBar
import com.jakewharton.rxbinding4.widget.SeekBarProgressChangeEvent
import com.jakewharton.rxbinding4.widget.SeekBarStartChangeEvent
import com.jakewharton.rxbinding4.widget.SeekBarStopChangeEvent
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

class SeekBarChangeDisposable(
    val view: SeekBar,
    private val observer: Observer<in Any>
) : MainThreadDisposable(), SeekBar.OnSeekBarChangeListener {

    override fun onDispose() {
        // Passing null clears whatever listener the SeekBar holds, not only this one;
        // MainThreadDisposable calls onDispose on the main thread.
        view.setOnSeekBarChangeListener(null)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Callbacks that arrive after disposal are dropped.
        if (!isDisposed) {
            observer.onNext(SeekBarProgressChangeEvent(seekBar, progress, fromUser))
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        if (!isDisposed) {
            observer.onNext(SeekBarStartChangeEvent(seekBar))
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (!isDisposed) {
            observer.onNext(SeekBarStopChangeEvent(seekBar))
        }
    }
}
