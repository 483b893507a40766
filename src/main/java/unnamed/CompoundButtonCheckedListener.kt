/*
 * Forwards a compound button's checked changes to an Rx observer, and removes itself as the
 * button's listener when disposed.
 */
package unnamed

import android.widget.CompoundButton
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

class CompoundButtonCheckedListener(private val view: CompoundButton, private val observer: Observer<in Boolean>) : MainThreadDisposable(),
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Changes that arrive after disposal are dropped.
        if (!isDisposed) {
            observer.onNext(isChecked)
        }
    }

    override fun onDispose() {
        view.setOnCheckedChangeListener(null)
    }
}
