/*
 * Forwards a seek bar's progress values to an Rx observer, and detaches the listener on dispose.
 * If expectedFromUser is null, every change passes; otherwise only changes whose fromUser equals
 * it pass.
 */
package unnamed

import android.widget.SeekBar
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

class SeekBarChangeDisposable2(
    private val seekBar: SeekBar,
    private val expectedFromUser: Boolean?,
    private val observer: Observer<in Int>
) :
    MainThreadDisposable(), SeekBar.OnSeekBarChangeListener {

    override fun onDispose() {
        seekBar.setOnSeekBarChangeListener(null)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Drops changes that arrive after disposal but before onDispose has removed the listener.
        if (!isDisposed) {
            if (expectedFromUser == null || expectedFromUser == fromUser) {
                observer.onNext(progress)
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
