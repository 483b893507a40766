/*
 * Turns an AdapterView's selection into an RxJava stream that starts with the current selection.
 * Kind 0 yields the bare selected position and any other kind yields AdapterViewSelectionEvent
 * objects. Subscribing installs an AdapterViewSelectionDisposable as the view's item-selected
 * listener and passes that same object to the observer as its disposable.
 */
package unnamed

import android.widget.AdapterView

import com.jakewharton.rxbinding4.InitialValueObservable
import com.jakewharton.rxbinding4.internal.checkMainThread
import com.jakewharton.rxbinding4.widget.AdapterViewItemSelectionEvent
import com.jakewharton.rxbinding4.widget.AdapterViewNothingSelectionEvent
import com.jakewharton.rxbinding4.widget.AdapterViewSelectionEvent

import io.reactivex.rxjava3.core.Observer

/**
 * Observes the selection of an [AdapterView]: kind 0 emits the selected position,
 * any other kind emits selection events.
 */
class AdapterViewSelectionObservable(val view: AdapterView<*>, val kind: Int) : InitialValueObservable<Any>() {

    public override val initialValue: Any
        get() {
            val `view` = view

            // Read once and used both as the kind 0 result and as the value that picks the event
            // type.
            val selectedPosition = view.getSelectedItemPosition()
            if (kind == 0) {
                return selectedPosition
            }
            // A position of -1 means nothing is selected, so a nothing-selected event is built and
            // no item data is read.
            val event: AdapterViewSelectionEvent = if (selectedPosition == -1) {
                AdapterViewNothingSelectionEvent(view)
            } else {
                AdapterViewItemSelectionEvent(
                    view,
                    view.getSelectedView(),
                    selectedPosition,
                    view.getSelectedItemId()
                )
            }
            return event
        }

    public override fun subscribeListener(observer: Observer<in Any>) {
        val `view` = view

        // Collapses kind into a 0/1 mode for the listener. Kind 0 stays 0 and every other kind,
        // for example 5, becomes 1, which matches the split in initialValue.
        val position = if (kind == 0) 0 else 1
        // The listener is attached only when checkMainThread passes. Otherwise no listener is set
        // and onSubscribe is not called here.
        if (checkMainThread(observer)) {
            val listener = AdapterViewSelectionDisposable(view, observer, position)
            view.setOnItemSelectedListener(listener)
            observer.onSubscribe(listener)
        }
    }
}
