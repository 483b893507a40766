/*
 * Turns a RadioGroup's checked-change events into observer items until it is disposed. Disposing
 * removes the group's listener.
 */
package unnamed

import android.widget.RadioGroup
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

class RadioGroupCheckedDisposable(private val group: RadioGroup,
                                  private val observer: Observer<in Int>,
): MainThreadDisposable(), RadioGroup.OnCheckedChangeListener {
    private var lastCheckedId = -1

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Repeated ids are dropped, and -1 starts as the last id, so an early clear emits nothing.
        if (!isDisposed && checkedId != lastCheckedId) {
            lastCheckedId = checkedId
            observer.onNext(checkedId)
        }
    }

    override fun onDispose() {
        group.setOnCheckedChangeListener(null)
    }
}
